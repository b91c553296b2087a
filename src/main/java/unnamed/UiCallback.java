/*
 * UI hooks for pay status, toast and message text, a dialog shown for a number, and a loading
 * indicator.
 */
package unnamed;

public interface UiCallback {
    public void setStatus(int payMode);

    public void showToast2(String message);

    public void showMessage(String message);

    public void showDialog(String number);

    public void showLoading2();

    public void hideLoading2();
}
