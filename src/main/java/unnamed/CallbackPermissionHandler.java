/*
 * Permission handler that reports a grant through an optional callback and, after a denied or
 * never-ask-again result, shows the settings dialog for its request code.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public class CallbackPermissionHandler extends PermissionHandler {
  protected PermissionCallback callback;

  public interface PermissionCallback {
    void onComplete();
  }

  public CallbackPermissionHandler(Activity activity, int requestCode,
      List<String> permissions, PermissionHandler parentHandler) {
    super(activity, requestCode, permissions, parentHandler);
  }

  public void setCallback(PermissionCallback callback) {
    this.callback = callback;
  }

  @Override
  protected void onGranted() {
    super.onGranted();
    if (callback != null)
      callback.onComplete();
  }

  @Override
  protected void onPermissionState(int state) {
    super.onPermissionState(state);
    // Only the two final denial states show the dialog; STATE_FIRST_REQUEST and STATE_RATIONALE do
    // not.
    if (state == PermissionHandler.STATE_NEVER_ASK
        || state == PermissionHandler.STATE_DENIED) {
      showPermissionDialog(activity, requestCode);
    }
  }
}
