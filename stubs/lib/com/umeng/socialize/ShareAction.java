// Stand-in for the Umeng share SDK's ShareAction: there is no share service, so share() reports
// start and then an error for the platform to the callback, on the main looper, unless a test has
// set setTestShared(true) (only tests call it): then the share is reported as done (onResult).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private static boolean testShared;

    /** For tests only: with true, share() reports the share as done instead of failed. */
    public static void setTestShared(boolean shared) {
        testShared = shared;
    }

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                if (testShared) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, new UnsupportedOperationException("no share service in this build"));
                }
            }
        });
    }
}
