/*
 * Base for runtime permission requests that can be chained. Each handler registers itself in a
 * static map by request code, checks or asks for its permissions, and when done starts its parent
 * handler, so a chain runs one request after another. For the chain to continue after a system
 * dialog, the result must be routed through getHandler to onRequestPermissionsResult, which sorts
 * a denial into one of four states using the rationale flag saved before the request. Subclasses
 * adjust behavior through onGranted, onPermissionState, canRequestPermission and getAction; static
 * helpers check grants, open app settings and show a denial dialog.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import cn.privono.app.StoneApp;

import com.privono.app.R;
import com.luki.x.XLog;

import java.util.Arrays;
import java.util.List;

public abstract class PermissionHandler {
  public static final int REQUEST_LOCATION = 1000;
  public static final int REQUEST_CAMERA = 1001;
  public static final int REQUEST_PHONE = 1002;
  public static final int REQUEST_CODE_DIALOG = 1003;
  public static final int REQUEST_STORAGE = 1004;
  public static int requestCounter;
  /**
   * Possible getAction values. When a rationale applies, ACTION_REQUEST asks again at once,
   * ACTION_NOTIFY reports STATE_FIRST_REQUEST instead, and any other value passes straight to the
   * parent.
   */
  public static int ACTION_REQUEST = 1;
  public static int ACTION_NOTIFY = 2;
  /**
   * Denial states passed to onPermissionState; onRequestPermissionsResult shows how each is
   * chosen.
   */
  public static final int STATE_FIRST_REQUEST = 1;
  public static final int STATE_RATIONALE = 2;
  public static final int STATE_NEVER_ASK = 3;
  public static final int STATE_DENIED = 4;
  private static final String TAG = "PermissionHandler";
  private static final String PACKAGE_SCHEME = "package:";
  public static final String[] CAMERA_PERMISSIONS =
      new String[] { Manifest.permission.CAMERA };
  public static final String[] LOCATION_PERMISSIONS = new String[] {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
  };
  public static final String[] PHONE_PERMISSIONS =
      new String[] { Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.CALL_PHONE };
  public static final String[] STORAGE_PERMISSIONS =
      new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE };

  /**
   * Static registry keyed by request code; a new handler with the same code replaces the old one,
   * and nothing in this class removes entries.
   */
  protected static SparseArray<PermissionHandler> HANDLERS =
      new SparseArray<>();
  private boolean shouldShowRationale; // 上次请求权限时是否需要rationale
  protected Activity activity;
  protected int requestCode;
  protected PermissionHandler parentHandler;
  protected List<String> permissions;

  public PermissionHandler() {
  }

  public PermissionHandler(Activity activity, int requestCode,
      List<String> permissions, PermissionHandler parentHandler) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.parentHandler = parentHandler;
    HANDLERS.put(this.requestCode, this);
    this.permissions = permissions;
  }

  public int getRequestCode() {
    return requestCode;
  }

  protected int getAction() {
    return ACTION_REQUEST;
  }

  public static boolean isPermissionGranted(Context context,
      String permission) {
    return arePermissionListGranted(context, Arrays.asList(permission));
  }

  public static boolean arePermissionsGranted(Context context,
      String... permissions) {
    return arePermissionListGranted(context, Arrays.asList(permissions));
  }

  public static boolean arePermissionListGranted(Context context,
      List<String> permissions) {
    // A null context or a null or empty list counts as granted, as does any device below M, where
    // permissions are granted at install.
    if (context == null || permissions == null || permissions.size() == 0)
      return true;
    if (!isRuntimePermissionSupported())
      return true;
    for (String p : permissions) {
      // Empty names are ignored, so a list of only blanks counts as granted.
      if (TextUtils.isEmpty(p) == false) {
        if (ContextCompat.checkSelfPermission(context, p)
            != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  public static PermissionHandler getHandler(int requestCode) {
    return HANDLERS.get(requestCode);
  }

  public void startRequest() {
    handleRequestPermissions();
  }

  /**
   * Returns true only when already granted, after running onGranted and starting the parent.
   * Otherwise it saves the rationale flag and then asks the system, reports a state or passes to
   * the parent, depending on getAction and canRequestPermission.
   */
  protected boolean handleRequestPermissions() {
    XLog.d(TAG, "handleRequestPermissions");
    boolean granted = true;
    // Below M, or with no permissions, granted stays true.
    if (isRuntimePermissionSupported()) {
      if (permissions != null && permissions.size() > 0) {
        granted = arePermissionListGranted(activity, permissions);
      }
    }
    if (granted) {
      onGranted();
      notifyParentHandler();
      return true;
    }
    // Must be read before requesting, because onRequestPermissionsResult compares it with a fresh
    // answer to tell a first denial from never-ask-again.
    shouldShowRationale = needsRationale(activity, permissions);
    XLog.d(TAG, "handleRequestPermissions, mShouldShowRationaleInRequire:"
        + shouldShowRationale);
    if (shouldShowRationale) {
      int action = getAction();
      if (action == ACTION_NOTIFY) {
        onPermissionState(STATE_FIRST_REQUEST);
      } else if (action == ACTION_REQUEST) {
        requestPermissions(activity, requestCode, permissions);
      } else {
        // Unknown action: this handler gives up and the chain moves on.
        notifyParentHandler();
      }
      return false;
    }
    // No rationale means either never asked or never-ask-again was chosen; the system dialog is
    // requested in both cases unless a subclass returns false.
    if (canRequestPermission()) {
      requestPermissions(activity, requestCode, permissions);
    } else {
      notifyParentHandler();
    }
    return false;
  }

  /**
   * The request counts as granted only when every result is granted; any denied result makes it a
   * denial. Empty arrays, such as from a cancelled request, return without starting the parent.
   */
  public void onRequestPermissionsResult(int requestCode,
      String permissions[], int[] grantResults) {
    XLog.d(TAG, "onRequestPermissionsResult" + ", requestCode:" + requestCode);
    if (grantResults.length <= 0 || permissions.length <= 0)
      return;
    int result = PackageManager.PERMISSION_GRANTED;
    for (int r : grantResults) {
      if (r != PackageManager.PERMISSION_GRANTED) {
        result = PackageManager.PERMISSION_DENIED;
      }
    }
    if (result == PackageManager.PERMISSION_GRANTED) {
      XLog.d(TAG, "permission is granted" + ", requestCode:" + requestCode);
      onGranted();
    } else if (result == PackageManager.PERMISSION_DENIED) {
      XLog.d(TAG, "permission is denied, requestCode:" + requestCode);
      int state;
      // Holds every requested permission, not only the denied ones.
      List<String> deniedList = Arrays.asList(permissions);

      // Rationale before, then after: false then true gives STATE_FIRST_REQUEST, true then true
      // STATE_RATIONALE, false then false STATE_NEVER_ASK, true then false STATE_DENIED.
      if (needsRationale(activity, deniedList)) {
        if (!shouldShowRationale) {
          // 权限未申请过
          XLog.d(TAG, "permission is required for the first time"
              + ", requestCode:" + requestCode);
          state = STATE_FIRST_REQUEST;
        } else {
          state = STATE_RATIONALE;
        }
      } else {
        if (!shouldShowRationale) {
          XLog.d(TAG, "don't ask has benn checked for the previous time"
              + ", requestCode:" + requestCode);
          state = STATE_NEVER_ASK;
        } else {
          state = STATE_DENIED;
        }
      }
      onPermissionState(state);
    }
    // The parent starts after both grant and denial, so a chain goes on whatever this result was.
    notifyParentHandler();
  }

  /**
   * True if any one permission needs a rationale; a null or empty list gives false.
   */
  public static boolean needsRationale(Activity activity,
      List<String> permissions) {
    if (permissions == null || permissions.size() <= 0)
      return false;
    for (String permission : permissions) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
          permission)) {
        return true;
      }
    }
    return false;
  }

  @TargetApi(Build.VERSION_CODES.M)
  private static void requestPermission(Activity activity, int requestCode,
      String permission) {
    XLog.d(TAG, "requestPermission, requestCode:" + requestCode);
    // An empty name requests nothing.
    if (TextUtils.isEmpty(permission))
      return;
    requestPermissions(activity, requestCode, Arrays.asList(permission));
  }

  @TargetApi(Build.VERSION_CODES.M)
  private static void requestPermissions(Activity activity, int requestCode,
      List<String> permissions) {
    XLog.d(TAG, "requestPermissions, requestCode:" + requestCode);
    if (permissions == null || permissions.size() == 0)
      return;
    // Calls the Activity method that exists only from M. Inside this class it is reached only on M
    // or later, because below M granted stays true and the request path is skipped.
    activity.requestPermissions(
        permissions.toArray(new String[permissions.size()]), requestCode);
  }

  public static boolean isRuntimePermissionSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * The parent runs its full check, so an already granted parent finishes at once and starts its
   * own parent.
   */
  private void notifyParentHandler() {
    if (parentHandler != null) {
      parentHandler.startRequest();
    }
  }

  protected void onGranted() {
  }

  protected boolean canRequestPermission() {
    return true;
  }

  protected void onPermissionState(int state) {
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK because the context may be an application context rather than an
   * activity.
   */
  public static void openAppSettings(Context context) {
    Intent setting =
        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri = Uri.parse(PACKAGE_SCHEME + context.getPackageName());
    setting.setData(uri);
    context.startActivity(setting);
  }

  /**
   * Only storage and camera codes set text; other codes get an empty title, message and button.
   * The storage dialog ignores outside touches and its button quits the app, while the camera
   * button only dismisses.
   */
  public void showPermissionDialog(final Activity activity, final int requestCode) {
    final MessageDialog2 dialog = new MessageDialog2(activity);
    String title = "";
    String content = "";
    String string = "";

    if (requestCode == REQUEST_STORAGE) {
      dialog.setCanceledOnTouchOutside(false);
      title = activity.getString(R.string.storage_title);
      content = activity.getString(R.string.storage_content);
      string = activity.getString(R.string.btn_quit);
    } else if (requestCode == REQUEST_CAMERA) {
      title = activity.getString(R.string.camera_title);
      content = activity.getString(R.string.camera_content);
      string = activity.getString(R.string.btn_cancel);
    }

    dialog.setTitleStyle(title, activity.getResources().getColor(R.color.color_333333), 17);
    dialog.setMessageStyle(content, activity.getResources().getColor(R.color.color_FF666666), 14);
    dialog.setPositiveButtonWithColor(string, activity.getResources().getColor(R.color.color_FF666666), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (requestCode == REQUEST_STORAGE) {
          StoneApp.getInstance().exit();
        } else {
          dialog.dismiss();
        }
      }
    });
    dialog.setNegativeButton("设置", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // For every request code, the settings button opens this app's settings page and then
        // exits the app.
        openAppSettings(activity.getApplicationContext());
        StoneApp.getInstance().exit();
      }
    });
    dialog.show();
  }
}
