// Stand-in for the Bugly crash-report SDK: there is no report service, so the user id is dropped.
package com.tencent.bugly.crashreport;

public class CrashReport {

    public static void setUserId(String userId) {
    }
}
