package unnamed;

import rx.Subscriber;

/**
 * A Subscriber that ignores what it receives; subclasses override the callbacks they need.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {
    }
}
