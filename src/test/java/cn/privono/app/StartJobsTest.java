/*
 * Drives the app from its launcher activity under Robolectric, checking the splash, the permission
 * chain, the start config and cached ad, the guide pager, the gesture lock at launch and the main
 * screen's tabs. Each test seeds preferences through the shared PrefsHelper before calling
 * launch(), because the start screen reads them to choose what comes next, and follow() then picks
 * up the activity it started. toMain chains skipGuide, launch and the splash wait. answer, tap and
 * newIntent each end with idle() so posted work runs before the next assertion, and server-fed
 * values are polled with waitFor rather than assumed ready.
 */
package cn.privono.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privono.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.privono.app.bean.UserBean;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.ScreenSlideActivity;
import cn.privono.app.ui.StartActivity;
import cn.privono.app.ui.SudokuUnlockActivity;
import cn.privono.app.ui.fragment.MineFragment;
import cn.privono.app.ui.fragment.ScreenSlidePageFragment;
import cn.privono.app.ui.two.NewRecommendFragment;
import cn.privono.app.ui.two.find.NewFindFragment;
import cn.privono.app.ui.two.list.NewProjectListFragment;
import unnamed.ActivityLauncher;
import unnamed.AppInfo;
import unnamed.FileUploader;
import unnamed.FourIntHolder;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch (splash, permissions, start config and ad), the guide pages, the main screen's tabs and
 * the gesture lock at launch: from the launcher activity on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppHarness {

    /** The default splash (1 s) and a little for its first frame. */
    private static final int SPLASH = 1100;

    /**
     * Fetched again before every test in prefs(); tests use it both to seed values the launch
     * reads and to check values the launch writes.
     */
    private PrefsHelper prefs;

    @Before
    public void prefs() {
        prefs = PrefsHelper.getInstance();
    }

    @Test
    public void launchLoadsConfigStoresNextAdAndOpensMain() {
        skipGuide();
        StartActivity start = (StartActivity) launch();
        // The config request's result is persisted into preferences, so polling the stored value
        // is how the test knows that request has finished.
        waitFor("the app config", () -> "400-000-0000".equals(prefs.get("phone_number", "")));
        // The holder counts as unset while its first value is 0, so the lambda yields null until
        // the popup detail has arrived.
        FourIntHolder popup = waitFor("the popup detail",
                () -> StoneApp.getInstance().popupHolder.getFirst() != 0 ? StoneApp.getInstance().popupHolder : null);
        assertEquals(1, popup.getSecond()); // home tab
        // The next ad's URL is stored for a later launch rather than shown now; the suffix check
        // waits for that store to happen.
        String ad = waitFor("the next ad", () -> prefs.get("StartActivity_Image", "").endsWith("startup.png")
                ? prefs.get("StartActivity_Image", "") : null);
        // The stored end time must lie in the future, or the next launch would skip the ad, as the
        // cached-ad test shows.
        assertTrue(prefs.get("img_end_time", 0L) > System.currentTimeMillis());
        // The image is fetched into the loader's disk cache under the same URL key, which is where
        // a later launch shows it from.
        waitFor("the ad in the disk cache", () -> ImageLoader.getInstance().getDiskCache().get(ad).exists());
        // StartActivity starts MainActivity only once the splash time has been idled.
        idleFor(SPLASH);
        MainActivity main = follow(MainActivity.class);
        assertTrue(start.isFinishing());
        assertShown(main, NewRecommendFragment.class);
    }

    @Test
    public void permissionChainAsksLocationPhoneStorageThenLoads() {
        // Every permission the chain asks for is denied up front, so each request reaches
        // onRequestPermissionsResult instead of being skipped as already held.
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        skipGuide();
        StartActivity start = (StartActivity) launch();
        // The requests must arrive as 1002, then 1003, then 1004; answer asserts each code, so a
        // reordered chain fails here.
        answer(start, 1002, true);
        answer(start, 1003, true);
        // Granting request 1003 is recorded in the permission_phone preference.
        assertTrue(prefs.get("permission_phone", false));
        // Denying request 1004 does not stop the launch: a dialog explains the need for storage,
        // and the splash still leads on to MainActivity.
        answer(start, 1004, false);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(textOf(refused.getWindow().getDecorView()).contains("需要存储权限"));
        idleFor(SPLASH);
        follow(MainActivity.class);
    }

    @Test
    public void firstLaunchShowsGuideOnceAndLastPageEntersApp() {
        // No SLIDE_VERSION is stored yet, so this first launch goes to the guide.
        launch();
        idleFor(SPLASH);
        ScreenSlideActivity slide = follow(ScreenSlideActivity.class);
        ViewPager pager = slide.findViewById(R.id.pager);
        // Four guide pages; a tap on the first must start nothing, and only the last page enters
        // the app.
        assertEquals(4, pager.getAdapter().getCount());
        page(slide, 0).performClick();
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Paging with idle() between steps lets the dot indicator follow, so after page 3 its
        // fourth dot is the selected one.
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
            idle();
        }
        assertTrue(((android.view.ViewGroup) slide.findViewById(R.id.slide_point_layout)).getChildAt(3).isSelected());
        page(slide, 3).performClick();
        follow(MainActivity.class);
        // Entering from the last page stores the current version code, the same value skipGuide
        // sets by hand.
        assertEquals(AppInfo.getInstance().getVersionCode(), (int) prefs.get("SLIDE_VERSION", 0));

        // A second launch at the same version goes straight to MainActivity.
        launch();
        idleFor(SPLASH);
        follow(MainActivity.class);
    }

    @Test
    public void savedPatternLocksLaunchUntilDrawn() {
        skipGuide();
        // The lock is stored as the MD5 of the digit string, so a drawn pattern opens it only when
        // it hashes to the same value.
        prefs.put("SUDOKO_PWD", FileUploader.md5("14789"));
        launch();
        idleFor(SPLASH);
        SudokuUnlockActivity lock = follow(SudokuUnlockActivity.class);
        // Extra _TYPE 3 is the mode the launch starts the lock in.
        assertEquals(3, lock.getIntent().getIntExtra("_TYPE", 0));
        // A wrong pattern puts the end-of-attempt error in the hint and starts no activity.
        draw(lock, "12369");
        assertEquals(lock.getString(R.string.sudoko_login_error_endhint),
                ((TextView) lock.findViewById(R.id.sudoku_hint)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        draw(lock, "14789");
        follow(MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void cachedAdShowsForThreeSecondsOnlyInsideItsWindow() throws Exception {
        skipGuide();
        launch();
        waitFor("the ad in the disk cache", () -> !prefs.get("StartActivity_Image", "").isEmpty()
                && ImageLoader.getInstance().getDiskCache().get(prefs.get("StartActivity_Image", "")).exists());
        idleFor(SPLASH);
        follow(MainActivity.class);

        // Robolectric's SystemClock moves only as the looper is idled, so the difference measures
        // how long the start screen held before MainActivity.
        long t = SystemClock.uptimeMillis();
        // The ad is now cached and inside its window, so this launch shows it for at least 3000 ms
        // and the ad area takes clicks.
        StartActivity start = (StartActivity) launch();
        follow(MainActivity.class);
        assertTrue(SystemClock.uptimeMillis() - t >= 3000);
        assertTrue(start.findViewById(R.id.rl_start).hasOnClickListeners());

        set(StartActivity.class, "animationDuration", 1000);
        prefs.put("img_end_time", System.currentTimeMillis() - 1);
        t = SystemClock.uptimeMillis();
        start = (StartActivity) launch();
        follow(MainActivity.class);
        assertTrue(SystemClock.uptimeMillis() - t < 3000);
        assertFalse(start.findViewById(R.id.rl_start).hasOnClickListeners());
    }

    @Test
    public void mainTabsByTapAndDoubleBackExits() {
        MainActivity main = toMain();
        assertShown(main, NewRecommendFragment.class);
        assertTrue(main.findViewById(R.id.main_recommend_iv).isSelected());
        // Without a login the red point stays gone; the logged-in test waits for it to appear.
        assertEquals(View.GONE, main.findViewById(R.id.red_point).getVisibility());
        tap(main, R.id.main_project_layout);
        assertShown(main, NewProjectListFragment.class);
        tap(main, R.id.main_find_layout);
        assertShown(main, NewFindFragment.class);
        tap(main, R.id.main_mine_layout);
        assertShown(main, MineFragment.class);
        assertTrue(main.findViewById(R.id.main_mine_iv).isSelected());
        tap(main, R.id.main_recommend_layout);
        assertShown(main, NewRecommendFragment.class);

        // The first back press only shows the toast and leaves the activity running; the second
        // one finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabFromDeepLinkAndIndexExtra() {
        // The link is resolved through the package manager, so MainActivity is reached through its
        // declared intent filter; index 4 selects the Mine tab.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("privono://main?index=4"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        link.setClassName(app, target.activityInfo.name);
        MainActivity main = (MainActivity) start(link);
        assertShown(main, MineFragment.class);

        // startMainAtIndex starts an activity; its intent is handed to the running MainActivity
        // through onNewIntent, which switches the tab without a new instance.
        ActivityLauncher.startMainAtIndex(main, 1);
        newIntent(main, shadowOf(app).getNextStartedActivity());
        assertShown(main, NewProjectListFragment.class);
        // A copy of the link carrying index 3 selects the Find tab.
        newIntent(main, new Intent(link).setData(Uri.parse("privono://main?index=3")));
        assertShown(main, NewFindFragment.class);
    }

    @Test
    public void loggedInLaunchRefreshesUserAndShowsCouponRedPoint() {
        // Logging in through the app's own requests before the launch means the launch finds a
        // saved user.
        login("13800000001");
        // Emptied so the wait below only passes once the launch's user-info refresh writes the
        // value again.
        prefs.put("risk_Test_Url", "");
        skipGuide();
        launch();
        waitFor("the user info", () -> !prefs.get("risk_Test_Url", "").isEmpty());
        idleFor(SPLASH);
        MainActivity main = follow(MainActivity.class);
        waitFor("the coupon red point", () -> main.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noNetworkStartsOfflineAndReceiverReloadsTab() {
        skipGuide();
        // A stale ad URL is seeded; offline, the launch overwrites it with an empty string, so the
        // default x is not returned.
        prefs.put("StartActivity_Image", "http://127.0.0.1/old.png");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back for the receiver step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        String offline = app.getString(R.string.network_error);

        MainActivity main = toMain();
        assertTrue(ShadowToast.showedToast(offline));
        assertEquals("", prefs.get("StartActivity_Image", "x"));
        assertShown(main, NewRecommendFragment.class);
        ShadowToast.reset();
        tap(main, R.id.main_project_layout);
        assertTrue(ShadowToast.showedToast(offline));
        // The list view is held across the reconnect: the same view must later show the project,
        // so the tab reloads in place.
        View list = shown(main).getView();
        assertFalse(textOf(list).contains("稳盈宝"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast is what triggers the reload; restoring the network alone
        // changes nothing the app hears.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the project list", () -> textOf(list).contains("稳盈宝"));
    }

    // ------------------------------------------------------------------ helpers

    /** The guide was seen at this version: the launch goes past it. */
    private void skipGuide() {
        prefs.put("SLIDE_VERSION", AppInfo.getInstance().getVersionCode());
    }

    /** Launches the app with the guide already seen and lets the 1 s splash end. */
    private MainActivity toMain() {
        skipGuide();
        launch();
        idleFor(SPLASH);
        return follow(MainActivity.class);
    }

    /**
     * Hidden tabs stay added to the manager, so isHidden is what tells the shown tab apart;
     * returns null when no fragment matches.
     */
    private Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_frame && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Idles first so a pending transaction commits, and also requires a view, so a tab that is
     * added but not yet created fails.
     */
    private void assertShown(MainActivity main, Class<? extends Fragment> tab) {
        idle();
        Fragment f = shown(main);
        assertTrue("shown: " + f, tab.isInstance(f) && f.getView() != null);
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Matches by the fragment's page index, not its place in the fragment list; fails when that
     * page's fragment is not present.
     */
    private View page(ScreenSlideActivity slide, int index) {
        for (Fragment f : slide.getSupportFragmentManager().getFragments()) {
            if (((ScreenSlidePageFragment) f).getPageIndex() == index) {
                return f.getView().findViewById(R.id.image);
            }
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * Only activities started through the harness have a controller, and the intent goes through
     * it so the onNewIntent lifecycle runs.
     */
    private void newIntent(Activity activity, Intent intent) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                c.newIntent(intent);
                idle();
                return;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Answers the permission request the activity made last. */
    private void answer(Activity activity, int code, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only a denial needs
        // filling; on grant the shadow app is also told, so later permission checks see it.
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(code, asked.requestedPermissions, results);
        idle();
    }

    /** Logs in through the app's own requests (SMS code from the stand-in server's inbox). */
    private void login(String mobile) {
        // The SMS request's result is ignored; the code is read from the server's record of the
        // last code sent to this mobile.
        ServerApi.requestSmsCode(new RequestTask<String>(app), mobile, new RequestTask.SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
        String code = waitFor("the SMS code", () -> server.server().lastSmsCode(mobile));
        // A one-element array lets the callback hand the user back to the polling lambda.
        UserBean[] user = new UserBean[1];
        ServerApi.login(new RequestTask<UserBean>(app), mobile, code, "", new RequestTask.SimpleCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                user[0] = result;
            }
        });
        // Saving the user makes later launches start logged in.
        UserSession.saveUser(waitFor("the login", () -> user[0]));
    }
}
