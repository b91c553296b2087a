/*
 * savePicture starts a worker thread that runs save, then posts the boolean result through a
 * main-looper Handler, so the callback runs on the UI thread. save buffers the response body,
 * checks that it is an image, writes it under a name from FileUploader.md5 of the URL, and asks
 * for a media scan. Every failure, whether thrown or checked, comes back as false, and the finally
 * block closes the stream and file and disconnects.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.privono.app.extra.JSConfirm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture that a web page names (JS savePicInPhone) into the phone's album: the file is
 * fetched off the main thread, written to Pictures/privono, and the media scanner is told of it.
 * The page's callback then gets action JSConfirm.TO_SAVE_PIC with whether it was saved.
 */
public class ImageSaver {

    private static final String ALBUM_DIR = "privono";
    private static final int TIMEOUT_MS = 15000;

    public static void savePicture(final Context context, final String url, final JSConfirm.H5ActionCallback callback) {
        // The worker keeps the application context, not the caller's, so a finishing activity is
        // not held while the download runs.
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final boolean saved = save(appContext, url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onH5Action(JSConfirm.TO_SAVE_PIC, saved, 0, null);
                        }
                    }
                });
            }
        }.start();
    }

    private static boolean save(Context context, String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, such as 404 or 500, ends the save here before the body is
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            // The whole body is held in memory because the same bytes are both checked as an image
            // and written to the file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            IoUtils.copy(in, bytes, new byte[8192]);
            byte[] data = bytes.toByteArray();
            // Only a picture is saved.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded. When the data is not an image, outWidth and outHeight
            // stay non-positive and the next check rejects it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }
            String mime = options.outMimeType;
            // For example, image/png gives .png, while image/jpeg or image/gif gives .jpg; the
            // bytes themselves are written unchanged.
            String suffix = mime != null && mime.endsWith("png") ? ".png" : ".jpg";
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
            // isDirectory is tested first because mkdirs also returns false when the folder
            // already exists.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            File file = new File(dir, FileUploader.md5(url) + suffix);
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs after the early returns too; each helper is handed null when its resource
            // was never opened.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.disconnectQuietly(connection);
        }
    }
}
