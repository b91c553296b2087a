/*
 * Shows a PDF read from a URL taken from the arguments, and can also save a copy to the public
 * Downloads folder. loadData starts an AsyncTask whose background thread opens an HTTP connection
 * and builds a viewer configuration from the response stream. Every change to a view is posted
 * back through activity.runOnUiThread. The progress view is shown before the fetch and hidden when
 * the document loads or the fetch fails. onDestroyView disconnects the connection, cancels the
 * task and recycles the viewer.
 */
package cn.privono.app.ui.fragment.base;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.luki.x.util.DownloadHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ToastUtils;

public class PDFViewFragment extends BaseActionbarFragment {

    private PDFView pdfView;
    private View progressView;
    private String url;
    private boolean autoDownload;
    /**
     * Kept as a field so onDestroyView can disconnect a fetch that may still be running.
     */
    private HttpURLConnection connection;
    private AsyncTask<Void, Void, Void> loadTask = null;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        // TextUtils.isEmpty is true for both null and "", so a missing title becomes "" before
        // showPdf passes it to setTitle.
        title = TextUtils.isEmpty(title) ? "" : title;
        url = args.getString("_DATA");
        // getBoolean returns false when "_DATA1" is absent, so no download happens unless the
        // caller asks for it.
        autoDownload = args.getBoolean("_DATA1");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf, parent, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        pdfView = (PDFView)findView(R.id.pdf_view);
        progressView = findView(R.id.custom_progressdialog);
    }

    @Override
    protected void loadData() {
        super.loadData();
        startLoading();
        // The download is separate from display, and the same URL is fetched a second time for it.
        if(autoDownload){
            downloadPdf();
        }
    }

    private void downloadPdf(){
        DownloadHelper.DownloadBean bean = new DownloadHelper.DownloadBean();
        bean.downloadUrl = url;
        // The file is named after the current time in milliseconds, so downloads get distinct
        // names unless two start in the same millisecond.
        bean.fileName = System.currentTimeMillis()+".pdf";
        bean.filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        DownloadHelper helper = new DownloadHelper(getContext(), bean);
        helper.setOnDownloadProgressUpgradeListener(new DownloadHelper.OnDownloadProgressUpgradeListener() {
            @Override
            public void onDownloadProgressUpgrade(long finishedBytes, long netContentLength) {

            }

            @Override
            public void onDownloadFailed() {
                ToastUtils.showToast("PDF文件下载失败");
            }
        });
        ToastUtils.showToast("开始下载PDF文件");
        helper.start();
    }

    /**
     * Uses the same viewer settings as loadRemotePdf, but reads the bundled asset "signed.pdf" and
     * loads it straight away on the calling thread.
     */
    private void loadAssetPdf() {
        pdfView.fromAsset("signed.pdf")
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onLoad(value -> setLoadingVisible(false))
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(15)
                .load();
    }

    @SuppressLint("StaticFieldLeak")
    private void startLoading() {
        // onPreExecute runs on the UI thread and shows the progress view; the network work happens
        // in doInBackground.
        loadTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                loadRemotePdf();
                return null;
            }

            @Override
            protected void onPreExecute() {
                setLoadingVisible(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        loadTask.execute();
    }

    /**
     * Runs on the AsyncTask's background thread. Both timeouts are 30 seconds. Only a 200 response
     * gets as far as the viewer; any other code, or any exception, just hides the progress view.
     */
    private void loadRemotePdf() {
        try {
            URL realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() == 200) {
                // The configurator is only built here, off the UI thread. The onLoad callback
                // hides the progress view once the document has been parsed.
                PDFView.Configurator configurator = pdfView.fromStream(connection.getInputStream())
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .onLoad(value -> setLoadingVisible(false))
                        .enableAnnotationRendering(true)
                        .password(null)
                        .scrollHandle(null)
                        .enableAntialiasing(true)
                        .spacing(15);
                showPdf(configurator);
            } else {
                setLoadingVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setLoadingVisible(false);
        }
    }

    private void setLoadingVisible(boolean visible) {
        // Posting to the UI thread is needed because loadRemotePdf calls this from the background
        // thread.
        activity.runOnUiThread(() -> {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
    }

    private void showPdf(PDFView.Configurator configurator) {
        // load() and setTitle both touch views, so they run on the UI thread even though the
        // configurator was built in the background.
        activity.runOnUiThread(() -> {
            configurator.load();
            setTitle(title);
        });
    }

    @Override
    protected boolean interceptBackPress() {
        return super.interceptBackPress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connection != null) {
            connection.disconnect();
        }
        if (loadTask != null) {
            // Passing true lets the task's thread be interrupted if doInBackground is still
            // running.
            loadTask.cancel(true);
            loadTask = null;
        }
        // The view is skipped if it was never found or pdfView.isRecycled() returns true.
        if (pdfView != null && !pdfView.isRecycled()) {
            pdfView.recycle();
            // Clearing the field means a second onDestroyView skips the recycle step.
            pdfView = null;
        }
    }
}
