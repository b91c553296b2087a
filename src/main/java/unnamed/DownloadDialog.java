/*
 * Shows a dialog whose DownloadTask fetches the package on a worker thread into a fixed file. The
 * worker posts whole-percent progress to the main thread, where the bar and an ongoing
 * notification are updated. When the stream ends, the task checks the md5 and posts one result:
 * success dismisses the dialog, launches the installer and calls the Callback, while failure keeps
 * the dialog open with a retry button that restarts the task. The volatile running flag and worker
 * reference are shared between threads, and clearing the flag or starting a newer thread makes an
 * older worker stop and report nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privono.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package with a progress bar (and the same progress in a
 * notification whose id is R.string.app_name), checks it against the version's md5 when one is
 * given, and hands it to the system installer. The Callback is told when the package is ready.
 * After a failure the dialog offers a retry. Whether the upgrade is forced and may be left is up
 * to whoever shows it: VersionUpdateHandler's back-key listener pauses the task or exits the app.
 */
public class DownloadDialog extends DialogHelper.BaseDialog {

    public interface Callback {
        void onFinish();
    }

    /**
     * Every download, including a retry, rewrites this same file from the first byte.
     */
    private static final String FILE_NAME = "update.apk";
    private static final String CHANNEL_ID = "download";

    /**
     * Public so the code that shows the dialog can pause or query the task.
     */
    public final DownloadTask task;
    private Callback callback;

    private final ProgressBar progressBar;
    private final TextView percentView;
    private final TextView titleView;
    private final View retryView;

    public static DownloadDialog create(Activity activity, boolean force, String url, String md5, boolean allowCancel) {
        // The activity becomes the dialog's context; the task itself keeps only the application
        // context.
        return new DownloadDialog(activity, url, md5);
    }

    private DownloadDialog(Context context, String url, String md5) {
        super(context);
        setContentView(R.layout.scr4_dialog_download);
        progressBar = (ProgressBar) findViewById(R.id.scr4_download_progress);
        percentView = (TextView) findViewById(R.id.scr4_download_percent);
        titleView = (TextView) findViewById(R.id.scr4_download_title);
        retryView = findViewById(R.id.scr4_download_retry);
        // A retry restarts the whole transfer from zero. The title is reset first so the failure
        // text does not stay on screen during the new attempt.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryView.setVisibility(View.GONE);
                titleView.setText(R.string.scr4_downloading);
                task.start();
            }
        });
        // The click listener above reads task only when clicked, so assigning it after the
        // listener is registered is fine. The application context means the worker thread and its
        // notifications refer to the application rather than the activity.
        task = new DownloadTask(context.getApplicationContext(), url, md5);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // A running task is not started twice. After a pause or a finished attempt, running is
        // false, so showing the dialog again begins a new download from the first byte.
        if (!task.isRunning()) {
            task.start();
        }
    }

    /**
     * Runs on the main thread through postProgress, with percent between 0 and 100.
     */
    private void onProgress(int percent) {
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
    }

    private void onDownloaded(File file) {
        // The dialog is dismissed before the installer starts, and the callback runs last.
        dismiss();
        install(getContext(), file);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The dialog stays shown so the user can press retry.
     */
    private void onFailed() {
        titleView.setText(R.string.scr4_download_failed);
        retryView.setVisibility(View.VISIBLE);
    }

    private static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to build the Uri or start the installer ends in a toast rather than a
            // crash; onDownloaded still calls the callback afterwards.
            e.printStackTrace();
            ToastUtils.show("无法打开安装包");
        }
    }

    /**
     * The download itself, on its own thread. pause() stops it; start() begins again from the
     * first byte.
     */
    public class DownloadTask {

        private final Context context;
        private final String url;
        private final String md5;
        private final Handler main = new Handler(Looper.getMainLooper());
        /**
         * Set by start and cleared by pause or by the worker when it reports a result. It is read
         * on the worker thread and in the main-thread posts.
         */
        private volatile boolean running;
        /**
         * The thread of the latest start(). A restart replaces it, and an older thread that finds
         * it is no longer current stops and reports nothing.
         */
        private volatile Thread worker;

        DownloadTask(Context context, String url, String md5) {
            this.context = context;
            this.url = url;
            this.md5 = md5;
        }

        public boolean isRunning() {
            return running;
        }

        public void start() {
            running = true;
            // On O and later a channel must exist before notify; creating it again with the same
            // id on each start does no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
            Thread thread = new Thread() {
                @Override
                public void run() {
                    download();
                }
            };
            worker = thread;
            thread.start();
        }

        public void pause() {
            // The worker notices at its next loop check, after any read in progress returns. The
            // notification is cancelled here because a paused worker posts no result that would
            // cancel it.
            running = false;
            notificationManager().cancel(R.string.app_name);
        }

        private void download() {
            File file = targetFile();
            HttpURLConnection connection = null;
            InputStream in = null;
            OutputStream out = null;
            boolean done = false;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Any status other than 200 leaves done false, so a failure is reported.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // A length of -1 (unknown) or 0 keeps the percent at 0 for the whole transfer.
                    long length = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long finished = 0;
                    // Starting at -1 makes the first chunk always post, and later chunks post only
                    // when the whole percent changes. For example, with a 2,000,000-byte body,
                    // 8,192 bytes read gives 0 and 24,576 gives 1.
                    int lastPercent = -1;
                    int read;
                    // running and the thread check come before read, so a pause or restart stops
                    // the loop without reading another buffer.
                    while (running && worker == Thread.currentThread() && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        finished += read;
                        int percent = length > 0 ? (int) (finished * 100 / length) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                    // True only if the loop reached end of stream while this thread was still
                    // current and running; an exception skips this line and leaves it false.
                    done = running && worker == Thread.currentThread();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
                IoUtils.disconnectQuietly(connection);
            }
            // Checked after the streams are closed, so a paused or replaced worker releases its
            // connection but posts neither success nor failure.
            if (!running || worker != Thread.currentThread()) {
                // paused or restarted: nothing more to report
                return;
            }
            // An empty md5 skips the check. Otherwise the file's hash must match ignoring case, so
            // upper- and lower-case hex both pass.
            final boolean ok = done && (TextUtils.isEmpty(md5)
                    || md5.equalsIgnoreCase(FileHashUtils.computeMd5(file.getAbsolutePath())));
            // Cleared before posting, so progress posts still queued (they run first on the same
            // handler) see false and drop out instead of re-showing the notification the result
            // post cancels. It also lets show() start afresh.
            running = false;
            final File result = file;
            main.post(new Runnable() {
                @Override
                public void run() {
                    notificationManager().cancel(R.string.app_name);
                    if (ok) {
                        onDownloaded(result);
                    } else {
                        onFailed();
                    }
                }
            });
        }

        private File targetFile() {
            // The app-specific external Downloads folder can be null when storage is unavailable.
            // In that case, or when the folder cannot be created, the internal cache dir is used.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                dir = context.getCacheDir();
            }
            return new File(dir, FILE_NAME);
        }

        private void postProgress(final int percent) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Drops updates that were queued before a pause or the end of the task.
                    if (!running) {
                        return;
                    }
                    onProgress(percent);
                    // Uses the same id that pause and the result post cancel, with a determinate
                    // progress bar whose maximum is 100.
                    notificationManager().notify(R.string.app_name, new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(context.getString(R.string.scr4_downloading))
                            .setContentText(percent + "%")
                            .setProgress(100, percent, false)
                            .setOngoing(true)
                            .build());
                }
            });
        }

        private NotificationManager notificationManager() {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
}
