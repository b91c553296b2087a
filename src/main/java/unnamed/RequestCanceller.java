package unnamed;

/**
 * Something that runs requests and subscriptions and can stop them all.
 */
public interface RequestCanceller {

    void cancelRequests();

    void unsubscribe();
}
