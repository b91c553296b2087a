package unnamed;

/**
 * The same thing as RxAction.
 */
public interface Action1<T> extends RxAction<T> {
}
