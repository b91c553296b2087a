/*
 * Robolectric tests that reach the project detail screens the way a user would and check their
 * texts, buttons, dialogs and web pages. Most tests start the main screen and tap a row, banner or
 * icon found by its visible text, scrolling down until it appears. They then follow the started
 * CommonActivity and wait until its text shows a financing amount. Each test then acts on views
 * and asserts on the top fragment, the shown dialog, the next started intent or the URL last
 * loaded into a WebView. The mock server, application and activity controllers come from
 * AppHarness, and every check on async work goes through waitFor, idle or settle before it reads
 * the screen.
 */
package cn.privono.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.AlarmClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privono.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.ProjectDetialWebDataActivity;
import cn.privono.app.ui.fragment.InvestFragment;
import cn.privono.app.ui.fragment.NewDetailBottomFragment;
import cn.privono.app.ui.fragment.ProjectDetailFragment;
import cn.privono.app.ui.fragment.ProjectDetailFundFragment;
import cn.privono.app.ui.fragment.ProjectDetailNewStockFragment;
import cn.privono.app.ui.fragment.ProjectDetialWebDataFragment;
import cn.privono.app.ui.fragment.WalletDetailFragment;
import cn.privono.app.ui.fragment.WalletInOutFragment;
import cn.privono.app.ui.fragment.base.WebCustomFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.ui.fragment.personal.LoginFragment;
import cn.privono.app.widget.BaseReminderDialog;
import unnamed.PrefsHelper;
import unnamed.ProjectInterestDialog;
import unnamed.SaleRemindNewDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Project detail and the older detail screens. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest extends AppHarness {

    // ------------------------------------------------------------------ project detail

    @Test
    public void detailFromHomeShowsTheProjectAndItsDirectionTab() throws Exception {
        CommonActivity a = detailFromHome("稳盈宝30天-0102");
        String text = textOf(a.getWindow().getDecorView());
        for (String s : new String[]{"7.50", "已加0.5%", "30天", "1000元", "融资金额 500,000元", "剩余总额 320,000元", "1人",
                "投资满1万加息0.2%，满5万加息0.5%", "立即购买"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        // the timeline: bought today, repaid after T+1 and the 30 days
        String[] dates = (String[]) get(a.findViewById(R.id.project_progress), "values");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        assertEquals(day.format(new Date()), dates[0]);
        // T+1 plus the 30-day term is 31 days, and 31 x 86400000 ms is 2,678,400,000, above the
        // int maximum, so the L suffix keeps the product from overflowing.
        assertEquals(day.format(new Date(System.currentTimeMillis() + 31 * 86400000L)), dates[2]);
        // tab 0: only the investment direction page shows, from the H5 base of the app config
        WebCustomFragment shown = shownWebChild(a.getCurrentFragment());
        assertEquals(server.getRootUrl() + "/h5/Protocol/investmentDirection?projectid=102", urlOf(shown));
    }

    @Test
    public void preSaleCountsDownRemindsAndOpensWhenPulledNearItsStart() throws Exception {
        CommonActivity a = detailFromList("稳盈宝90天-0103");
        TextView buy = a.findViewById(R.id.project_detail_right_now);
        // The button text changes to the countdown only once the pre-sale timer has ticked, so the
        // test polls for it instead of reading it once.
        waitFor("the countdown", () -> buy.getText().toString().startsWith("倒计时"));
        buy.performClick();
        assertTrue(top(a) instanceof LoginFragment);
        // Going back and idling 300 ms lets the login pop finish, so the detail's views are
        // attached again before iv_remind is looked up.
        a.onBackPressed();
        idleFor(300);

        View remind = a.findViewById(R.id.iv_remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        // Tapping remind stores true under key103 and starts the system alarm intent; both are
        // checked before the dialog is closed.
        assertTrue(PrefsHelper.getInstance().get("key103", false));
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        // Closing the reminder dialog keeps it from covering the page during the pull below.
        shown(SaleRemindNewDialog.class).dismiss();

        // the server's clock moves to 3 s before the start; a pull (once the page's reloads have
        // ended) reloads and the count ends
        settle();
        ProjectBean p = (ProjectBean) get(top(a), "project");
        // The server clock moves to 3 s before the start: with startTime 60000 ms after
        // currentSystemTime it advances 57000 ms.
        server.server().advanceTime(p.startTime - p.currentSystemTime - 3000);
        // A positive distance pulls down, the refresh gesture; the buyers list below uses a
        // negative one to load more.
        pull(a.findViewById(R.id.base_refresh_layout), 600);
        waitFor("the sale to open", () -> "立即购买".contentEquals(buy.getText()));
    }

    @Test
    public void buyButtonSendsLoggedOutUsersToLogin() throws Exception {
        CommonActivity a = detailFromHome("稳盈宝30天-0102");
        a.findViewById(R.id.project_detail_right_now).performClick();
        assertTrue(top(a) instanceof LoginFragment);
    }

    @Test
    public void buyButtonOfANoviceProjectOpensItsJumpUrlAndTheNoticeItsPage() throws Exception {
        logIn("13800000001");
        CommonActivity a = detailFromHome("新手专享001");
        TextView buy = a.findViewById(R.id.project_detail_right_now);
        // A novice-only project labels its buy button with this text, and logging in first keeps
        // the tap from going to login.
        assertEquals("仅限新手购买", buy.getText().toString());
        buy.performClick();
        // The jump URL arrives as the _DATA argument of the WebPowerfulFragment on top.
        assertEquals(server.getRootUrl() + "/h5/novice", webPageData(a));
        a.onBackPressed();
        idleFor(300);
        TextView notice = a.findViewById(R.id.project_detail_activity_content);
        assertEquals("新手专享：首投再得现金券", notice.getText().toString());
        notice.performClick();
        assertEquals(server.getRootUrl() + "/h5/notice/101", webPageData(a));
    }

    @Test
    public void buyButtonAsksAnUntestedUserToTakeTheRiskTest() throws Exception {
        logIn("13900000009");
        CommonActivity a = detailFromList("稳盈宝30天-0102");
        a.findViewById(R.id.project_detail_right_now).performClick();
        BaseReminderDialog d = dialog(a);
        assertTrue(textOf(d.getView()).contains("您还没有完成风险承受能力测评"));
        // Confirming starts a new activity whose extras name the fragment to host (_CLASS) and its
        // URL (_DATA), rather than adding a fragment to this screen.
        d.confirmButton.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPowerfulFragment.class, web.getSerializableExtra("_CLASS"));
        assertTrue(web.getStringExtra("_DATA").startsWith(server.getRootUrl() + "/h5/risk?uid="));

        // re-created, as after a rotation, while the dialog shows: its texts come back
        a.findViewById(R.id.project_detail_right_now).performClick();
        dialog(a);
        // recreate() rebuilds the activity the way a configuration change would, and get() returns
        // the new instance. dialog(turned) then fails unless the dialog fragment was restored with
        // it.
        CommonActivity turned = (CommonActivity) controllerOf(a).recreate().get();
        BaseReminderDialog again = dialog(turned);
        assertTrue(textOf(again.getView()).contains("您还没有完成风险承受能力测评"));
        // The confirm label is checked as well as the message, since both must come back after the
        // restore.
        assertEquals("开始评测", again.confirmButton.getText().toString());
    }

    @Test
    public void buyButtonShowsTheSuitabilityHintThenOpensInvest() throws Exception {
        logIn("13800000001");
        CommonActivity a = detailFromHomeBanner();
        a.findViewById(R.id.project_detail_right_now).performClick();
        BaseReminderDialog d = dialog(a);
        assertTrue(textOf(d.getView()).contains("您属于稳健型投资人,\n建议此类理财产品持有金额在50万以下为宜。"));
        d.confirmButton.performClick();
        BaseFragment invest = top(a);
        assertTrue(invest instanceof InvestFragment);
        // The project reaches InvestFragment as a serialized ProjectBean under _SER_DATA, and its
        // id matches the banner's project.
        assertEquals(102, ((ProjectBean) invest.getArguments().getSerializable("_SER_DATA")).id);
    }

    // ------------------------------------------------------------------ profit calculator

    @Test
    public void calculatorAddsTheGradientHikeAsAReward() throws Exception {
        // calculator taps the calc button and returns the ProjectInterestDialog that it shows.
        Dialog d = calculator(detailFromHome("稳盈宝30天-0102"));
        // 10000 x 7.5% / 365 x 30 days, and the 0.2% tier from 10000 on
        assertEquals("61.64+1.64(奖励)", interest(d, "10000"));
    }

    @Test
    public void calculatorAddsTheSevenDayRewardFromItsLastAmount() throws Exception {
        CommonActivity a = detailFromList("七天计划-0107");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_seven_days_project_tips).getVisibility());
        assertTrue(textOf(a.getWindow().getDecorView()).contains("投资满5000元年化加息1.2%"));
        Dialog d = calculator(a);
        // 4000 is below the 5000 threshold, so only the base rate counts: 4.986 rounds to 4.99. At
        // 5000 the 1.2% applies: 7.384 rounds to 7.38.
        assertEquals("4.99", interest(d, "4000"));   // 4000 x 6.5% / 365 x 7
        assertEquals("7.38", interest(d, "5000"));   // 5000 x (6.5 + 1.2)% / 365 x 7
    }

    @Test
    public void calculatorAsksForAnAmountWhenItIsEmptiedAndItsBuyButtonBuys() throws Exception {
        CommonActivity a = detailFromHome("稳盈宝30天-0102");
        Dialog d = calculator(a);
        // An amount is entered first so that setting 0 afterwards is a real change the dialog must
        // react to.
        interest(d, "5000");
        // A zero amount shows 0.00, empties the field and raises a toast asking for an amount.
        assertEquals("0.00", interest(d, "0"));
        assertEquals("", ((EditText) d.findViewById(R.id.money)).getText().toString());
        assertEquals("请输入理财金额", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.buy).performClick();
        // The dialog's own buy button closes it, then takes the logged-out user to login like the
        // page's buy button.
        assertFalse(d.isShowing());
        assertTrue(top(a) instanceof LoginFragment);
    }

    // ------------------------------------------------------------------ buyers list

    @Test
    public void buyersListLoadsMore() throws Exception {
        CommonActivity a = detailFromList("七天计划-0107");
        TextView count = a.findViewById(R.id.prj_buy_number);
        // The header count is 11, while the first page holds 10, so exactly one row is left for
        // the second page.
        assertEquals("11人", count.getText().toString());
        a.findViewById(R.id.buy_number_layout).performClick();
        BaseFragment f = top(a);
        assertTrue(f instanceof NewDetailBottomFragment);
        RecyclerView list = f.getView().findViewById(R.id.recycler_view);
        waitFor("the first page", () -> list.getAdapter() != null);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        // The list must be at its last row, index 9, before the upward pull counts as loading
        // more.
        list.scrollToPosition(9);
        idle();
        pull(f.getView().findViewById(R.id.refresh_layout), -600);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 11);
    }

    // ------------------------------------------------------------------ info tabs

    @Test
    public void infoTabsFromTheJsBridgeShowOnePageEach() throws Exception {
        CommonActivity a = detailFromJsBridge(102);
        a.findViewById(R.id.project_detail_layout).performClick();
        BaseFragment f = top(a);
        assertTrue(f instanceof ProjectDetialWebDataFragment);
        // Opened from the JS bridge, the info pages use the mobile.example base, not the mock
        // server's H5 base seen in the home test.
        assertEquals("https://mobile.example/Protocol/investmentDirection?projectid=102", urlOf(shownWebChild(f)));
        ((TabLayout) f.getView().findViewById(R.id.taber)).getTabAt(1).select();
        idle();
        assertEquals("https://mobile.example//Protocol/repaymentSource.html?projectid=102", urlOf(shownWebChild(f)));
    }

    // ------------------------------------------------------------------ wallet detail

    @Test
    public void walletDetailCalculatesByDaysAndInvestOpensTheRecharge() throws Exception {
        CommonActivity a = walletFromPush();
        assertTrue(top(a) instanceof WalletDetailFragment);
        waitFor("the wallet", () -> textOf(a.getWindow().getDecorView()).contains("回款自动转入，随时可取"));
        assertTrue(textOf(a.getWindow().getDecorView()).contains("2.50"));
        Dialog d = calculator(a);
        ((EditText) d.findViewById(R.id.days)).setText("30");
        assertEquals("20.5479", interest(d, "10000"));   // 10000 x 2.5% / 365 x 30, 4 places
        d.dismiss();
        // On the wallet screen the same bottom button opens the recharge screen instead of the
        // invest one.
        a.findViewById(R.id.project_detail_right_now).performClick();
        assertTrue(top(a) instanceof WalletInOutFragment);
    }

    // ------------------------------------------------------------------ older screens

    @Test
    public void olderDetailScreensOpenThroughTheirEntries() throws Exception {
        // The older detail takes the project id as a long _ID extra.
        CommonActivity a = (CommonActivity) start(screen(ProjectDetailFragment.class).putExtra("_ID", 102L));
        waitFor("the older detail", () -> textOf(a.getWindow().getDecorView()).contains("融资金额 500,000元"));
        assertEquals("到期还本付息", ((TextView) a.findViewById(R.id.project_detail_back_type)).getText().toString());
        a.findViewById(R.id.project_detail_direction).performClick();
        assertEquals("https://mobile-app.example/Protocol/investmentDirection?projectid=102", webPageData(a));

        CommonActivity s = (CommonActivity) start(screen(ProjectDetailNewStockFragment.class));
        ProjectDetailNewStockFragment stock = (ProjectDetailNewStockFragment) s.getCurrentFragment();
        ProjectBean p = new ProjectBean();
        p.userInterest = 8.5;
        p.duration = 90;
        p.rateHint = "年化收益率";
        // The new-stock fragment is bound directly with a hand-built bean and a null second
        // argument, without waiting for any network data.
        stock.bindProject(p, null);
        assertTrue(textOf(stock.getView()).contains("8.50\n"));
        s.findViewById(R.id.project_detail_rate_title).performClick();
        // Tapping the rate title opens a popup whose content view is a TextView holding the bean's
        // rateHint.
        assertEquals("年化收益率", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()).getText().toString());

        // The fund fragment is only checked to create its view.
        assertNotNull(((CommonActivity) start(screen(ProjectDetailFundFragment.class))).getCurrentFragment().getView());

        FragmentActivity w = (FragmentActivity) start(new Intent(app, ProjectDetialWebDataActivity.class));
        // Started without extras, this activity shows project 2225 from its own base address.
        assertEquals("https://mobile-app.lending.example/Protocol/investmentDirection?projectid=2225\n", shownUrls(w));
        ((TabLayout) w.findViewById(R.id.taber)).getTabAt(1).select();
        idle();
        assertEquals("https://mobile-app.lending.example//Protocol/repaymentSource.html?projectid=2225\n", shownUrls(w));
    }

    /** The pages of the screen that are not hidden, one URL a line. */
    private static String shownUrls(FragmentActivity w) {
        // Each URL is followed by a newline, so an expected value for one shown page ends in \n.
        StringBuilder urls = new StringBuilder();
        for (Fragment c : w.getSupportFragmentManager().getFragments()) {
            if (!c.isHidden()) {
                // Every unhidden fragment is cast to WebCustomFragment, so a visible fragment of
                // another type fails the test with a ClassCastException.
                urls.append(urlOf((WebCustomFragment) c)).append('\n');
            }
        }
        return urls.toString();
    }

    // ------------------------------------------------------------------ helpers

    private CommonActivity detailFromHome(String title) {
        tap(startMain(), title);
        return openDetail();
    }

    /** The home's top banner: its first page (ActionTools 6, project 102). */
    private CommonActivity detailFromHomeBanner() {
        MainActivity m = startMain();
        // The banner's first child is its pager, which gets its pages only after the banner data
        // loads, hence the wait.
        ViewGroup pager = (ViewGroup) ((ViewGroup) m.findViewById(R.id.banner)).getChildAt(0);
        waitFor("the banner", () -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        return openDetail();
    }

    /** The 理财 tab, then the project's row. */
    private CommonActivity detailFromList(String title) {
        MainActivity m = startMain();
        // The 理财 tab is opened before the row is searched for.
        m.findViewById(R.id.main_project_layout).performClick();
        tap(m, title);
        return openDetail();
    }

    /** Scrolls every list and scrolling view on screen down a little, as a finger would. */
    private static void scrollDown(View v) {
        // A ListView moves one row down through its selection; the scrolling containers move 100
        // px. Views that are not shown are left alone.
        if (v instanceof ListView && v.isShown()) {
            ((ListView) v).setSelection(((ListView) v).getFirstVisiblePosition() + 1);
        } else if ((v instanceof RecyclerView || v instanceof ScrollView || v instanceof NestedScrollView) && v.isShown()) {
            v.scrollBy(0, 100);
        }
        // The loop condition also checks for ViewGroup, so leaf views end the recursion, and
        // nested lists and scroll views are moved too.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scrollDown(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Home icon 新手指南 opens a web page; the page asks the bridge for the product. */
    private CommonActivity detailFromJsBridge(long id) {
        tap(startMain(), "新手指南");
        CommonActivity web = follow(CommonActivity.class);
        WebView view = web.getCurrentFragment().getView().findViewById(R.id.webView);
        ((JSConfirm) shadowOf(view).getJavascriptInterface("JSConfirm")).productDetail("{\"project_id\":" + id + "}");
        idle();
        // The detail opens on top of this same web activity, so its caller reads it through
        // top(web).
        return web;
    }

    /** A push the logged-out user opens: ActionTools 10 (the wallet), handed to the running main screen. */
    @SuppressWarnings("unchecked")
    private CommonActivity walletFromPush() {
        startMain();
        // The broadcast carries the push payload, action 10 with id -1, as the notification-opened
        // intent would.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"action\":10,\"id\":-1}"));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        ((ActivityController<MainActivity>) controllers.get(controllers.size() - 1)).newIntent(open);   // singleTask
        return follow(CommonActivity.class);
    }

    /** Taps the text, scrolling down to it when it is below the screen. */
    private void tap(Activity a, String text) {
        // waitFor keeps calling this lambda, and each miss scrolls down once, so a far row is
        // reached over several polls. The view it finally returns is the one tapped.
        waitFor(text, () -> {
            View v = tappable(a.getWindow().getDecorView(), text);
            if (v == null) {
                scrollDown(a.getWindow().getDecorView());
            }
            return v;
        }).performClick();
        idle();
    }

    private CommonActivity openDetail() {
        CommonActivity a = follow(CommonActivity.class);
        // (?s) lets . match newlines in the whole screen text, and matches() needs the full
        // string, hence .* at both ends; 融资金额 500,000元 matches.
        waitFor("the detail", () -> textOf(a.getWindow().getDecorView()).matches("(?s).*融资金额 [0-9,]+元.*"));
        idle();
        return a;
    }

    private Intent screen(Class<?> fragment) {
        // The _CLASS extra names the fragment CommonActivity hosts.
        return new Intent(app, CommonActivity.class).putExtra("_CLASS", fragment);
    }

    private String webPageData(CommonActivity a) {
        BaseFragment f = top(a);
        assertTrue(f instanceof WebPowerfulFragment);
        return f.getArguments().getString("_DATA");
    }

    private BaseReminderDialog dialog(FragmentActivity a) {
        // Idling first lets pending fragment transactions commit, so a dialog just requested is
        // already in the fragment list.
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseReminderDialog) {
                return (BaseReminderDialog) f;
            }
        }
        // Throwing AssertionError makes a missing dialog fail the test with a message rather than
        // a null.
        throw new AssertionError("no reminder dialog");
    }

    private Dialog calculator(Activity a) {
        a.findViewById(R.id.project_detail_calc1).performClick();
        idle();
        return shown(ProjectInterestDialog.class);
    }

    /** The last dialog of the class shown (pop-ups of the main screen may come after it). */
    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The loop keeps the last match: shown dialogs [calculator, main-screen popup] give
            // the calculator.
            found = type.isInstance(d) ? d : found;
        }
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }

    private String interest(Dialog d, String amount) {
        ((EditText) d.findViewById(R.id.money)).setText(amount);
        // Idling lets the dialog's reaction to the new text run before the result view is read.
        idle();
        return ((TextView) d.findViewById(R.id.utility)).getText().toString();
    }

    private static WebCustomFragment shownWebChild(Fragment parent) {
        WebCustomFragment shown = null;
        for (Fragment c : parent.getChildFragmentManager().getFragments()) {
            if (!c.isHidden()) {
                // Two unhidden children fail here, and with none the method returns null.
                assertNull("one page shown", shown);
                shown = (WebCustomFragment) c;
            }
        }
        return shown;
    }

    private static String urlOf(WebCustomFragment f) {
        // The Robolectric shadow records the last URL given to the WebView, whether or not a page
        // actually rendered.
        return shadowOf((WebView) f.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The view a tap on the first visible text that reacts to taps lands on, or null. */
    private static View tappable(View v, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // The walk goes from the matching text up to the nearest ancestor with a click
            // listener, and stops at the root, whose parent is not a View.
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p;
                }
            }
        }
        // Children are searched depth-first in order, so the first tappable match in tree order
        // wins; a match with no clickable ancestor falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = tappable(((ViewGroup) v).getChildAt(i), text);
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
