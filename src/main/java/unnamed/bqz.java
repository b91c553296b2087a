package unnamed;

/**
 * Subscriber: receives the values of a bqt (onNext, onError, onCompleted) and can be unsubscribed.
 */
public abstract class bqz<T> extends rx.Subscriber<T> {

    protected bqz() {
    }

    protected bqz(rx.Subscriber<?> shared) {
        super(shared);
    }
}
