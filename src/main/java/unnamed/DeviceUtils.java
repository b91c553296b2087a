package unnamed;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /** Below API 23 the status bar has no light mode (dark icons on a light bar). */
    public static boolean isLightStatusBarUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
