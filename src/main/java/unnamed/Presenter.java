package unnamed;

/**
 * Holds the subscriptions a screen makes so release() can end them all when the screen goes away.
 */
public class Presenter {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();

    public void add(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void release() {
        subscriptions.clear();
    }
}
