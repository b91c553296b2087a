/*
 * Robolectric tests that drive the app through push broadcasts, web-page bridge calls and direct
 * action dispatch, then check which activity, fragment, dialog, notification, toast, stored record
 * or server report results. A push goes to the app's receiver; next() takes the intent the app
 * started and either hands it to the running MainActivity through newIntent or starts a new
 * activity with the harness. Web pages are reached through the shadow WebView, which exposes the
 * loaded URL, the evaluated script and the "JSConfirm" bridge object. The harness supplies the
 * shared state: the application, the test server with its in-memory store, the list of activity
 * controllers, and the helpers logIn, idle, settle and waitFor. Static state is reset around each
 * test: the sound and plugin singletons before it, and the share-result switch after it.
 */
package cn.privono.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.luki.x.XParser;
import com.privono.app.R;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import cn.privono.app.bean.ElectronicContractBean;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.ui.ConversationActivity;
import cn.privono.app.ui.InvestRecordActivity;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.NoNetworkActivity;
import cn.privono.app.ui.fragment.AllAssetsFragment;
import cn.privono.app.ui.fragment.InvestFragment;
import cn.privono.app.ui.fragment.NewProjectDetailFragment;
import cn.privono.app.ui.fragment.ShareFragment;
import cn.privono.app.ui.fragment.TestFragment;
import cn.privono.app.ui.fragment.TicketFragment;
import cn.privono.app.ui.fragment.WalletDetailFragment;
import cn.privono.app.ui.fragment.WalletFragment;
import cn.privono.app.ui.fragment.WalletInOutFragment;
import cn.privono.app.ui.fragment.base.PDFViewFragment;
import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.ui.fragment.base.WebCustomFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.ui.fragment.personal.InvestDetailFragment;
import cn.privono.app.ui.fragment.personal.LoginFragment;
import cn.privono.app.ui.fragment.personal.ModifyBankInfoFragment;
import cn.privono.app.ui.fragment.personal.PersonalFragment;
import cn.privono.app.view.autodrag.XCustomWebView;
import cn.privono.app.widget.AlbumShowDialog;
import unnamed.ActivityLauncher;
import unnamed.BankPickerDialog;
import unnamed.IncomeRecordFragment;
import unnamed.PersonalMessageFragment;
import unnamed.PluginLoader;
import unnamed.ServerApi;
import unnamed.ServiceDialog;
import unnamed.ShareDialog;
import unnamed.SoundPlayer;
import unnamed.UserSession;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages and their JavaScript bridge, push, the action dispatch, receivers, the image viewer,
 * the PDF viewer, the conversation screen, plugin fragments and the behaviour statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPushJobsTest extends AppHarness {

    /**
     * The user every logged-in test signs in as; the statistics test also expects this exact value
     * as the stored event's username.
     */
    private static final String USER = "13800000001";

    /** Singletons a new start of the app has afresh: the sound pool, the plugin check. */
    @Before
    public void freshSingletons() throws Exception {
        set(SoundPlayer.class, "instance", null);
        set(PluginLoader.class, "pluginClassLoader", null);
        // With the class loader cleared, these values make the next fragment start check for the
        // plugin jar again, as at a fresh app start. The plugin test calls this method in the
        // middle of a test for exactly that reason.
        PluginLoader.pluginVersion = 0;
        PluginLoader.pluginEnabled = true;
    }

    /**
     * ShareAction's test switch is static, so a test that turns it on would otherwise make shares
     * succeed in every test that runs after it.
     */
    @After
    public void shareFailsAgain() {
        ShareAction.setTestShared(false);
    }

    // ------------------------------------------------------------------ helpers

    /** Delivers a broadcast as the JPush SDK does: its action, the app's category and package. */
    private void push(String action, String extra) {
        // The extra is stored under the key the receiver reads. A null extra sends no payload at
        // all, which receiverBranches uses to check that a payload-less message neither shows nor
        // starts anything.
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(app.getPackageName());
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        app.sendBroadcast(intent);
        // Runs the main looper so the receiver, and whatever it posts, finishes before the caller
        // asserts.
        idle();
    }

    /**
     * The next activity the app starts. MainActivity is singleTask: while one runs, the intent
     * goes to its onNewIntent.
     */
    private Activity next() {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts, each only once. waitFor polls because the start may be posted after the
        // broadcast.
        Intent intent = waitFor("an activity to be started", () -> shadowOf(app).getNextStartedActivity());
        // This reproduces singleTask behaviour: the intent goes to the live MainActivity instead
        // of creating a second instance.
        if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            for (ActivityController<?> c : controllers) {
                // A finishing MainActivity is skipped, so an intent is never delivered to one
                // being torn down.
                if (c.get() instanceof MainActivity && !c.get().isFinishing()) {
                    c.newIntent(intent);
                    idle();
                    return c.get();
                }
            }
        }
        // Anything else, or a MainActivity intent with no live instance, is built and started by
        // the harness.
        return start(intent);
    }

    /** The activity has finished: it goes through pause, stop and destroy as on a device. */
    private void leave(Activity a) {
        // Matches by identity against every controller the harness created.
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) {
                // Under Robolectric, finish() only marks an activity as finishing; its pause, stop
                // and destroy callbacks run only when the controller drives them.
                c.pause().stop().destroy();
            }
        }
    }

    /** A tapped push notification whose action opens a web page: the app starts from the push. */
    private CommonActivity openWebFromPush(String json) {
        // A tapped notification first brings up MainActivity, which then starts the CommonActivity
        // holding the web fragment. The two next() calls take these starts in that order.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", json);
        assertTrue(next() instanceof MainActivity);
        CommonActivity web = (CommonActivity) next();
        assertTrue(web.getCurrentFragment() instanceof WebPowerfulFragment);
        return web;
    }

    private CommonActivity openWeb(String url) {
        // The URL is spliced into the JSON without escaping, so callers pass URLs without quotes.
        // For example, page("act") gives {"action":5,"url":"<root>/h5/act"}.
        return openWebFromPush("{\"action\":5,\"url\":\"" + url + "\"}");
    }

    private static ShadowWebView web(Activity a) {
        // Each screen under test hosts its page in the view with id webView; the shadow records
        // what was loaded and evaluated in it.
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    private static JSConfirm bridge(Activity a) {
        // Returns the object the page registered under the name "JSConfirm", so tests can call
        // bridge methods directly as page script would.
        return (JSConfirm) web(a).getJavascriptInterface("JSConfirm");
    }

    /**
     * Searches only the activity's own fragment manager, not child managers. It returns the first
     * fragment of the given type, or null when there is none; the image-viewer test uses the null
     * to confirm the viewer closed.
     */
    private static <T> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private String page(String name) {
        // For example, page("act") gives <root>/h5/act on the local test server.
        return server.getRootUrl() + "/h5/" + name;
    }

    private String picture(String name) {
        // For example, picture("big") gives <root>/files/img/big.png.
        return server.getRootUrl() + "/files/img/" + name + ".png";
    }

    /** What a web page's call pushed onto its screen; back, once its loads have ended, returns to the page. */
    private Class<?> opened(CommonActivity web, Runnable call) {
        call.run();
        idle();
        // The top fragment is read before back is pressed, so the returned class is what the call
        // opened, even though back then removes it.
        BaseFragment top = web.getCurrentFragment();
        if (!(top instanceof WebPowerfulFragment)) {
            // Waiting for the opened screen's loads first keeps its pending requests from
            // finishing after it is gone. idleFor(200) then lets the back transition complete
            // before the next call.
            settle();
            web.onBackPressed();
            idleFor(200);
        }
        // If the call opened nothing in this activity, the web fragment is still on top and its
        // class is returned.
        return top.getClass();
    }

    /** The screen the dispatch started (a list's adapter for a list), or null when nothing was started. */
    private Object startedClass() {
        idle();
        // Consumes the intent, so each dispatch is checked against its own start only.
        Intent i = shadowOf(app).getNextStartedActivity();
        // List screens carry their adapter in LIST_ADAPTER and other screens carry the fragment
        // class in _CLASS. The action table compares against whichever one is present.
        return i == null ? null : i.hasExtra("LIST_ADAPTER") ? i.getSerializableExtra("LIST_ADAPTER")
                : i.getSerializableExtra("_CLASS");
    }

    // ------------------------------------------------------------------ web pages

    @Test
    public void webPageFromPushLoadsUrlWithTokenAndOtherDataAsHtml() {
        logIn(USER);
        CommonActivity web = openWeb(page("act"));
        // The token is URL-encoded and appended as the first query parameter, because the page URL
        // has none.
        assertEquals(page("act") + "?token=" + android.net.Uri.encode(UserSession.getToken()), web(web).getLastLoadedUrl());
        // The bridge hands the same session token to page script.
        assertEquals(UserSession.getToken(), bridge(web).getData());
        // a link on the page's own host stays in the view; one to another host, where the page
        // would get the bridge (and the token), opens in the browser
        WebView view = web.findViewById(R.id.webView);
        // false means the WebView loads the link itself, and no activity is started.
        assertFalse(web(web).getWebViewClient().shouldOverrideUrlLoading(view, page("more")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(web(web).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/a"));
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://other.example/a", outside.getDataString());

        // The first page is finished and torn down before the second push, so the next activity
        // started is the new page and not the old one.
        web.onBackPressed();
        leave(web);
        // A url value that is HTML rather than an address is loaded as data, prefixed with a style
        // rule that sizes images to the full width.
        CommonActivity html = openWebFromPush("{\"action\":5,\"url\":\"<p>活动说明</p>\"}");
        ShadowWebView.LoadDataWithBaseURL loaded = web(html).getLastLoadDataWithBaseURL();
        assertEquals("<style> img{width:100%;}</style><p>活动说明</p>", loaded.data);
        assertEquals("text/html", loaded.mimeType);
    }

    @Test
    public void webPageReloadsWithTheTokenOnLogin() {
        CommonActivity web = openWeb(page("act"));
        // Before login the URL carries no token at all.
        assertEquals(page("act"), web(web).getLastLoadedUrl());
        logIn(USER);
        // The open page reloads on this broadcast, now with the token from the session that logIn
        // just created.
        app.sendBroadcast(new Intent("cn.stlc.app.login.success"));
        idle();
        assertTrue(web(web).getLastLoadedUrl().startsWith(page("act") + "?token="));
    }

    @Test
    public void projectDetailInfoTabsLoadTheirPagesInTheEmbeddedView() throws Exception {
        logIn(USER);
        startMain();
        // Action 6 with id 102 opens the project detail, reached through MainActivity as with
        // every tapped push.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"action\":6,\"id\":102}");
        next();
        CommonActivity detail = (CommonActivity) next();
        List<String> urls = new java.util.ArrayList<>();
        // The detail page's info tabs are WebCustomFragments inside its child fragment manager, so
        // they are collected from there in that manager's order.
        for (Fragment f : detail.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof WebCustomFragment) {
                WebView view = f.getView().findViewById(R.id.webView);
                assertTrue(view instanceof XCustomWebView);
                urls.add(shadowOf(view).getLastLoadedUrl());
            }
        }
        // These page URLs already carry projectid, so the token is added with & instead of ?.
        String token = "&token=" + android.net.Uri.encode(UserSession.getToken());
        assertEquals(Arrays.asList(page("Protocol/repaymentSource.html?projectid=102") + token,
                page("Protocol/investmentDirection?projectid=102") + token), urls);
    }

    @Test
    public void pageShareReportsTheResultToTheServerAndThePage() throws Exception {
        logIn(USER);
        CommonActivity web = openWeb(page("act"));
        // The label inv1 is expected back unchanged in the server's share report.
        bridge(web).share("{\"title\":\"邀请\",\"content\":\"一起赚\",\"url\":\"" + page("invite")
                + "\",\"label\":\"inv1\"}");
        idle();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.dialog_share_grid);
        // A general page share offers four targets. The dedicated share calls further down offer
        // two and one.
        assertEquals(4, grid.getAdapter().getCount());
        // With the switch on, the share completes successfully, so the toast, the page callback
        // and the report all carry the success status "1".
        ShareAction.setTestShared(true);
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("getFromAndroid('1')", waitFor("the page told", () -> web(web).getLastEvaluatedJavascript()));
        // The server's store is read by reflection. Its reports list is filled from the server
        // thread, so waitFor polls for the last entry.
        List<JsonObject> reports = (List<JsonObject>) get(get(server.server(), "store"), "reports");
        JsonObject report = waitFor("the report", () -> reports.isEmpty() ? null : reports.get(reports.size() - 1));
        assertEquals("1", report.get("status").getAsString());
        assertEquals("weixin", report.get("sharePlatform").getAsString());
        assertEquals("inv1", report.get("label").getAsString());
        assertEquals("邀请", report.get("shareTitle").getAsString());
    }

    // ------------------------------------------------------------------ the bridge

    @Test
    public void bridgeOpensWhatThePageAsksFor() {
        CommonActivity web = openWeb(page("act"));
        JSConfirm js = bridge(web);
        // buy accepts either a bare project id or JSON with project_id; both open the invest
        // screen.
        assertEquals(InvestFragment.class, opened(web, () -> js.buy(102L)));
        assertEquals(InvestFragment.class, opened(web, () -> js.buy("{\"project_id\":102}")));
        assertEquals(NewProjectDetailFragment.class, opened(web, () -> js.toProjectDetail(102)));
        assertEquals(NewProjectDetailFragment.class, opened(web, () -> js.productDetail("{\"project_id\":102}")));
        // A project id of -1 opens the wallet detail instead of a project.
        assertEquals(WalletDetailFragment.class, opened(web, () -> js.toProjectDetail(-1)));

        js.call();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceDialog);
        ShadowDialog.getLatestDialog().dismiss();
        js.shareToWx("{\"title\":\"t\",\"content\":\"c\",\"url\":\"u\"}");
        idle();
        assertEquals(2, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_grid)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        js.shareMinAppToWx("{\"title\":\"t\",\"content\":\"c\",\"url\":\"u\",\"userName\":\"gh_1\",\"path\":\"p\"}");
        idle();
        assertEquals(1, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_grid)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        js.shareForInvite("A1");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Any exception from toast fails the test as an assertion failure rather than as a test
        // error.
        try {
            js.toast("{\"type\":1,\"msg\":\"已领取\"}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        js.openInBrowser("https://example.org/x");
        idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/x", browser.getDataString());
        // The analytics calls are only run to confirm they return normally; nothing about them is
        // asserted.
        js.sendUMengEvent("e1", "l");
        js.sendUMengMapEvent("e2", "{\"a\":\"1\"}");
        // goBack finishes the whole activity rather than popping a fragment.
        js.goBack();
        idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeJumpsToMainTabs() throws Exception {
        CommonActivity web = openWeb(page("act"));
        // Looks up the MainActivity the push started. Each tab call below starts it again, and
        // next() delivers that intent through onNewIntent to this same instance.
        MainActivity main = (MainActivity) StoneApp.getActivity("MainActivity");
        bridge(web).fiance();
        assertEquals(main, next());
        // selectedTab is private, so it is read by reflection after each switch.
        assertEquals(MainActivity.TAB_PROJECT, get(main, "selectedTab"));
        bridge(web).mine();
        next();
        assertEquals(MainActivity.TAB_MINE, get(main, "selectedTab"));
        bridge(web).home();
        next();
        assertEquals(MainActivity.TAB_RECOMMEND, get(main, "selectedTab"));
        bridge(web).find();
        next();
        assertEquals(MainActivity.TAB_FIND, get(main, "selectedTab"));
    }

    @Test
    public void bridgeSendsALoggedOutUserToLoginAndALoggedInUserOn() {
        CommonActivity web = openWeb(page("act"));
        JSConfirm js = bridge(web);
        // Each of these calls needs a signed-in user; without one, each opens the login form in
        // the web page's own activity.
        Runnable[] calls = {js::toTicketList, js::toUserCenter, js::toQrcode, js::toWallet, js::toInvestment,
                js::toAccumulateEarn, js::toFundsTunOut, js::toTotalAsset, js::login, js::toLogin, () -> js.toMain(4)};
        for (Runnable c : calls) {
            assertEquals(LoginFragment.class, opened(web, c));
        }

        logIn(USER);
        assertEquals(TicketFragment.class, opened(web, js::toAllTickets));
        assertEquals(PersonalFragment.class, opened(web, js::toAccountCenter));
        assertEquals(ShareFragment.class, opened(web, js::toShareAPP));
        assertEquals(WalletFragment.class, opened(web, js::toWallet));
        assertEquals(StoneListFragment.class, opened(web, js::toAccumulateEarn));
        assertEquals(WalletInOutFragment.class, opened(web, js::toFundsTunOut));
        // Unlike the other targets, the investment list is a separate activity, not a fragment
        // pushed onto this screen.
        js.toInvestment();
        idle();
        assertEquals(InvestRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        js.toTotalAsset();
        // The total-assets screen appears only after its data loads, so it is polled for instead
        // of using opened().
        waitFor("the total assets", () -> web.getCurrentFragment() instanceof AllAssetsFragment);
        web.onBackPressed();
        idleFor(200);
        // A signed-in user calling login gets only a toast; nothing is opened.
        js.login();
        idle();
        assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
        js.toMain(4);
        idle();
        // Signed in, toMain(4) neither pushes a fragment nor starts an activity.
        assertTrue(web.getCurrentFragment() instanceof WebPowerfulFragment);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedPictureIsInTheAlbumAndThePageIsTold() {
        CommonActivity web = openWeb(page("act"));
        bridge(web).savePicInPhone(picture("poster"));
        // The page hears of the result through evaluated script, after an asynchronous download,
        // hence the wait.
        assertEquals("isSaved('true')", waitFor("the page told", () -> web(web).getLastEvaluatedJavascript()));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "privono");
        // Exactly one file: the picture was saved once, into the privono folder under Pictures.
        assertEquals(1, album.listFiles().length);
        bridge(web).savePicInPhone(server.getRootUrl() + "/files/missing.png");
        // The last evaluated script still reads 'true' from the first save until the failed one
        // ends, so the wait is for the 'false' value itself.
        assertEquals("isSaved('false')", waitFor("the page told", () -> "isSaved('false')".equals(
                web(web).getLastEvaluatedJavascript()) ? web(web).getLastEvaluatedJavascript() : null));
    }

    // ------------------------------------------------------------------ image viewer

    @Test
    public void pagePictureOpensInTheViewerAndATapClosesIt() throws Exception {
        CommonActivity web = openWeb(page("act"));
        bridge(web).open(picture("big"));
        idle();
        // The viewer is a dialog fragment added to the web page's activity, so the activity's
        // fragment manager finds it.
        AlbumShowDialog viewer = fragment(web, AlbumShowDialog.class);
        assertNotNull(viewer);
        PhotoView photo = viewer.getView().findViewById(R.id.photoView);
        // The picture downloads asynchronously, so the wait covers both the drawable being set and
        // the view being shown.
        waitFor("the picture", () -> photo.getDrawable() != null && photo.isShown());
        tap(photo);
        assertNull(fragment(web, AlbumShowDialog.class));

        // A list of two pictures opens as a paged screen in the same activity, with one page per
        // URL.
        ActivityLauncher.startAlbumShow(web, Arrays.asList(picture("a"), picture("b")), "相册");
        idle();
        // The pager field is private, so it is read by reflection.
        ViewPager pager = (ViewPager) get(web.getCurrentFragment(), "pager");
        assertEquals(2, pager.getAdapter().getCount());
        PhotoView first = pager.getChildAt(0).findViewById(R.id.photoView);
        waitFor("the first picture", () -> first.getDrawable() != null);
        tap(first);
        idleFor(200);
        // A tap on a page closes the album and returns to the web page.
        assertTrue(web.getCurrentFragment() instanceof WebPowerfulFragment);
    }

    private void tap(View v) {
        // A down and an up at the same point, 50 ms apart, count as a tap. idleFor(500) lets tap
        // detection and the dismissal run.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(500);
    }

    // ------------------------------------------------------------------ push, actions

    @Test
    public void customMessageShowsANotificationThatOpensItsAction() throws Exception {
        // A custom message shows a notification built from its title and text, and plays the sound
        // chosen by soundType. Here soundType 3 is expected to play R.raw.yingbi1.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"action\":5,\"title\":\"到账提醒\",\"text\":\"回款已到账\","
                + "\"content\":\"您的回款1000元已到账\",\"soundType\":3,\"url\":\"" + page("act") + "\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("到账提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("回款已到账", shadowOf(shown.get(0)).getContentText().toString());
        // The sound pool is a private field of the singleton that @Before cleared, so only sounds
        // from this test are recorded.
        SoundPool pool = (SoundPool) get(SoundPlayer.getInstance(app), "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.yingbi1));

        // Starting the notification's saved intent stands in for tapping it; the app then starts
        // the page named in the payload.
        start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        CommonActivity web = (CommonActivity) next();
        assertEquals(page("act"), web(web).getLastLoadedUrl());
    }

    @Test
    public void receiverBranches() throws Exception {
        // A received notification only plays its sound. soundType 9 and 6 are expected to play the
        // two resources asserted here.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"soundType\":9}");
        SoundPool pool = (SoundPool) get(SoundPlayer.getInstance(app), "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.dapenti1));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"soundType\":6}");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.yingbi4));
        // Registration, a payload-less message and the rich-push callback must neither notify nor
        // start anything.
        push("cn.jpush.android.intent.REGISTRATION", null);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", null);
        push("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK", "{}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void actionDispatch() throws Exception {
        MainActivity main = (MainActivity) start(new Intent(app, MainActivity.class));
        // Indexed by action code, with slot 0 unused: actions 1 to 4 select these four main tabs.
        int[] tabs = {0, MainActivity.TAB_RECOMMEND, MainActivity.TAB_PROJECT, MainActivity.TAB_FIND, MainActivity.TAB_MINE};
        // Counting down makes each action change the tab, so a switch that did nothing would fail
        // the assert.
        for (int action = 4; action >= 1; action--) {
            ActionTools.toAction(action, null).doAction();
            assertEquals(tabs[action], get(main, "selectedTab"));
        }
        // Tab switches start no activity.
        assertNull(startedClass());
        // Indexed by action code; slots 0 to 4 are unused because the loop starts at 5, and null
        // means nothing was started. Action 10 shows the login difference: WalletDetailFragment
        // when logged out, WalletFragment once logged in.
        Object[] loggedOut = {null, null, null, null, null, WebPowerfulFragment.class, NewProjectDetailFragment.class,
                InvestFragment.class, PersonalFragment.class, ModifyBankInfoFragment.class, WalletDetailFragment.class,
                null, null, WebPowerfulFragment.class, null, LoginFragment.class, null, null, null, LoginFragment.class};
        Object[] loggedIn = {null, null, null, null, null, WebPowerfulFragment.class, NewProjectDetailFragment.class,
                InvestFragment.class, PersonalFragment.class, ModifyBankInfoFragment.class, WalletFragment.class,
                WebPowerfulFragment.class, PersonalMessageFragment.class, WebPowerfulFragment.class, TicketFragment.class,
                null, IncomeRecordFragment.class, WalletInOutFragment.class, InvestDetailFragment.class, null};
        for (Object[] expected : new Object[][]{loggedOut, loggedIn}) {
            for (int action = 5; action <= 19; action++) {
                // A code of 0 takes the action from the JSON. The payload carries an id, a card
                // number and a URL, so each action finds the field it needs.
                ActionTools.toAction(0, "{\"action\":" + action + ",\"id\":102,\"cardNo\":\"6222\",\"url\":\""
                        + page("a") + "\"}").doAction();
                assertEquals("action " + action, expected[action], startedClass());
            }
            // Edge cases that must start nothing: a web action with no url, action 18 with id 0,
            // and the unknown action 20.
            ActionTools.toAction(5, "{}").doAction();
            ActionTools.toAction(18, "{\"id\":0}").doAction();
            ActionTools.toAction(0, "{\"action\":20}").doAction();
            assertNull(startedClass());
            // The second pass of the loop runs signed in.
            logIn(USER);
        }
        // walletType is static; action 17 passes it on as the _TYPE extra of the screen it starts.
        BankPickerDialog.walletType = BankPickerDialog.TYPE_WITHDRAW;
        ActionTools.toAction(17, null).doAction();
        idle();
        assertEquals(BankPickerDialog.TYPE_WITHDRAW, shadowOf(app).getNextStartedActivity().getIntExtra("_TYPE", 0));
    }

    // ------------------------------------------------------------------ network (the main screen
    // reloading its tab: StartJobsTest.noNetworkStartsOfflineAndReceiverReloadsTab)

    @Test
    public void noNetworkScreenOpensTheSettingsAndClosesOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network is kept so it can be restored below; a null active network makes the
        // device count as offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<NoNetworkActivity> c = org.robolectric.Robolectric.buildActivity(NoNetworkActivity.class).setup();
        c.get().findViewById(R.id.set_work).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // Still offline, so the screen stays open after resuming.
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        c.get().findViewById(R.id.set_work).performClick();
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the next resume closes the screen.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
    }

    // ------------------------------------------------------------------ PDF

    @Test
    public void contractPdfIsShownAndSavedToDownloads() throws Exception {
        logIn(USER);
        Answer<List<InvestListBean>> investments = call((t, cb) -> ServerApi.getAllInvestDetails(t, 1, cb));
        // The first investment's recharge number is the order number used to fetch its contract,
        // and it is expected inside the PDF.
        String orderNo = investments.result.get(0).rechargeNo;
        Answer<ElectronicContractBean> contract = call((t, cb) -> ServerApi.getElectronicContract(orderNo, 0, t, cb));
        MainActivity main = (MainActivity) start(new Intent(app, MainActivity.class));
        // With the final argument true, the test expects a download toast and a saved file in
        // Downloads.
        ActivityLauncher.startPdfView(main, "电子合同", contract.result.filePath, true);
        CommonActivity pdf = (CommonActivity) next();
        assertTrue(pdf.getCurrentFragment() instanceof PDFViewFragment);
        assertEquals("开始下载PDF文件", ShadowToast.getTextOfLatestToast());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file may exist before its bytes are written, so the wait is for exactly one
        // non-empty file.
        File saved = waitFor("the download", () -> downloads.listFiles() != null && downloads.listFiles().length == 1
                && downloads.listFiles()[0].length() > 0 ? downloads.listFiles()[0] : null);
        assertTrue(saved.getName().endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text for its
        // header and the order number.
        String text = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("%PDF") && text.contains(orderNo));
        assertTrue(textOf(pdf.getCurrentFragment().getView()).contains("电子合同"));
    }

    // ------------------------------------------------------------------ own entries

    @Test
    public void conversationScreenHostsTheFragmentItNames() {
        Intent intent = new Intent(app, ConversationActivity.class);
        // The extra names the fragment class, which the activity puts into content_frame.
        intent.putExtra("extra_fragment_content", TestFragment.class.getName());
        Activity conversation = start(intent);
        assertTrue(((FragmentActivity) conversation).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof TestFragment);
    }

    @Test
    public void testFragmentRunsItsOwnDelegateOrThePluginsWhenTheJarIsThere() throws Exception {
        MainActivity main = (MainActivity) start(new Intent(app, MainActivity.class));
        ActivityLauncher.startFragment(main, TestFragment.class, "测试", null);
        CommonActivity own = (CommonActivity) next();
        // Without a plugin, the fragment shows its own delegate's text, the title it was started
        // with.
        assertEquals("测试", textOf(own.getCurrentFragment().getView()).trim());

        // Robolectric has no runtime for dex: the plugin's classes (test classes here) come through
        // the DexClassLoader's parent. The jar at the path PluginLoader names switches it on; one in
        // the shared storage, which any app can write, does not.
        writePluginJar(new File(Environment.getExternalStorageDirectory(), "stlc/dex"));
        freshSingletons(); // the app looks for the plugin once a start
        ActivityLauncher.startFragment(main, TestFragment.class, "测试", null);
        // The jar in shared storage is ignored, so the fragment's own text still shows.
        assertEquals("测试", textOf(((CommonActivity) next()).getCurrentFragment().getView()).trim());

        // getDir("dex", 0) is the app-private directory where the loader looks for dex.jar.
        writePluginJar(app.getDir("dex", 0));
        freshSingletons();
        ActivityLauncher.startFragment(main, TestFragment.class, "测试", null);
        CommonActivity plugin = (CommonActivity) next();
        // The plugin delegate's page now replaces the fragment's own.
        assertTrue(textOf(plugin.getCurrentFragment().getView()).contains("插件页面"));
    }

    private void writePluginJar(File dir) throws Exception {
        dir.mkdirs();
        // Copies the two compiled test classes into dex.jar under their class-path names, so the
        // plugin's class loader finds them through its parent.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "dex.jar")))) {
            for (String name : new String[]{"cn/privono/app/provider/extra/Build.class",
                    "cn/stlc/app/provider/extra/TestFragmentDelegate.class"}) {
                jar.putNextEntry(new JarEntry(name));
                // A leading slash makes the resource name absolute on the test class path.
                try (InputStream in = getClass().getResourceAsStream("/" + name)) {
                    byte[] b = new byte[8192];
                    // read returns -1 at end of stream, which ends the copy.
                    for (int n; (n = in.read(b)) > 0; ) {
                        jar.write(b, 0, n);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ statistics

    @Test
    public void tabTapsAreStoredAndSentAtTheNextStartWithOneActivation() throws Exception {
        logIn(USER);
        MainActivity main = (MainActivity) start(new Intent(app, MainActivity.class));
        // Two tab taps: each one stores a statistic record locally instead of sending it at once.
        main.findViewById(R.id.main_project_layout).performClick();
        main.findViewById(R.id.main_find_layout).performClick();
        idle();
        List<StatisticBean> stored = XParser.INSTANCE.getDBHelper().selectBySelection(StatisticBean.class, null);
        StatisticBean tab = null;
        // If several records have ident 23, the last one is kept.
        for (StatisticBean b : stored) {
            if ("23".equals(b.ident_id)) {
                tab = b;
            }
        }
        assertNotNull(tab);
        assertEquals("1", tab.action_type);
        assertEquals(USER, tab.username);
        assertEquals(String.valueOf(UserSession.getUserId()), tab.user_id);
        assertEquals("{}", tab.ext);

        // settle lets this start's report go out: one activation and no events yet. reportUsage
        // then repeats what the next start sends.
        settle();   // this start's report: the activation, no events yet
        ((StoneApp) app).reportUsage();   // the next start's
        Object store = get(server.server(), "store");
        List<JsonObject> events = (List<JsonObject>) get(store, "events");
        // Both stored taps reach the server in the next start's report, in the order they were
        // stored.
        waitFor("the events on the server", () -> events.size() == 2);
        assertEquals("23", events.get(0).get("identId").getAsString());
        assertEquals("24", events.get(1).get("identId").getAsString());
        settle();
        // After they are sent, the records are deleted; the helper returns null for an empty
        // table.
        assertNull("none left on the phone", XParser.INSTANCE.getDBHelper().selectBySelection(StatisticBean.class, null));
        // Two reports still count as a single activation.
        assertEquals(1, ((List<?>) get(store, "activations")).size());
    }
}
