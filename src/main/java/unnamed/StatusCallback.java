package unnamed;

/**
 * Load states a list adapter reports to the screen showing it (see RecyclerViewFragment).
 */
public interface StatusCallback {

    void onReady();

    void onShow();

    void onHide();

    void onError(String error);

    void onDismiss();
}
