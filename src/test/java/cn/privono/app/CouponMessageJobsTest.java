/*
 * Drives the coupon and message screens through the app's own entry points (the Mine tab, the main
 * screen's calendar, a push notification, a web page's JS bridge). It checks what they show
 * against the test server's seeded data and against the server's state after each action. Most
 * tests log in, start MainActivity and tap into a CommonActivity whose current fragment changes as
 * screens open. tabList, rowWith and waitFor then find loaded list rows by their text.
 * couponChoiceRules also calls TicketChooser directly on coupons built in code. A change a step
 * makes on the server (a used coupon, read messages, a new comment) is checked by starting the
 * screen again or by asking the server once more.
 */
package cn.privono.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.privono.app.adapter.TabAdapter;
import cn.privono.app.bean.PersonMessageMount;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.receiver.MyJPushReceiver;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.fragment.ActivitiesTopFragment;
import cn.privono.app.ui.fragment.BuySuccessFragment;
import cn.privono.app.ui.fragment.InvestFragment;
import cn.privono.app.ui.fragment.TicketDetailFragment;
import cn.privono.app.ui.fragment.TicketFragment;
import cn.privono.app.ui.fragment.TicketListFragment;
import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.ui.fragment.personal.MessageFragment;
import cn.privono.app.view.XListView;

import com.privono.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.CommentSendDialog;
import unnamed.EventBus;
import unnamed.FragmentMineTicketlistItemBinding;
import unnamed.FragmentPaySuccessHeaderBinding;
import unnamed.InvestPresenter;
import unnamed.MessageCenterDbManager;
import unnamed.PersonalMessageFragment;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.StoneDbHelper;
import unnamed.TicketChooser;
import unnamed.TicketDetailAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons and messages, each from where the app reaches it, against the
 * stand-in server; the seeded user 13800000001 holds three usable, one used and one expired
 * coupon, three personal and two system messages.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponMessageJobsTest extends AppHarness {

    /**
     * The seeded user whose coupons and messages every test here counts on.
     */
    private static final String USER = "13800000001";

    // ------------------------------------------------------------------ coupons

    @Test
    public void couponsOpenFromMineWithTheirTabsUseNowAndHelp() {
        // openCoupons returns once the usable tab has rows, so its lists can be read at once.
        CommonActivity a = openCoupons(openMine());
        assertTrue(a.getCurrentFragment() instanceof TicketFragment);
        // Tab 0 lists usable coupons, tab 1 used ones and tab 2 expired ones; the 0.3% rate coupon
        // is the used one and sits only in tab 1.
        ListView usable = tabList(a, 0);
        assertNotNull(rowWith(usable, "8元现金券"));
        assertNotNull(rowWith(usable, "0.5%加息券"));
        assertNull(rowWith(usable, "0.3%加息券"));
        assertNotNull(rowWith(tabList(a, 1), "0.3%加息券"));
        assertNotNull(rowWith(tabList(a, 2), "5元现金券"));
        // "Use now" starts MainActivity with the string extra index "1" rather than opening
        // anything inside the coupon screen.
        rowWith(usable, "8元现金券").findViewById(R.id.tv_immediately_use).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("index"));

        // the help page, and the JS bridge of a web page back to the coupons
        tapBarRight(a, R.id.bar_right_img);
        idle();
        // The bar's right image swaps the current fragment for a web page loading
        // ticket_instruction.html.
        assertTrue(a.getCurrentFragment() instanceof WebPowerfulFragment);
        WebView web = (WebView) findOf(a.getCurrentFragment().getView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/ticket_instruction.html"));
        ((JSConfirm) shadowOf(web).getJavascriptInterface("JSConfirm")).toTicketList();
        // The interface is called directly as the page's script would call it; waitFor covers the
        // fragment switch not happening at once.
        waitFor("the coupons again", () -> a.getCurrentFragment() instanceof TicketFragment);
    }

    @Test
    public void couponGuideOpensTheFirstCoupon() {
        MainActivity main = openMain();
        ActivityLauncher.startTicket(main);   // the calendar's "当日有N张优惠券可用"
        CommonActivity a = follow(CommonActivity.class);
        // The usable tab must be loaded before the guide overlay is looked for.
        tabList(a, 0);
        // The guide view is found by its layout resource used as a view id, so it must carry that
        // id.
        View guide = waitFor("the guide", () -> a.findViewById(R.layout.guide_ticket_none));
        guide.performClick();
        idle();
        assertNull(a.findViewById(R.layout.guide_ticket_none));
        assertTrue(a.getCurrentFragment() instanceof TicketDetailFragment);
        // once left, the detail no longer hears its list's events
        ListView list = a.getCurrentFragment().getView().findViewById(R.id.xListView);
        // settle lets the detail finish loading first, so the footer count is stable before it is
        // recorded.
        settle();
        int footers = list.getFooterViewsCount();
        a.onBackPressed();
        idle();
        // Had the detail still handled this RefreshEvent, its list's footers would change; an
        // equal count shows it stopped listening once left.
        EventBus.getInstance().post(new TicketDetailAdapter.RefreshEvent(0, 10001));
        assertEquals(footers, list.getFooterViewsCount());
    }

    @Test
    public void couponDetailListsItsProjectsAndOpensTheBuyPage() {
        CommonActivity a = openCoupons(openMine());
        // openCouponDetail returns only when the project rows' text has appeared.
        ListView projects = openCouponDetail(a, "50元返现券");
        View row = rowWith(projects, "稳盈宝30天-0102");
        assertTrue(textOf(row).contains("返现券50.00元"));
        row.performClick();
        idle();
        // The project row opens the buy page with the coupon from the detail already named on it.
        assertTrue(a.getCurrentFragment() instanceof InvestFragment);
        assertTrue(textOf(a.getCurrentFragment().getView()).contains("50元返现券"));
    }

    @Test
    public void purchaseWithACouponShowsTheRewardsAndUsesTheCoupon() throws Exception {
        CommonActivity a = openCoupons(openMine());
        rowWith(openCouponDetail(a, "50元返现券"), "稳盈宝30天-0102").performClick();
        View buy = buyPage(a);
        ((EditText) buy.findViewById(R.id.buy_money)).setText("10000");
        buy.findViewById(R.id.bank_bottom).performClick();   // wallet
        // The buy page must be fully loaded (buyPage) and the amount typed before submit, or the
        // purchase cannot go through with the coupon.
        buy.findViewById(R.id.buy_submit).performClick();
        // The ternary yields null until the success page is current, which keeps waitFor polling.
        BuySuccessFragment success = waitFor("the success page", () ->
                a.getCurrentFragment() instanceof BuySuccessFragment ? (BuySuccessFragment) a.getCurrentFragment() : null);
        assertTrue(textOf(success.getView()).contains("您已成功使用50元投资返现券"));
        // the purchase's draw gives a coupon; the result, read again, lists it among the rewards
        Dialog draw = waitFor("the draw", () -> ShadowDialog.getLatestDialog() != null && textOf(ShadowDialog
                .getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得5元现金券") ? ShadowDialog.getLatestDialog() : null);
        // The draw dialog is closed before the list refresh so the header's reward row can be
        // re-read.
        draw.findViewById(R.id.dialog_button1).performClick();
        ((XListView) success.getView().findViewById(R.id.xListView)).autoRefresh();
        // headerBinding is a private field, read through the harness's reflective get.
        View rewards = ((FragmentPaySuccessHeaderBinding) get(success, "headerBinding")).rewardLayout;
        waitFor("the reward row", () -> rewards.getVisibility() == View.VISIBLE
                && textOf(rewards).contains("5元现金券\n5.00元"));
        // the page's banner (ActionTools 14) opens the coupons: the coupon is now under "used"
        ViewGroup banner = success.getView().findViewById(R.id.banner);
        // The banner's first child is a container that stays empty until its items load; tapping
        // earlier would find no child.
        waitFor("the banner", () -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        waitFor("the coupons", () -> a.getCurrentFragment() instanceof TicketFragment);
        // The used coupon has moved from the usable tab to the used tab.
        assertNotNull(rowWith(tabList(a, 1), "50元返现券"));
        assertNull(rowWith(tabList(a, 0), "50元返现券"));
    }

    @Test
    public void couponChoiceRules() {
        // pickBestAvailable: a rate coupon first (highest rate, then the later end), else cash
        // back by amount, then the later end; coupons the amount doesn't meet are left out
        TicketDetailBean rate1 = coupon(1, 1.0, 0, 100, 5000);
        // Arguments are type, rate, amount, end time, lower limit; type 1 is a rate coupon, type 2
        // cash back, per the comment above.
        TicketDetailBean rate1Later = coupon(1, 1.0, 0, 200, 5000);
        TicketDetailBean rate2Big = coupon(1, 2.0, 0, 100, 20000);
        TicketDetailBean cash50 = coupon(2, 0, 50, 100, 1000);
        TicketDetailBean cash50Later = coupon(2, 0, 50, 300, 1000);
        TicketDetailBean cash20 = coupon(2, 0, 20, 900, 1000);
        // At 10000, rate2Big (limit 20000) is left out; rate1 and rate1Later tie at 1.0%, and the
        // later end (200 over 100) wins.
        assertSame(rate1Later, TicketChooser.pickBestAvailable(10000, list(cash50, rate1, rate1Later, rate2Big)));
        // At 20000, rate2Big qualifies, and 2.0% beats both 1.0% coupons.
        assertSame(rate2Big, TicketChooser.pickBestAvailable(20000, list(rate1, rate2Big, rate1Later)));
        // Only cash back here: 50 beats 20, and among the two 50s the end 300 beats 100.
        assertSame(cash50Later, TicketChooser.pickBestAvailable(10000, list(cash20, cash50, cash50Later)));
        // A type 3 coupon is never picked, so the answer is null.
        assertNull(TicketChooser.pickBestAvailable(10000, list(coupon(3, 0, 8, 100, 1000))));
        // pickBestTicket (the buy page): cash back wins only above the rate coupon's interest
        // 10000 * 1% / 365 * 90 = 24.66
        assertSame(rate1, TicketChooser.pickBestTicket(10000, list(cash20, rate1), 90));
        // Against the 24.66 of interest, cash20 lost above; here 50 exceeds it, so cash50 wins.
        assertSame(cash50, TicketChooser.pickBestTicket(10000, list(rate1, cash50), 90));

        // the picker on the buy page greys what the amount doesn't meet and ignores a tap on it
        CommonActivity a = openCoupons(openMine());
        // The buy page is reached through the 0.5% coupon's detail, so the picker opens with
        // another coupon already chosen.
        rowWith(openCouponDetail(a, "0.5%加息券"), "稳盈宝30天-0102").performClick();
        buyPage(a);
        InvestFragment invest = (InvestFragment) a.getCurrentFragment();
        // At 2000 the 50元 cash back coupon's minimum isn't met, so its check image is hidden; at
        // 10000 it is shown.
        View cashBack = openPicker(a, "2000", "50元返现券");
        assertEquals(View.GONE, ((FragmentMineTicketlistItemBinding) DataBindingUtil.getBinding(cashBack)).checkImage.getVisibility());
        cashBack.performClick();
        idle();
        // The tap on the greyed row is ignored, and the picker stays current.
        assertTrue(a.getCurrentFragment() instanceof TicketListFragment);
        a.onBackPressed();
        idle();
        cashBack = openPicker(a, "10000", "50元返现券");
        assertEquals(View.VISIBLE, ((FragmentMineTicketlistItemBinding) DataBindingUtil.getBinding(cashBack)).checkImage.getVisibility());
        cashBack.performClick();
        idle();
        // A valid pick returns to the same InvestFragment instance, not a new one, with the
        // coupon's text on it.
        assertSame(invest, a.getCurrentFragment());
        assertTrue(textOf(invest.getView()).contains("50元返现券——返现券50元"));
    }

    /** The buy page the project's row opened, once its pay ways and the user's coupons have loaded. */
    private View buyPage(CommonActivity a) {
        // Ready only when the balance text shows that the pay ways loaded and the private
        // ticketPresenter holds a coupon list.
        return waitFor("the buy page", () -> {
            BaseFragment f = a.getCurrentFragment();
            return f instanceof InvestFragment && textOf(f.getView()).contains("账户余额")
                    && ((InvestPresenter) get(f, "ticketPresenter")).getTickets() != null ? f.getView() : null;
        });
    }

    /** Types the amount on the buy page, opens its coupon picker and returns the coupon's row. */
    private View openPicker(CommonActivity a, String amount, String coupon) {
        ((EditText) a.getCurrentFragment().getView().findViewById(R.id.buy_money)).setText(amount);
        // linear_ticket opens the picker as a TicketListFragment over the buy page; the amount
        // typed first decides which rows are greyed.
        a.getCurrentFragment().getView().findViewById(R.id.linear_ticket).performClick();
        idle();
        assertTrue(a.getCurrentFragment() instanceof TicketListFragment);
        ListView picker = a.getCurrentFragment().getView().findViewById(R.id.xListView);
        return waitFor("the picker rows", () -> rowWith(picker, coupon));
    }

    @Test
    public void redPointFollowsOpeningTheCoupons() throws Exception {
        MainActivity main = openMine();
        View dot = main.findViewById(R.id.red_shape_1);
        // The red point shows only after the Mine tab's request answers, hence the wait.
        waitFor("the red point", () -> main.getRedPointView().getVisibility() == View.VISIBLE);
        settle();
        // settle first, so the dot's background is final before its resource is compared.
        assertEquals(R.drawable.item_red_point_shape, shadowOf(dot.getBackground()).getCreatedFromResId());
        openCoupons(main);
        // Opening the coupons hides the red point and greys the dot right away.
        assertEquals(View.GONE, main.getRedPointView().getVisibility());
        assertEquals(R.drawable.item_gary_point_shape, shadowOf(dot.getBackground()).getCreatedFromResId());
        // the server keeps it: the next start asks again and shows none
        MainActivity again = startMain();
        settle();
        assertEquals(View.GONE, again.getRedPointView().getVisibility());
    }

    // ------------------------------------------------------------------ messages

    @Test
    public void messageCentreFromTheBellReadsAMessage() {
        MainActivity main = openMine();
        ImageView bell = main.findViewById(R.id.mine_personal_message);
        // The bell's drawable changes to pc_news1 once the unread count arrives.
        waitFor("the unread bell", () -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.pc_news1);
        bell.performClick();
        CommonActivity a = follow(CommonActivity.class);
        assertTrue(a.getCurrentFragment() instanceof MessageFragment);
        TextView personBadge = a.findViewById(R.id.person_message_num);
        // The badge counts the seeded three unread personal messages.
        assertEquals("3", personBadge.getText().toString());
        View row = waitFor("the personal messages", () -> rowWith(tabList(a, 0), "已回款2002.3元"));
        row.performClick();
        // Reading one message lowers the badge to 2, which waitFor polls for.
        waitFor("the badge", () -> "2".equals(personBadge.getText().toString()));
        assertNotNull(rowWith(tabList(a, 1), "系统升级通知"));
    }

    @Test
    public void markAllReadClearsTheTabsAndTheBell() {
        // Twelve extra messages go past the first page, so marking all read must reach rows never
        // loaded.
        for (int i = 1; i <= 12; i++) {
            server.server().sendMessage(USER, "通知" + i);   // more than the first page
        }
        MainActivity main = openMine();
        main.findViewById(R.id.mine_personal_message).performClick();
        CommonActivity a = follow(CommonActivity.class);
        waitFor("the personal messages", () -> rowWith(tabList(a, 0), "通知1"));
        // On the message screen the bar's right view marks the open tab's messages read.
        tapBarRight(a, R.id.bar_right);
        TextView personBadge = a.findViewById(R.id.person_message_num);
        waitFor("the badge to go", () -> personBadge.getVisibility() == View.GONE);
        // Checked on the server, which also counts the messages never loaded.
        assertEquals("none unread on the server", 0, unread().personMessageCount);
        // the system tab: read on the server and in the local table
        ((ViewGroup) a.findViewById(R.id.find_tabs)).getChildAt(1).performClick();
        waitFor("the system messages", () -> rowWith(tabList(a, 1), "系统升级通知"));
        tapBarRight(a, R.id.bar_right);
        // Both counts must reach zero; polled because the system tab's request runs after the tap.
        waitFor("the server's unread counts", () -> unread().systemMessageCount + unread().personMessageCount == 0);
        // System message 301 is marked read in the local table as well as on the server.
        assertEquals(MessageCenterDbManager.STATUS_READ, StoneDbHelper.getInstance().getInvestTable().getNormalStatus(301));
        a.finish();
        // back on Mine the bell shows nothing unread
        MainActivity again = startMain();
        again.findViewById(R.id.main_mine_layout).performClick();
        idle();
        ImageView bell = again.findViewById(R.id.mine_personal_message);
        waitFor("the read bell", () -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.pc_news);
    }

    @Test
    public void personalMessagesOpenFromAPush() {
        openMain();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The JSON extra carries action 12, which this test shows leads to the personal message
        // list.
        push.putExtra("cn.jpush.android.EXTRA", "{\"action\":12}");
        new MyJPushReceiver().onReceive(app, push);
        // The receiver starts MainActivity first, which then opens the CommonActivity.
        follow(MainActivity.class);
        CommonActivity a = follow(CommonActivity.class);
        StoneListFragment<?> list = (StoneListFragment<?>) a.getCurrentFragment();
        assertTrue(list.getAdapter() instanceof PersonalMessageFragment);
        View row = waitFor("the messages", () -> rowWith(list.getListView(), "已回款2002.3元"));
        row.performClick();
        // Reading one message drops the server's unread personal count from the seeded 3 to 2.
        waitFor("read on the server", () -> unread().personMessageCount == 2);
    }

    @Test
    public void activityHeaderShowsItsDetailAndTakesAComment() {
        CommonActivity a = openActivityHeader();
        View v = a.getCurrentFragment().getView();
        waitFor("the detail", () -> textOf(v).contains("新手福利月"));
        // The seeded detail has 12 likes.
        assertEquals("12", ((TextView) v.findViewById(R.id.web_title_zan)).getText().toString());
        // The comment count is kept as text, then parsed after the resend to expect one more.
        String comments = ((TextView) v.findViewById(R.id.web_title_comment)).getText().toString();
        CommentSendDialog dialog = commentDialog(a);
        ((TextView) dialog.findViewById(R.id.comment_content)).setText("收益稳定");
        dialog.findViewById(R.id.comment_send).performClick();
        waitFor("sent", () -> !dialog.isShowing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        CommonActivity again = openActivityHeader();
        // The header is started again so the count comes fresh from the server.
        waitFor("one comment more", () -> String.valueOf(Integer.parseInt(comments) + 1).equals(
                ((TextView) again.findViewById(R.id.web_title_comment)).getText().toString()));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        CommonActivity a = openActivityHeader();
        CommentSendDialog dialog = commentDialog(a);
        ((TextView) dialog.findViewById(R.id.comment_content)).setText("   ");
        dialog.findViewById(R.id.comment_send).performClick();
        idleFor(500);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logged in, from the app's start (the guide seen before) to the main screen. */
    private MainActivity openMain() {
        // Logging in before the start means MainActivity comes up with the session already set.
        logIn(USER);
        return startMain();
    }

    private MainActivity openMine() {
        MainActivity main = openMain();
        main.findViewById(R.id.main_mine_layout).performClick();
        // settle lets the Mine tab's requests answer before a test reads its views.
        settle();
        return main;
    }

    /** Mine's 券 row. */
    private CommonActivity openCoupons(MainActivity main) {
        main.findViewById(R.id.my_ticket).performClick();
        CommonActivity a = follow(CommonActivity.class);
        // Waits until the usable tab has rows.
        tabList(a, 0);
        return a;
    }

    /** Taps the usable coupon and returns the list of projects it fits. */
    private ListView openCouponDetail(CommonActivity a, String title) {
        rowWith(tabList(a, 0), title).performClick();
        idle();
        assertTrue(a.getCurrentFragment() instanceof TicketDetailFragment);
        ListView projects = a.getCurrentFragment().getView().findViewById(R.id.xListView);
        waitFor("the projects", () -> textOf(projects).contains("项目期限"));
        return projects;
    }

    private CommonActivity openActivityHeader() {
        logIn(USER);
        // The extras choose the fragment CommonActivity shows; the id 201 matches the comment
        // dialog's target.
        Intent intent = new Intent(app, CommonActivity.class);
        intent.putExtra("_CLASS", ActivitiesTopFragment.class);
        intent.putExtra("_ID", 201L);
        intent.putExtra("_TITLE", "活动");
        return (CommonActivity) start(intent);
    }

    private static void tapBarRight(CommonActivity a, int id) {
        a.getCurrentFragment().getView().findViewById(id).performClick();
    }

    private static CommentSendDialog commentDialog(Activity a) {
        CommentSendDialog dialog = new CommentSendDialog(a);
        // Must match the header's _ID so the comment lands on the detail reopened later.
        dialog.setTargetId(201);
        dialog.show();
        return dialog;
    }

    /** The list of page i of the screen's tab pager (coupon or message tabs), loaded. */
    private ListView tabList(CommonActivity a, int i) {
        // The tab is selected first, then its page fragment is taken from the adapter's list by
        // the same index.
        ViewPager pager = a.getCurrentFragment().getView().findViewById(R.id.find_viewPager);
        pager.setCurrentItem(i);
        StoneListFragment<?> page = (StoneListFragment<?>) ((TabAdapter) pager.getAdapter()).fragments.get(i);
        // Loaded means the adapter has items and the list has laid out children beyond its
        // headers.
        return waitFor("tab " + i, () -> page.getListView() != null && page.getAdapter().getCount() > 0
                && page.getListView().getChildCount() > page.getListView().getHeaderViewsCount() ? page.getListView() : null);
    }

    /**
     * Only rows laid out as children are searched, so a row scrolled out of view is not found; the
     * first row whose text contains the given string is returned, else null.
     */
    private static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth first in child order, checking the view itself first, so the first match found is
     * returned.
     */
    private static View findOf(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's unread counts, as the Mine tab asks for them. */
    private PersonMessageMount unread() {
        // Typed lambda parameters fix call's type to PersonMessageMount.
        return call((RequestTask<PersonMessageMount> t, RequestTask.ResultCallback<PersonMessageMount> cb) ->
                ServerApi.getUnreadMessageCount(t, cb)).result;
    }

    private static TicketDetailBean coupon(int type, double rate, double amount, long endTime, double lowerLimit) {
        TicketDetailBean t = new TicketDetailBean();
        t.type = type;
        t.rate = rate;
        t.amount = amount;
        t.endTime = endTime;
        t.amountLowerLimit = lowerLimit;
        // Every built coupon gets the same status, so the choice rules turn only on the other five
        // fields.
        t.status = 1;
        return t;
    }

    private static List<TicketDetailBean> list(TicketDetailBean... t) {
        // Arrays.asList gives a fixed-size list over the arguments.
        return Arrays.asList(t);
    }
}
