/*
 * Reads the app's version code, version name and channel meta-data once, when the first
 * getInstance call creates the shared instance from the application object. The device id is
 * filled in later by initDeviceInfo, which needs an activity. Lookups that fail leave the defaults
 * of 0 and empty strings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import cn.privono.app.StoneApp;

import com.luki.x.XLog;

/**
 * Version and channel of the installed app, and the device id once the phone permission is held.
 */
public class AppInfo {

    private static AppInfo instance;

    private int versionCode;
    private String versionName = "";
    private String channel = "";
    private String advertisingId = "";

    /**
     * Each package lookup has its own try, so a failed version read still lets the channel be
     * read.
     */
    private AppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            XLog.w("AppInfo", e.toString());
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The channel stays empty when the manifest has no meta-data or no channel entry.
            // String.valueOf is used because Android stores numeric meta-data values as numbers,
            // not strings.
            if (appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
                channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            XLog.w("AppInfo", e.toString());
        }
    }

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo(StoneApp.getInstance());
        }
        return instance;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The channel named by the manifest's UMENG_CHANNEL meta-data; empty when none is set. */
    public String getUmengChannel() {
        return channel;
    }

    /** The device id read by initDeviceInfo; empty before that. */
    public String getAdvertisingId() {
        return advertisingId;
    }

    public void initDeviceInfo(Activity activity) {
        // Each call reads the id again and overwrites the stored value.
        advertisingId = ScreenUtil.getDeviceSerialId(activity);
    }

    /**
     * Always the platform's default bold typeface.
     */
    public Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
