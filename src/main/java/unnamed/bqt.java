package unnamed;

/**
 * Observable: a stream of values built on RxJava 1 (rx.Observable). Created with a(OnSubscribe);
 * d(scheduler) chooses where the OnSubscribe runs (subscribeOn), a(scheduler) where the values are
 * delivered (observeOn); b(subscriber), g(action) and subscribe(action) start it.
 */
public class bqt<T> {

    /**
     * OnSubscribe: runs once for every subscriber and pushes its values into that subscriber.
     */
    public interface a<T> extends rx.functions.Action1<bqz<? super T>> {
    }

    final rx.Observable<T> source;

    bqt(rx.Observable<T> source) {
        this.source = source;
    }

    public static <T> bqt<T> a(final a<T> onSubscribe) {
        return new bqt<T>(rx.Observable.create(subscriber -> onSubscribe.call(Subscriber.forward(subscriber))));
    }

    /** subscribeOn */
    public bqt<T> d(bqw scheduler) {
        return new bqt<T>(source.subscribeOn(scheduler));
    }

    /** observeOn */
    public bqt<T> a(bqw scheduler) {
        return new bqt<T>(source.observeOn(scheduler));
    }

    /** map */
    public <R> bqt<R> r(rx.functions.Func1<? super T, ? extends R> func) {
        return new bqt<R>(source.map(func));
    }

    public rx.Subscription b(bqz<? super T> subscriber) {
        return source.subscribe(subscriber);
    }

    public rx.Subscription g(rx.functions.Action1<? super T> onNext) {
        return subscribe(onNext);
    }

    public rx.Subscription subscribe(rx.functions.Action1<? super T> onNext) {
        return source.subscribe(onNext);
    }
}
