package unnamed;

/**
 * The same thing as bqt, created from an OnSubscribe that receives a Subscriber.
 */
public class Observable<T> extends bqt<T> {

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    Observable(rx.Observable<T> source) {
        super(source);
    }

    public static <T> Observable<T> a(final OnSubscribe<T> onSubscribe) {
        return new Observable<T>(rx.Observable.create(subscriber -> onSubscribe.call(Subscriber.forward(subscriber))));
    }
}
