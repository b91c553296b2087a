package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of an activity's window and reports their heights.
 */
public class StatusBarConfig {
    private final Activity activity;
    private final Config config;

    public StatusBarConfig(Activity activity) {
        this.activity = activity;
        this.config = new Config(activity.getResources());
    }

    public Config getConfig() {
        return config;
    }

    /** Lets the window draw the bar backgrounds, so the colours below show. */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setImmersive(boolean immersive) {
        setStatusBarTintEnabled(immersive);
    }

    /** A colour value, e.g. Color.parseColor("#4989FE"). */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** A colour resource, e.g. R.color.color_222222. */
    public void setStatusBarTintResource(int colorRes) {
        setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public void setStatusBarColorRes(int colorRes) {
        setStatusBarTintResource(colorRes);
    }

    public void setNavigationBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /** Dark status bar icons for a light bar (Android 6 and later). */
    public void setLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** The heights of the system bars, in px (0 where the system has none). */
    public static class Config {
        private final int statusBarHeight;
        private final int navigationBarHeight;

        Config(Resources res) {
            statusBarHeight = dimen(res, "status_bar_height");
            navigationBarHeight = dimen(res, "navigation_bar_height");
        }

        private static int dimen(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }
    }
}
