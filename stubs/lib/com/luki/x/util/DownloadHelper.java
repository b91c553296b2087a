// Replacement of com.luki.x.util.DownloadHelper: downloads downloadUrl over HTTP into
// filePath/fileName on a background thread, reporting progress and failure on the main looper.
package com.luki.x.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.luki.x.task.base.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {

    public static class DownloadBean {
        public String downloadUrl;
        public String fileName;
        public String filePath;
    }

    public interface OnDownloadProgressUpgradeListener {
        void onDownloadProgressUpgrade(long finishedBytes, long netContentLength);

        void onDownloadFailed();
    }

    private final DownloadBean bean;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDownloadProgressUpgradeListener listener;

    public DownloadHelper(Context context, DownloadBean bean) {
        this.bean = bean;
    }

    public void setOnDownloadProgressUpgradeListener(OnDownloadProgressUpgradeListener listener) {
        this.listener = listener;
    }

    public void start() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(bean.downloadUrl).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            final long length = connection.getContentLength();
            File dir = new File(bean.filePath);
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, bean.fileName));
            try {
                byte[] buffer = new byte[8192];
                long finished = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    finished += read;
                    final long done = finished;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadProgressUpgrade(done, length);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
