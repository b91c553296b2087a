package unnamed;

/**
 * The same thing as Subscription; what bqt.subscribe returns.
 */
public interface RxSubscription extends Subscription {
}
