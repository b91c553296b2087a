package unnamed;

/**
 * Action1: call(value) receives each value of a subscribed stream.
 */
public interface RxAction<T> extends rx.functions.Action1<T> {
}
