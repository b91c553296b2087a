package cn.privono.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.luki.x.XParser;
import com.luki.x.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import cn.privono.app.bean.StatisticBean;
import cn.privono.app.ui.SudokuUnlockActivity;
import unnamed.ActivityLauncher;
import unnamed.DaoManager;
import unnamed.FourIntHolder;
import unnamed.ImageLoader2;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;

/**
 * The application: keeps the open activities in a stack, and sets up what the screens read later
 * (preferences and the image loader at once, the start screen reads the image cache in onCreate;
 * the databases once the start screen has its permissions).
 */
public class StoneApp extends Application {

    private static StoneApp instance;
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity resumedActivity;
    private static Activity pausedActivity;

    /** Smallest id of an on-sale project in the last project list. */
    public static long minProjectId;

    /** The activity popup read from the app config at start (position, id, max times, type). */
    public FourIntHolder popupHolder;

    private final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // the screen that paused last comes back with no other screen of the app resumed in
            // between: the app was in the background. With a gesture password set, it is asked for
            // (the start screen and the guide don't report here).
            boolean back = activity == pausedActivity;
            pausedActivity = null;
            setActive(activity, true);
            if (back && !(activity instanceof SudokuUnlockActivity)
                    && !TextUtils.isEmpty(PrefsHelper.getInstance().get("SUDOKO_PWD", ""))) {
                ActivityLauncher.startSudokuUnlock(activity, 4);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            pausedActivity = activity;
            setActive(activity, false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsHelper.init(this);
        ImageLoader2.init(this);
        new Handler(Looper.getMainLooper()).post(this::reportUsage);
    }

    /**
     * At each start, once the app is up: the activation, once per install, and the behaviour
     * events stored since the last start, removed here once the server has them. Failures show
     * nothing; what wasn't taken is sent at the next start.
     */
    void reportUsage() {
        final PrefsHelper prefs = PrefsHelper.getInstance();
        if (!prefs.get("APP_ACTIVATED", false)) {
            ServerApi.activateApp(new RequestTask<String>(this), new RequestTask.QuietCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    prefs.put("APP_ACTIVATED", true);
                }
            });
        }
        final DBHelper db = XParser.INSTANCE.getDBHelper();
        final List<StatisticBean> events = db.selectBySelection(StatisticBean.class, null);
        ServerApi.uploadBehaviorStatistics(new RequestTask<String>(this), events, new RequestTask.QuietCallback<String>() {
            @Override
            public void onSuccess(String result) {
                db.delete(events);
            }
        });
    }

    public static StoneApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Runs once the start screen holds its permissions: the databases live in the app's storage.
     */
    public void initOnStartup() {
        DaoManager.getInstance();
    }

    /** Resume and pause of the app's activities, reported by the activities themselves. */
    public ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        setActive(activity, false);
        if (pausedActivity == activity) {
            pausedActivity = null;
        }
    }

    public static List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /** The newest open activity whose class has this simple name, or null. */
    public static Activity getActivity(String simpleName) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return activity;
            }
        }
        return null;
    }

    public static Activity findActivity(String simpleName) {
        return getActivity(simpleName);
    }

    public static Activity getActivityByName(String simpleName) {
        return getActivity(simpleName);
    }

    /** The activity in front: the resumed one, else the newest open one. */
    public static Activity getTopActivity() {
        if (resumedActivity != null) {
            return resumedActivity;
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Marks the activity as the one in front, or no longer in front. */
    public static void setActive(Activity activity, boolean active) {
        if (active) {
            resumedActivity = activity;
        } else if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /** Closes every open activity. */
    public static void exitApp() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
        activities.clear();
        resumedActivity = null;
    }

    public void exit() {
        exitApp();
    }
}
