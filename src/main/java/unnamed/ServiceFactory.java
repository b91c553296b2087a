/*
 * Holds two RxJava schedulers, one backed by a single-thread pool so work on it runs one task at a
 * time. createService returns EventBus events of a given type, delivered on the Android main
 * thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class ServiceFactory {

    private final static Executor executor = Executors.newFixedThreadPool(1);

    public final static Scheduler requestExecutor = Schedulers.from(executor);
    public final static Scheduler defaultExecutor = Schedulers.io();

    public static <T> Observable<T> createService(Class<T> serviceClass) {

        return EventBus.getInstance().toObservable(serviceClass)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
