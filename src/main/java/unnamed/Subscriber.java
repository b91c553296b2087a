package unnamed;

/**
 * The Subscriber that Observable.OnSubscribe receives; the same thing as bqz.
 */
public abstract class Subscriber<T> extends bqz<T> {

    public Subscriber() {
    }

    Subscriber(rx.Subscriber<?> shared) {
        super(shared);
    }

    /**
     * Passes everything on to target and shares its subscription, so isUnsubscribed follows it.
     */
    static <T> Subscriber<T> forward(final rx.Subscriber<? super T> target) {
        return new Subscriber<T>(target) {
            @Override
            public void onNext(T t) {
                target.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                target.onError(e);
            }

            @Override
            public void onCompleted() {
                target.onCompleted();
            }
        };
    }
}
