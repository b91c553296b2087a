package unnamed;

import java.util.concurrent.Executor;

/**
 * Schedulers: a(executor) runs work on the given executor, e() on the shared I/O threads.
 */
public class cas {

    public static bqw a(Executor executor) {
        return new bqw(rx.schedulers.Schedulers.from(executor));
    }

    public static bqw e() {
        return new bqw(rx.schedulers.Schedulers.io());
    }
}
