/*
 * Phone permission handler that records in preferences that the request happened, whatever the
 * outcome, and initializes device info from the activity when the permission is granted.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public class PhonePermissionHandler extends PermissionHandler {
  public PhonePermissionHandler(Activity activity, int requestCode,
      List<String> permissions, PermissionHandler parentHandler) {
    super(activity, requestCode, permissions, parentHandler);
  }

  @Override
  protected void onPermissionState(int state) {
    super.onPermissionState(state);
    // Marked on any reported state as well as on a grant, so isPhonePermissionRequested becomes
    // true after the first outcome.
    markPhonePermissionRequested();
  }

  @Override
  protected void onGranted() {
    super.onGranted();
    markPhonePermissionRequested();
    Log.d("result","onGranted");
    AppInfo.getInstance().initDeviceInfo(activity);
  }

  @Override
  protected boolean canRequestPermission() {
    return true;
  }

  public static boolean isPhonePermissionRequested() {
    // False until markPhonePermissionRequested has run.
    return PrefsHelper.getInstance()
        .get("permission_phone", false);
  }

  public static void markPhonePermissionRequested() {
    PrefsHelper.getInstance().put("permission_phone", true);
  }
}
