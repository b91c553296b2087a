package unnamed;

/**
 * The handle of a subscribed stream: unsubscribe() stops it, isUnsubscribed() tells whether it
 * has stopped.
 */
public interface Subscription extends rx.Subscription {
}
