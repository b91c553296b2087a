package unnamed;

import android.content.Context;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.UserBean;

/**
 * The app's account-wide objects: the session, the app config, the skin and the user info.
 */
public class AccountManager {

    private static AccountManager instance;
    private static boolean firstLaunch;

    private final Context context;
    private AppConfigManager configManager;
    private SkinManager skinManager;
    private final AccountState accountState = new AccountState();
    private final RefreshState refreshState = new RefreshState();
    private UserInfo userInfo;

    private AccountManager(Context context) {
        this.context = context;
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager(StoneApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public static boolean isLogin() {
        return UserSession.isLoggedIn();
    }

    /** True on the first start after installing (no guide version saved yet). */
    public static void setFirstLaunch(boolean first) {
        firstLaunch = first;
    }

    public UserSession getSession() {
        return UserSession.getInstance();
    }

    public synchronized AppConfigManager getConfigManager() {
        if (configManager == null) {
            configManager = new AppConfigManager(context);
        }
        return configManager;
    }

    public AppConfigManager getConfig() {
        return getConfigManager();
    }

    public AppConfigManager getStorage() {
        return getConfigManager();
    }

    public AppConfigManager getScreenInfo() {
        return getConfigManager();
    }

    public synchronized SkinManager getSkinManager() {
        if (skinManager == null) {
            skinManager = new SkinManager(context);
        }
        return skinManager;
    }

    /** The remote skin is held back while the new-user guide shows. */
    public boolean isSkinDisabled() {
        return PrefsHelper.getInstance().get(AppSettings.SHOW_GUIDE_KEY, false);
    }

    public AccountState getAccountState() {
        return accountState;
    }

    public RefreshState getRefreshState() {
        return refreshState;
    }

    public synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo(context);
        }
        return userInfo;
    }

    /** Whether the account changed (login, logout) since the account tab last refreshed. */
    public static class AccountState {
        private boolean changed;

        public void setChanged(boolean changed) {
            this.changed = changed;
        }
    }

    /** Whether the project list is being pulled to refresh. */
    public static class RefreshState {
        private boolean refreshing;

        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }
    }

    /** Fetches the logged-in user again and saves it into the session. */
    public static class UserInfo {
        private final RequestTask<UserBean> task;

        UserInfo(Context context) {
            task = new RequestTask<>(context);
        }

        /** Without force, a refresh still running is not repeated. */
        public void refresh(boolean force) {
            if (!UserSession.isLoggedIn() || (!force && task.isTasking())) {
                return;
            }
            ServerApi.getUserInfo(task, new RequestTask.ResultCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean user) {
                    user.token = UserSession.getToken();
                    UserSession.saveUser(user);
                }
            });
        }
    }
}
