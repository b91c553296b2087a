package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import cn.privono.app.StoneApp;

/**
 * Screen and device facts: screen width, whether the screen in front is full-screen, and the
 * device id sent to the server.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True while the activity in front covers the status bar (FLAG_FULLSCREEN).
     */
    public static boolean isFullScreen() {
        Activity activity = StoneApp.getTopActivity();
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Resume and pause are not reported while the screen is full-screen.
     */
    public static boolean isTrackingDisabled() {
        return isFullScreen();
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceSerialId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
