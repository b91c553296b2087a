package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * AndroidSchedulers: a() runs work on the main thread, posted through the main Looper.
 */
public class brg {
    private static bqw mainThread;

    public static synchronized bqw a() {
        if (mainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mainThread = cas.a(new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            });
        }
        return mainThread;
    }
}
