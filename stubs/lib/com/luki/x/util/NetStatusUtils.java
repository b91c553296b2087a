// Replacement of com.luki.x.util.NetStatusUtils: asks the ConnectivityManager of the app context
// whether a network is connected.
package com.luki.x.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.privono.app.StoneApp;

public class NetStatusUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) StoneApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
