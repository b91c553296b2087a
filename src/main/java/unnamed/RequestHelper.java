package unnamed;

/**
 * Helpers around RequestTask.
 */
public class RequestHelper {

    /** A request callback for loaders that act on onRetry and stay silent on failure messages. */
    public static abstract class RequestCallback<X> extends RequestTask.ResultCallback<X> {
    }
}
