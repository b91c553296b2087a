package unnamed;

/**
 * Something that drops what it holds when it goes away: running requests (releaseFields) and
 * other resources such as subscriptions (releaseResources).
 */
public interface Releasable {

    void releaseFields();

    void releaseResources();
}
