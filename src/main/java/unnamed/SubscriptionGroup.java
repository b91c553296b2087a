package unnamed;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds subscriptions so they can be ended together: clear() unsubscribes every one added so far
 * and the group stays usable.
 */
public class SubscriptionGroup {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        subscriptions.clear();
    }
}
