// Stand-in for the Bugly upgrade SDK: there is no upgrade service, so a check finds nothing.
package com.tencent.bugly.beta;

public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
