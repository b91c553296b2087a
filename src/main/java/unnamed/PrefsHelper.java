/*
 * Keeps one helper per SharedPreferences file name in a static map, plus a default helper for
 * config.xml that init must create before the no-argument getInstance returns anything but null.
 * Each helper opens one Editor when it is built; put stages a typed value on it and commits at
 * once, and clear wipes the file and commits. get chooses the typed getter from the runtime type
 * of the default value, so the default both supplies the fallback and selects the stored type.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PrefsHelper {


    private SharedPreferences prefs;

    /**
     * Created once in the constructor and reused for every write; because put and clear commit
     * straight away, no staged change waits for a later call.
     */
    private SharedPreferences.Editor editor;

    private static final String CONFIG_FILE_NAME = "config.xml";

    private static PrefsHelper defaultInstance;

    /**
     * Keyed by file name; init writes the config.xml entry and replaces any helper that
     * getInstance built for that name earlier.
     */
    private static Map<String, PrefsHelper> instances = new HashMap<String, PrefsHelper>();

    @SuppressLint("CommitPrefEdits")
    private PrefsHelper(Context context, String fileName) {

        // The application context is stored rather than the caller's context, and MODE_PRIVATE
        // limits the file to this app.
        this.prefs = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();

    }

    /**
     * Must run before getInstance() is used; calling it again replaces the default helper with a
     * fresh one.
     */
    public static void init(Context context) {

        defaultInstance = new PrefsHelper(context, CONFIG_FILE_NAME);
        instances.put(CONFIG_FILE_NAME, defaultInstance);
    }

    public static PrefsHelper getInstance() {
        return defaultInstance;
    }

    /**
     * Returns the cached helper, or builds one on the first request for that name, so callers
     * sharing a name share one Editor; context is only used on that first call.
     */
    public static PrefsHelper getInstance(Context context, String fileName) {

        PrefsHelper prefsHelper = instances.get(fileName);
        if (prefsHelper == null) {
            instances.put(fileName, prefsHelper = new PrefsHelper(context, fileName));
        }

        return prefsHelper;
    }

    public void clear() {

        editor.clear();
        editor.commit();
    }

    /**
     * Null values and types outside Boolean, Float, Integer, Long, String and Set return without
     * committing, so put(k, 1.5), which boxes to Double, is dropped. A Set is staged only on API
     * 11 and up, but commit still runs below that.
     */
    @TargetApi(11)
    public void put(String key, Object value) {

        if (value == null) {
            return;
        }

        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {

            if (Build.VERSION.SDK_INT >= 11) {
                editor.putStringSet(key, (Set) value);
            }
        } else {
            return;
        }

        editor.commit();

    }

    /**
     * get(k, 0) reads an int and get(k, 0L) a long. A null or unlisted default returns null, as
     * does a Set default below API 11; a stored value of another type makes the SharedPreferences
     * getter throw ClassCastException.
     */
    @TargetApi(11)
    public <T> T get(String key, T defaultValue) {

        Object value = null;

        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            value = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Set) {
            if (Build.VERSION.SDK_INT >= 11) {
                value = prefs.getStringSet(key, (Set) defaultValue);
            }
        } else {
            return null;
        }

        return (T) value;
    }

    public static class PrefKeys {

        public static final String SUDOKO_PWD_KEY             = "SUDOKO_PWD";
        public static final String SLIDE_VERSION_KEY             = "SLIDE_VERSION";
        public static final String IS_FIRST_KEY             = "IS_FIRST";
        public static final String IS_FIRST_TO_MAIN_RECOMMEND_KEY             = "IS_FIRST_TO_MAIN_RECOMMEND";
        public static final String IS_FIRST_SHOW_RED_ENVELOPE_KEY             = "IS_FIRST_SHOW_RED_ENVELOPE";
        public static final String IS_FIRST_START_KEY             = "IS_FIRST_START";
        public static final String PHONE_KEY             = "PHONE";



        public static final String REG_TIME_KEY             = "REG_TIME";
        public static final String REG_ACCOUNT_KEY             = "REG_ACCOUNT";
        public static final String IGNORE_VERSION_KEY             = "IGNORE_VERSION";

        public static final String START_ACTIVITY_IMAGE_KEY             = "StartActivity_Image";

        public static final String START_ACTIVITY_IMAGE_ID_KEY             = "StartActivity_Image_ID";

        public static final String IMG_START_TIME_KEY             = "img_start_time";
        public static final String IMG_END_TIME_KEY             = "img_end_time";

        public static final String CITY_COMPLETE_KEY             = "CITY_COMPLETE_";

        public static final String PROVINCE_COMPLETE_KEY = "PROVINCE_COMPLETE";


        public static final String ACCOUNT_MONITOR_KEY = "accountMonitor";
        public static final String ANNOUNCEMENT_ID_KEY = "announcement_id";
        public static final String ICON_URL_SECURITY_KEY = "iconUrlSecurity";
        public static final String PHONE_NUMBER_KEY = "phone_number";// 手机号码
        public static final String PHONE_NUMBER_IMAGE_KEY = "phone_number_image";
        /**
         * These key names are the output of FileUploader.md5 on the literal, computed when
         * PrefKeys loads, so the stored entry uses the derived name.
         */
        public static final String TOKEN_KEY = FileUploader.md5("TOKEN");
        public static final String CARD_AUTH_KEY = FileUploader.md5("CARD_AUTH");//绑卡标记
        public static final String USER_ID_KEY = FileUploader.md5("USER_ID");
        public static final String USER_NAME_KEY = FileUploader.md5("USER_NAME");
        public static final String AVATAR_KEY = FileUploader.md5("AVATAR");

        public static final String INVEST_URL_KEY = "invest_Url";//投资首页链接
        public static final String RISK_TEST_URL_KEY = "risk_Test_Url";//风险评测

        public static final String PERMISSION_PHONE_KEY = "permission_phone";
        public static final String SKIN_PACKAGE_VERSION_KEY = "skin_pacage_version";
        public static final String BUY_SUCCESS_COMPLETE_KEY = "BUYSUCESS_COMPLETE";
        public static final String IS_HAVE_RE_BUY_SEVEN_PROJECT_TIP_KEY = "IS_HAVE_RE_BUY_SEVEN_PROJECT_TIP";
        public static final String RISK_TEST_STATUS_KEY = "RISK_TEST_STATUS";
        public static final String RISK_TEST_TEXT_KEY = "RISK_TEST_TEXT";
        public static final String WITHDRAW_TIP_KEY = "WITHDRAW_TIP";
        public static final String RISK_REMINDER_STATUS_KEY = "RISK_REMINDER_STATUS";
        public static final String RISK_REMINDER_LIMIT_KEY = "RISK_REMINDER_LIMIT";
        public static final String RISK_REMINDER_TYPE_KEY = "RISK_REMINDER_TYPE";

    }
}
