/*
 * Holds the app configuration bean. The bean starts from built-in defaults plus three string
 * fields cached in PrefsHelper. fetchConfig then replaces it with the server's bean and writes the
 * same three fields back to prefs for the next launch. The constructor also stores the display
 * width in a static field.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.privono.app.bean.AppConfigBean;

public class AppConfigManager {

    /**
     * Fallback card limit, used until a server bean supplies a positive value.
     */
    public static final int DEFAULT_BANK_CARD_MAX = 5;
	private static final String TAG = "du";
    private Context context;
    private AppConfigBean config;
    /**
     * Static, so each new instance overwrites the width seen by all instances.
     */
    private static int screenWidth;
    private static final PrefsHelper prefs = PrefsHelper.getInstance();
    /**
     * True only after a fetch whose success callback got a non-null bean. A later success with
     * null sets it back to false.
     */
    private boolean configLoaded;

    /**
     * The bean is created and given the default limit before loadCachedConfig runs, because the
     * cache holds no card limit, only the three strings.
     */
    public AppConfigManager(Context context) {
        this.context = context;
        configLoaded = false;
        config = new AppConfigBean();
        config.bankCardMax = DEFAULT_BANK_CARD_MAX;
        loadCachedConfig();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        AppConfigManager.screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public String getAccountMonitor() {
        return config.accountMonitor;
    }


    public String getIconUrlSecurity() {
        return config.iconUrlSecurity;
    }

    /**
     * A server bean with 0 or a negative limit is rewritten to 5 on first read. For example,
     * bankCardMax = -1 returns 5, and the bean keeps 5 afterwards.
     */
    public int getBankCardMax() {
        if (config.bankCardMax <= 0) {
            config.bankCardMax = DEFAULT_BANK_CARD_MAX;
        }
        return config.bankCardMax;
    }
    
    public AppConfigBean getConfig() {
		return config;
	}
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * On success, config is replaced only by a non-null bean, and the callback always gets
     * isSuccess true, even with a null bean. On failure the current config stays and the callback
     * gets false and null.
     */
    public void fetchConfig(RequestTask<AppConfigBean> task, final ConfigCallback callback) {
        ServerApi.getAppConfig(task, new RequestTask.SimpleCallback<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean result) {
            	Log.d("result", "result"+result);
                configLoaded = result != null;
                try {
                    if (result != null) {
                        config = result;
                    }
                    saveConfig(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(true, result);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        });
    }

    /**
     * Writes only non-empty fields, so an empty server value leaves the older cached value in
     * prefs. Other fields, such as bankCardMax, are not persisted.
     */
    private void saveConfig(AppConfigBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.accountMonitor)) {
            prefs.put("accountMonitor", bean.accountMonitor);
        }
        if (!TextUtils.isEmpty(bean.iconUrlSecurity)) {
            prefs.put("iconUrlSecurity", bean.iconUrlSecurity);
        }
        if (!TextUtils.isEmpty(bean.maxLimitDayBankName)) {
            prefs.put("maxLimitDayBankName", bean.maxLimitDayBankName);
        }
    }

    private void loadCachedConfig() {
        if (config == null) {
            config = new AppConfigBean();
        }
        // The second argument is the value used when nothing has been cached yet.
        config.accountMonitor = prefs.get("accountMonitor", "短期理财领跑者");
        config.iconUrlSecurity = prefs.get("iconUrlSecurity", "");
        config.maxLimitDayBankName = prefs.get("maxLimitDayBankName", "");
    }


    /**
     * Receives the outcome of fetchConfig on the request's callback path.
     */
    public interface ConfigCallback {
        void onResult(boolean isSuccess, AppConfigBean config);
    }
}
