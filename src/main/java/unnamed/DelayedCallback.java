/*
 * Adapts request callbacks to a DataLoader. On success, the loader's handleResult runs only when
 * the user is logged out, and then the loader's callback gets onSuccess. On failure, that callback
 * gets onFailed. On retry, the loader reloads after 1.5 seconds for logged-out users. A null
 * loader makes all of these no-ops.
 */
package unnamed;

import android.os.Handler;

class DelayedCallback<X> extends RequestHelper.RequestCallback<X> {
    private DataLoader<X> listener;
    private static final long DELAY_MILLIS = 1500;

    public DelayedCallback(DataLoader<X> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(X obj) {
        if (listener == null) return;
        if (!UserSession.isLoggedIn()) {
            listener.handleResult(obj);
        }

        if (listener.getCallback() != null) {
            listener.getCallback().onSuccess(obj);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (listener != null && listener.getCallback() != null) {
            listener.getCallback().onFailed();
        }
    }

    @Override
    protected void onRetry() {
        if (listener == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            // The no-argument Handler binds to the current thread's Looper, so onRetry must be
            // called on a thread that has one.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listener.load();
                }
            }, DELAY_MILLIS);
        }
    }

    @Override
    protected void logMessage(String msg) {
    }
}
