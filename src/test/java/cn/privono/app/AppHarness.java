package cn.privono.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privono.app.R;
import com.privono.server.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.privono.app.BaseFragment;
import cn.privono.app.CommonActivity;
import cn.privono.app.bean.UserBean;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.SudokuUnlockActivity;
import cn.privono.app.ui.fragment.personal.RegisterSuccessActivity;
import cn.privono.app.ui.fragment.personal.VerifyCodeActivity;
import cn.privono.app.view.SudokuView;
import unnamed.AppInfo;
import unnamed.BankPickerDialog;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in backend on this machine, the app's statics reset between
 * tests (Robolectric keeps one class loader), the permissions the start screen asks for granted,
 * and helpers to start the launcher activity and follow the screens it opens.
 */
public abstract class AppHarness {

    @Rule
    public StubServerRule server = new StubServerRule();

    /** The first PrefsHelper of this class loader: classes that keep it in a static see this one. */
    private static Object firstPrefs;

    protected Application app;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.CALL_PHONE");
        Class<?> prefs = Class.forName("unnamed.PrefsHelper");
        Object current = prefs.getMethod("getInstance").invoke(null);
        if (firstPrefs == null) {
            firstPrefs = current;
        } else {
            set(prefs, "defaultInstance", firstPrefs);
            ((java.util.Map<String, Object>) get(prefs, "instances")).put("config.xml", firstPrefs);
        }
        prefs.getMethod("clear").invoke(firstPrefs);
        ((List<?>) get(StoneApp.class, "activities")).clear();
        set(StoneApp.class, "resumedActivity", null);
        set(Class.forName("unnamed.AccountManager"), "instance", null);
        set(Class.forName("unnamed.AppInfo"), "instance", null);
        set(Class.forName("unnamed.DaoManager"), "instance", null);
        // StartActivity keeps an ad's 3 s splash in a static; each test starts with the 1 s one
        set(Class.forName("cn.privono.app.ui.StartActivity"), "animationDuration", 1000);
        SudokuUnlockActivity.isActive = false;
        BankPickerDialog.walletType = BankPickerDialog.TYPE_RECHARGE;
        // the lists of earlier tests' screens (never detached) stay in the main thread's prefetcher
        ((ThreadLocal<?>) get(Class.forName("android.support.v7.widget.GapWorker"), "sGapWorker")).remove();
        Object luki = Class.forName("com.luki.x.XParser").getField("INSTANCE").get(null);
        Object db = get(luki, "dbHelper");
        set(db, "db", null);
        ((java.util.Set<?>) get(db, "createdTables")).clear();
    }

    /** Starts the activity the manifest names as MAIN/LAUNCHER, the way the launcher does. */
    protected Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            fail("no launcher activity in the manifest");
        }
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    protected Activity start(Intent intent) {
        try {
            ComponentName c = intent.getComponent();
            Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until some activity is started, then creates and resumes it. */
    protected Activity follow() {
        Intent next = waitFor("an activity to be started", () -> shadowOf(app).getNextStartedActivity());
        return start(next);
    }

    /** Waits for the next started activity and checks its class. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Activity a = follow();
        if (!expected.isInstance(a)) {
            fail("expected " + expected.getSimpleName() + " but " + a.getClass().getSimpleName() + " was started");
        }
        return expected.cast(a);
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets background work (requests to the stand-in server) finish: runs the main looper and
     * waits, up to 20 s, until the value is not null (or true).
     */
    protected <T> T waitFor(String what, Callable<T> value) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            try {
                T v = value.call();
                if (v != null && !Boolean.FALSE.equals(v)) {
                    return v;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request to the server or background task runs and the main looper has nothing due. */
    protected void settle() {
        int[] quiet = {0};
        waitFor("the requests to end", () -> {
            quiet[0] = busy() ? 0 : quiet[0] + 1;
            Thread.sleep(30);
            return quiet[0] == 3;
        });
        idle();
    }

    /**
     * The requests a test leaves running end within it: their answers go to its main looper, which
     * is reset before the next test, and reach no later test (its screens, its user, its toasts).
     */
    @After
    public void letRequestsEnd() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            quiet = busy() ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    private static boolean busy() throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) get(RequestTask.class, "executor");
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) com.luki.x.task.base.AsyncTask.THREAD_POOL_EXECUTOR;
        return requests.getActiveCount() > 0 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
    }

    /** The first visible TextView under the view whose text contains the text, or null. */
    public static View findText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All visible text under the view, one line per TextView. */
    public static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    protected static Object get(Object target, String name) throws Exception {
        Field f = field(target instanceof Class ? (Class<?>) target : target.getClass(), name);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        Field f = field(target instanceof Class ? (Class<?>) target : target.getClass(), name);
        f.set(Modifier.isStatic(f.getModifiers()) ? null : target, value);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** What one request of the app's client brought back: the result, or the failure code and message. */
    protected static final class Answer<T> {
        public T result;
        public int code;
        public String msg;
        public boolean retried;
        boolean done;

        public boolean ok() {
            return done && code == 0;
        }
    }

    /** Runs one ServerApi call (given a new RequestTask and a callback) and waits for its answer. */
    protected <T> Answer<T> call(BiConsumer<RequestTask<T>, RequestTask.ResultCallback<T>> api) {
        Answer<T> a = new Answer<>();
        api.accept(new RequestTask<T>(app), new RequestTask.ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                a.result = result;
                a.done = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                a.code = code;
                a.msg = msg;
                a.done = true;
            }

            @Override
            protected void onRetry() {
                a.retried = true;
            }
        });
        waitFor("an answer from the stand-in server", () -> a.done);
        return a;
    }

    /** Logs in as the login screen does: an SMS code for the number, login with it, the user saved. */
    protected UserBean logIn(String mobile) {
        Answer<String> sms = call((t, cb) -> ServerApi.requestSmsCode(t, mobile, cb));
        assertTrue(sms.msg, sms.ok());
        String code = server.server().lastSmsCode(mobile);
        Answer<UserBean> login = call((t, cb) -> ServerApi.login(t, mobile, code, "", cb));
        assertTrue(login.msg, login.ok());
        UserSession.saveUser(login.result);
        return login.result;
    }

    /**
     * What one class loader keeps for all tests and would pass from one test to the next: the rows
     * of the app's own SQLite tables (StoneDbHelper's single helper) and the event bus's
     * subscribers (screens of earlier tests).
     */
    @Before
    public void clearLocalTables() {
        android.database.sqlite.SQLiteDatabase db = unnamed.StoneDbHelper.getInstance().getWritableDatabase();
        db.delete(unnamed.MessageCenterDbManager.getTableName(), null, null);
        db.delete(unnamed.ProjectAlarmDao.getTableName(), null, null);
        unnamed.EventBus.getInstance().clear();
    }

    private final java.util.Set<Activity> paused = new java.util.HashSet<>();

    /** Pauses the activity, as when another screen opens over it. */
    protected void pause(Activity a) {
        controllerOf(a).pause();
        paused.add(a);
        idle();
    }

    /**
     * Brings back a paused activity, as when the screens over it close: those that finished are
     * destroyed first (their receivers go), then it resumes.
     */
    protected void resume(Activity a) {
        for (ActivityController<?> c : controllers) {
            Activity f = c.get();
            if (f.isFinishing() && !f.isDestroyed()) {
                (paused.remove(f) ? c : c.pause()).stop().destroy();
            }
        }
        if (paused.remove(a)) {
            controllerOf(a).resume();
        }
        idle();
    }

    protected ActivityController<?> controllerOf(Activity a) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError(a + " was not started by the harness");
    }

    /**
     * Logs in through the screens, as a user does, from the running main screen: Mine tab → login
     * link → the number → the code the stand-in server sent it → 登录 (a new number registers and
     * passes the success page with 完成). Ends on the main screen's Mine tab, resumed.
     */
    protected void logInFromMine(Activity main, String mobile) {
        main.findViewById(R.id.main_mine_layout).performClick();
        idle();
        main.findViewById(R.id.mine_login).performClick();
        Activity login = follow(CommonActivity.class);
        pause(main);
        String old = server.server().lastSmsCode(mobile);
        ((TextView) login.findViewById(R.id.scr3_login_phone)).setText(mobile);
        login.findViewById(R.id.scr3_login_next).performClick();
        Activity verify = follow(VerifyCodeActivity.class);
        pause(login);
        String code = waitFor("the SMS code", () -> {
            String c = server.server().lastSmsCode(mobile);
            return c != null && !c.equals(old) ? c : null;
        });
        ((TextView) verify.findViewById(R.id.login_account)).setText(code);
        verify.findViewById(R.id.login_login).performClick();
        waitFor("the login", verify::isFinishing);
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && RegisterSuccessActivity.class.getName().equals(next.getComponent().getClassName())) {
            follow().findViewById(R.id.complete).performClick();
        }
        resume(login);
        resume(main);
    }

    /**
     * From the launcher to the main screen for a user who saw the guide at this version: the start
     * config comes, the splash ends, the main screen opens and its first loads (and a pop-up the
     * config names) settle.
     */
    protected MainActivity startMain() {
        PrefsHelper.getInstance().put("SLIDE_VERSION", AppInfo.getInstance().getVersionCode());
        launch();
        waitFor("the start config", () -> !UserSession.getCardAuthStatus().isEmpty());
        idleFor(3000);   // the splash: 3 s once an ad is cached
        MainActivity main = follow(MainActivity.class);
        settle();
        return main;
    }

    /** The screen on top of the activity's stack once its transaction ran. */
    protected BaseFragment top(CommonActivity a) {
        idleFor(300);
        return a.getCurrentFragment();
    }

    /** The intent of the next started activity. */
    protected Intent opened() {
        return waitFor("a page to open", () -> shadowOf(app).getNextStartedActivity());
    }

    /** Runs the action with the phone's clock showing hh:mm and returns the page it opened. */
    protected Intent at(int hour, int minute, Runnable action) {
        while (System.currentTimeMillis() / 1000 % 60 > 57) {
            Thread.yield();   // not across a minute's end; real time: the fake clock stays
        }
        long utcMinutes = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 + minute - utcMinutes) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone keep = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "at"));
        try {
            action.run();
        } finally {
            TimeZone.setDefault(keep);
        }
        return opened();
    }

    /** A finger drag over the view: down, then moves by dy in steps, then up. */
    protected void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y + dy, 0));
        idle();
    }

    /** Draws the dots (digits 1-9, row by row) on the lock screen's pattern in one stroke. */
    protected void draw(Activity lock, String dots) {
        SudokuView view = lock.findViewById(R.id.sudoku_unlock);
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        assertTrue(cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= dots.length(); i++) {
            int d = dots.charAt(Math.min(i, dots.length() - 1)) - '1';
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (d % 3) + cell / 2;
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (d / 3) + cell / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        idle();
    }
}
