/*
 * Wraps a blocking HTTP download in an Observable. Each subscription runs save on the subscribing
 * thread, writes the body to FILE_NAME inside the given directory, then emits one Boolean and
 * completes. save never throws; it returns false for a non-200 reply or any exception.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

/**
 * Downloads a file (the skin package) when subscribed, and emits whether it succeeded.
 */
public class Downloader {

    /** The name the download is saved under in the target directory; the skin manager unzips it from there. */
    public static final String FILE_NAME = "first";
    private static final int TIMEOUT_MS = 15000;

    public static Observable<Boolean> download(final String url, final String dir) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // No onError is ever sent; a failure arrives as false through onNext.
                subscriber.onNext(save(url, new File(dir, FILE_NAME)));
                subscriber.onCompleted();
            }
        });
    }

    private static boolean save(String url, File target) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Returns before the file is opened, so an earlier copy of the target is left as it
            // was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            target.getParentFile().mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            IoUtils.copy(in, out, new byte[8192]);
            return true;
        } catch (Exception e) {
            // Removes a partly written file so a failed download leaves nothing behind to unzip.
            target.delete();
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.disconnectQuietly(connection);
        }
    }
}
