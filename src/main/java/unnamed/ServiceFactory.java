package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;

public final class ServiceFactory {

    private final static Executor executor = Executors.newFixedThreadPool(1);

    public final static bqw requestExecutor = cas.a(executor);
    public final static bqw defaultExecutor = cas.e();

    public static <T> Observable<T> createService(Class<T> serviceClass) {

        return EventBus.getInstance().toObservable(serviceClass)
                .observeOn(brg.a());
    }
}
