package unnamed;

/**
 * When the wallet asks the server for the coupon-loss tip before a withdrawal: at most
 * MAX_SHOW_TIMES times in all and once a day. The count lives under "show_times" (WalletFragment
 * reads it there), the last time under "withdraw_tip_last_show".
 */
public class WithdrawTipHelper {

    private static final String SHOW_TIMES_KEY = "show_times";
    private static final String LAST_SHOW_TIME_KEY = "withdraw_tip_last_show";
    private static final int MAX_SHOW_TIMES = 3;

    public static boolean shouldShowTip() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        int showTimes = prefs.get(SHOW_TIMES_KEY, 0);
        long lastShowTime = prefs.get(LAST_SHOW_TIME_KEY, 0L);
        return showTimes < MAX_SHOW_TIMES
                && !(lastShowTime > 0 && TimeUtils.isSameDay(System.currentTimeMillis(), lastShowTime));
    }

    public static void setLastShowTime(long time) {
        PrefsHelper.getInstance().put(LAST_SHOW_TIME_KEY, time);
    }

    public static void setShowTimes(int times) {
        PrefsHelper.getInstance().put(SHOW_TIMES_KEY, times);
    }
}
