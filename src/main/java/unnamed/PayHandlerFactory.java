/*
 * Lazy singleton that builds pay handlers; the holder class creates the single instance on the
 * first getInstance call.
 */
package unnamed;

public class PayHandlerFactory {

    private PayHandlerFactory() {

    }

    public static PayHandlerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PayHandler createHandler(int payMode) {
        if (payMode == 1) {
            return new YintongPayHandler();
        } else {
            // Any mode other than 1 yields null, which dispatchPay treats as nothing to do.
            return null;
        }
    }

    public PayHandler createDirectHandler() {
        return new DirectPayHandler();
    }

    static class InstanceHolder {
        public static final PayHandlerFactory INSTANCE = new PayHandlerFactory();

        private InstanceHolder() {
        }
    }
}
