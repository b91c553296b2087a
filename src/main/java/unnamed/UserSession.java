/*
 * Reads and writes the logged-in user's data through PrefsHelper, one key per value, with every
 * public method static and each getter giving a default (empty string, 0 or false) when nothing is
 * stored. saveUser writes a whole user bean after login or a refresh, and logout writes the same
 * keys back to the getters' defaults, so after logout isLoggedIn is false and getUserId is 0. The
 * card-auth status and the withdrawal tip are set separately, and logout leaves them as they are.
 */
package unnamed;

import android.text.TextUtils;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.UserBean;

/**
 * The logged-in user, kept in the preferences (PrefsHelper.PrefKeys). Logged in means a token is
 * stored.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();
    /**
     * Not one of PrefsHelper.PrefKeys: only saveUser, logout and isTestMode use it, and it holds a
     * boolean, never the password itself.
     */
    private static final String PAY_PASSWORD_KEY = "PAY_PASSWORD_SET";

    private UserSession() {
    }

    static UserSession getInstance() {
        return instance;
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance();
    }

    public static String getToken() {
        return prefs().get(PrefsHelper.PrefKeys.TOKEN_KEY, "");
    }

    public static void setToken(String token) {
        // A null token is stored as an empty string, which isLoggedIn reads as logged out.
        prefs().put(PrefsHelper.PrefKeys.TOKEN_KEY, token == null ? "" : token);
    }

    public static boolean isLoggedIn() {
        // TextUtils.isEmpty is true for both null and "", so logged in means a non-empty stored
        // token.
        return !TextUtils.isEmpty(getToken());
    }

    public static long getUserId() {
        return prefs().get(PrefsHelper.PrefKeys.USER_ID_KEY, 0L);
    }

    public static void setUserId(long userId) {
        prefs().put(PrefsHelper.PrefKeys.USER_ID_KEY, userId);
    }

    public static String getPhone() {
        return prefs().get(PrefsHelper.PrefKeys.PHONE_KEY, "");
    }

    public static void setPhone(String phone) {
        prefs().put(PrefsHelper.PrefKeys.PHONE_KEY, phone);
    }

    public static String getAccount() {
        return prefs().get(PrefsHelper.PrefKeys.USER_NAME_KEY, "");
    }

    public static String getRealName() {
        return prefs().get("REAL_NAME", "");
    }

    public static String getAvatar() {
        return prefs().get(PrefsHelper.PrefKeys.AVATAR_KEY, "");
    }

    public static String getAvatarUrl() {
        return getAvatar();
    }

    /**
     * Saves the user after login or a user-info refresh. A bean without a token keeps the stored
     * one.
     */
    public static void saveUser(UserBean user) {
        if (user == null) {
            return;
        }
        // This check comes before any other write, so a refresh answer that carries no token
        // leaves isLoggedIn as it was.
        if (!TextUtils.isEmpty(user.token)) {
            setToken(user.token);
        }
        PrefsHelper prefs = prefs();
        prefs.put(PrefsHelper.PrefKeys.USER_ID_KEY, user.id);
        prefs.put(PrefsHelper.PrefKeys.USER_NAME_KEY, user.username);
        prefs.put("REAL_NAME", user.realName);
        prefs.put(PrefsHelper.PrefKeys.PHONE_KEY, user.mobile);
        prefs.put(PrefsHelper.PrefKeys.AVATAR_KEY, user.avatar);
        prefs.put(PrefsHelper.PrefKeys.RISK_TEST_STATUS_KEY, user.riskTestStatus);
        prefs.put(PrefsHelper.PrefKeys.RISK_TEST_TEXT_KEY, user.riskEvaluationText);
        prefs.put(PrefsHelper.PrefKeys.RISK_TEST_URL_KEY, user.riskEvaluationUrl);
        prefs.put(PrefsHelper.PrefKeys.RISK_REMINDER_STATUS_KEY, user.isPop);
        prefs.put(PrefsHelper.PrefKeys.RISK_REMINDER_TYPE_KEY, user.riskEvaluationText);
        prefs.put(PrefsHelper.PrefKeys.RISK_REMINDER_LIMIT_KEY, user.adviseAmt);
        // Only whether payPassword is non-empty is kept; isTestMode reads it back.
        prefs.put(PAY_PASSWORD_KEY, !TextUtils.isEmpty(user.payPassword));
    }

    /** Forgets the user; app settings (gesture password, config) stay. */
    public static void logout() {
        // the server forgets the token too: the request takes it before it is cleared here
        ServerApi.logout(new RequestTask<String>(StoneApp.getContext()), new RequestTask.QuietCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
        // These writes run right after the request is issued, whatever it answers; the callback's
        // onSuccess does nothing.
        PrefsHelper prefs = prefs();
        // The empty token makes isLoggedIn false, and the 0L below matches getUserId's default.
        prefs.put(PrefsHelper.PrefKeys.TOKEN_KEY, "");
        prefs.put(PrefsHelper.PrefKeys.USER_ID_KEY, 0L);
        prefs.put(PrefsHelper.PrefKeys.USER_NAME_KEY, "");
        prefs.put("REAL_NAME", "");
        prefs.put(PrefsHelper.PrefKeys.PHONE_KEY, "");
        prefs.put(PrefsHelper.PrefKeys.AVATAR_KEY, "");
        prefs.put(PrefsHelper.PrefKeys.RISK_TEST_STATUS_KEY, false);
        prefs.put(PrefsHelper.PrefKeys.RISK_TEST_TEXT_KEY, "");
        prefs.put(PrefsHelper.PrefKeys.RISK_TEST_URL_KEY, "");
        prefs.put(PrefsHelper.PrefKeys.RISK_REMINDER_STATUS_KEY, false);
        prefs.put(PrefsHelper.PrefKeys.RISK_REMINDER_TYPE_KEY, "");
        prefs.put(PrefsHelper.PrefKeys.RISK_REMINDER_LIMIT_KEY, "");
        prefs.put(PAY_PASSWORD_KEY, false);
    }

    /** The H5 base address from the app config (MOBILE_APP_PREFIX_URL). */
    public static void setCardAuthStatus(String status) {
        // AppHarness.startMain waits for this to be non-empty as the sign that the start config
        // has arrived; logout keeps it.
        prefs().put(PrefsHelper.PrefKeys.CARD_AUTH_KEY, status);
    }

    public static String getCardAuthStatus() {
        return prefs().get(PrefsHelper.PrefKeys.CARD_AUTH_KEY, "");
    }

    public static void saveWithdrawTip(String tip) {
        prefs().put(PrefsHelper.PrefKeys.WITHDRAW_TIP_KEY, tip);
    }

    public static String getWithdrawTip() {
        return prefs().get(PrefsHelper.PrefKeys.WITHDRAW_TIP_KEY, "");
    }

    /** The time tip on the withdrawal result: the saved withdrawal tip. */
    public static String getTimeTip() {
        return getWithdrawTip();
    }

    public static boolean isRiskTestPassed() {
        return prefs().get(PrefsHelper.PrefKeys.RISK_TEST_STATUS_KEY, false);
    }

    public static String getRiskTestText() {
        return prefs().get(PrefsHelper.PrefKeys.RISK_TEST_TEXT_KEY, "");
    }

    /**
     * Reads user.isPop as saveUser stored it; false when nothing was saved and after logout.
     */
    public static boolean isRiskReminderShown() {
        return prefs().get(PrefsHelper.PrefKeys.RISK_REMINDER_STATUS_KEY, false);
    }

    public static String getRiskReminderType() {
        return prefs().get(PrefsHelper.PrefKeys.RISK_REMINDER_TYPE_KEY, "");
    }

    public static String getRiskReminderLimit() {
        return prefs().get(PrefsHelper.PrefKeys.RISK_REMINDER_LIMIT_KEY, "");
    }

    /** Whether a trade (pay) password is set. */
    public static boolean isTestMode() {
        // Reads the flag saveUser derives from a non-empty payPassword; false before any save and
        // after logout.
        return prefs().get(PAY_PASSWORD_KEY, false);
    }
}
