/*
 * Exercises the wallet screens (balance, recharge, withdrawal, records, bills, card chooser and
 * the return-to-wallet setting), each reached from a logged-in Mine tab. The helpers chain: mine
 * logs in and waits until Mine's binding holds the account, then wallet, inOut or buy taps into a
 * CommonActivity and waits for its current fragment and text. page, view and text always read the
 * activity's current fragment, so they follow whichever page was pushed or popped last. Server
 * state is changed through ServerApi calls, the server's clock and its route table, and the pay
 * outcome set by payBySdk is cleared after every test.
 */
package cn.privono.app;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.InvertResultNewBean;
import cn.privono.app.bean.InvestResultBean;
import cn.privono.app.bean.WalletInSucInfoBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.ui.BillDetialFragment;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.RechageRecordFragment;
import cn.privono.app.ui.WithdrawRecordFragment;
import cn.privono.app.ui.fragment.BuySuccessFragment;
import cn.privono.app.ui.fragment.InvestFragment;
import cn.privono.app.ui.fragment.MineFragment;
import cn.privono.app.ui.fragment.NewProjectDetailFragment;
import cn.privono.app.ui.fragment.TicketFragment;
import cn.privono.app.ui.fragment.WalletFragment;
import cn.privono.app.ui.fragment.WalletInOutFragment;
import cn.privono.app.ui.fragment.WalletStatusFragment;
import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.ui.fragment.base.StonePagerFragment;
import cn.privono.app.ui.fragment.recycler.RecyclerViewFragment;
import cn.privono.app.widget.BaseReminderDialog;

import com.privono.app.R;
import com.privono.server.StubServer;
import com.yintong.pay.utils.PayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import unnamed.AppConstants;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet, each from the Mine tab of a logged-in start, against the stand-in server: the
 * seeded user 13800000001 holds 14,002.30 in the wallet, two bound cards (工商银行 0001, 建设银行 0002)
 * and three usable coupons; 13800000002 holds no card and no coupon. A card recharge goes through
 * the pay SDK stand-in (seed cardPayWay 1), paid only where a test sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppHarness {

    private static final String USER = "13800000001";
    private static final String NO_CARD = "13800000002";

    // ------------------------------------------------------------------ jobs

    @Test
    public void walletShowsTheBalanceAndTheCouponTipBeforeAWithdrawal() {
        CommonActivity a = wallet(mine(USER));
        // The wallet shows the balance with a thousands separator, while the recharge result shows
        // it without one.
        assertEquals("14,002.30", ((TextView) view(a, R.id.wallet_total)).getText().toString());
        view(a, R.id.wallet_out).performClick();
        // The coupon tip comes before the first withdrawal, with one usable coupon per line of its
        // text.
        Dialog tip = dialogWith("您有3张优惠券");
        assertTrue(textOf(tip.getWindow().getDecorView()).contains("8元现金券\n50元返现券  即将过期\n0.5%加息券"));
        tip.findViewById(R.id.scr3_withdraw_tip_close).performClick();
        assertTrue(page(a) instanceof WalletFragment);
        // once a day: the next tap goes straight to the withdrawal
        view(a, R.id.wallet_out).performClick();
        // The remaining-withdrawals line appears only after the day's count loads, so the wait
        // checks the page type and that text together.
        waitFor("the withdraw page", () -> page(a) instanceof WalletInOutFragment && text(a).contains("今天还可以转出3"));
    }

    @Test
    public void walletOpensFromTheJsBridgeAndActionTen() {
        MainActivity main = mine(USER);
        // The JS bridge opens the wallet in a new CommonActivity.
        new JSConfirm(main).toWallet();
        CommonActivity a = follow(CommonActivity.class);
        BaseFragment fromJs = page(a);
        assertTrue(fromJs instanceof WalletFragment);
        // Firing the wallet action again pushes a fresh WalletFragment into the same activity
        // rather than reusing the one shown.
        ActionTools.toAction(ActionTools.ACTION_WALLET, null).doAction();   // e.g. a banner, over it
        idle();
        assertTrue(page(a) instanceof WalletFragment && page(a) != fromJs);
    }

    @Test
    public void detailsListInOutAndIncomeOnTheirTabs() throws Exception {
        MainActivity main = mine(USER);
        // A withdrawal is made and the server clock moved 25 hours, so by the time the details
        // load it reads as arrived.
        withdrawOnServer("100");
        server.server().advanceTime(25 * 3600 * 1000L);
        CommonActivity a = wallet(main);
        view(a, R.id.wallet_total).performClick();
        idle();
        assertTrue(page(a) instanceof StonePagerFragment);
        // Tab 0 holds money in, tab 1 money out with the withdrawal as arrived, tab 2 income; the
        // withdrawal must not show on tab 0.
        assertFalse(textOf(tabList(a, 0)).contains("提现"));
        assertTrue(textOf(tabList(a, 1)).contains("提现\n"));
        assertTrue(textOf(tabList(a, 1)).contains("-100.0000\n已到账"));
        assertTrue(textOf(tabList(a, 2)).contains("钱包收益"));
    }

    @Test
    public void rechargeFromMinePaysThroughThePaySdk() {
        // Set before the launch, so the config the app loads already carries the card pay way.
        payBySdk(true);
        CommonActivity a = inOut(mine(USER), R.id.button1);
        assertTrue(text(a).contains("工商银行\n0001)"));
        // The card's daily limit comes from a separate request, hence the wait.
        waitFor("the card's limit", () -> text(a).contains("该银行卡单日限额50,000.00元"));
        assertTrue(text(a).contains("我的钱包账户余额:14,002.30"));
        submit(a, "500");
        resultPage(a);
        assertTrue(text(a).contains("成功充值500.00元\n充值银行卡\n工商银行(0001)\n账户余额\n14502.30元"));
        // The result page shows before the payment's report reaches the server, so settle() lets
        // it land first: 14,002.30 + 500 = 14,502.30.
        settle();   // the payment's report to the server
        assertEquals(14502.30, server.server().balanceOf(USER), 0.001);
    }

    @Test
    public void withdrawalIsCappedConfirmedAndShowsInTheBalance() throws Exception {
        CommonActivity a = inOut(mine(USER), R.id.button2);
        assertTrue(text(a).contains("每日可提现3次，预计24小时内到账"));
        TextView money = (TextView) view(a, R.id.wallet_money);
        // An amount above the balance is capped by the field at the balance, printed without the
        // trailing zero: 20000 becomes 14002.3.
        money.setText("20000");
        assertEquals("14002.3", money.getText().toString());
        submit(a, "100");
        Dialog confirm = dialogWith("预计24小时内到账，请注意查收");
        // The toast is already shown while the confirm dialog counts down.
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // the dialog counts 5 seconds down (on its own clock, its ticks run by the main thread), then
        // opens the result
        resultPage(a);
        assertFalse(confirm.isShowing());
        assertTrue(text(a).contains("提现申请已提交！"));
        assertTrue(text(a).contains("提现金额\n100.00元\n账户余额\n13902.30元"));
        // 14,002.30 − 100 = 13,902.30 on the server as well.
        assertEquals(13902.30, server.server().balanceOf(USER), 0.001);
    }

    @Test
    public void resultPageShowsBannerAndProjectsAndCompletesToTheDetails() throws Exception {
        payBySdk(true);
        CommonActivity a = wallet(mine(USER));
        view(a, R.id.wallet_in).performClick();
        waitFor("the recharge page", () -> page(a) instanceof WalletInOutFragment && text(a).contains("0001)"));
        submit(a, "500");
        WalletStatusFragment status = resultPage(a);
        ListView projects = status.getView().findViewById(R.id.listview);
        // Two projects are listed; the second opens its detail, and back returns to the same
        // status page, whose view is reused below.
        waitFor("the projects", () -> projects.getChildCount() == 2);
        projects.getChildAt(1).performClick();
        idle();
        assertTrue(page(a) instanceof NewProjectDetailFragment);
        a.onBackPressed();
        // The pop is animated; idling 500 ms lets the previous page return before the next lookup.
        idleFor(500);
        ViewGroup banner = status.getView().findViewById(R.id.banner);
        waitFor("the banner", () -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();   // ActionTools 14
        idle();
        assertTrue(page(a) instanceof TicketFragment);
        a.onBackPressed();
        idleFor(500);
        // 完成: back on the wallet, its balance read again, the details open on 转入
        view(a, R.id.bar_right).performClick();
        idleFor(200);
        waitFor("the details", () -> page(a) instanceof StonePagerFragment);
        // Tab 0, money in, now shows the 500 recharge.
        assertTrue(textOf(tabList(a, 0)).contains("+500.0000"));
        a.onBackPressed();
        idleFor(500);
        // Back from the details, the wallet reads its balance again: 14,502.30.
        waitFor("the new balance", () -> "14,502.30".equals(((TextView) view(a, R.id.wallet_total)).getText().toString()));
    }

    @Test
    public void titleIconsOpenTheRechargeAndWithdrawRecords() throws Exception {
        MainActivity main = mine(USER);
        // Both records are made through the client before the pages open, so each record list
        // holds one entry.
        withdrawOnServer("100");
        rechargeOnServer("500");
        CommonActivity a = inOut(main, R.id.button2);
        view(a, R.id.bar_right_img).performClick();
        idle();
        assertTrue(page(a) instanceof WithdrawRecordFragment);
        // The withdrawal record carries today's date by the device clock.
        waitFor("the withdrawal", () -> text(a).contains("工商银行\n" + today()));
        assertTrue(text(a).contains("100.00\n处理中"));
        assertBankLogo(a);
        a.finish();
        CommonActivity b = inOut(main, R.id.button1);
        view(b, R.id.bar_right_img).performClick();
        idle();
        assertTrue(page(b) instanceof RechageRecordFragment);
        waitFor("the recharge", () -> text(b).contains("+500.00\n充值成功"));
        assertBankLogo(b);
    }

    /** The first record's icon: the logo of its bank, 工商银行, a four-character name. */
    private static void assertBankLogo(CommonActivity a) {
        // The first view with this id belongs to the first record; its drawable must come from the
        // bank's logo resource.
        ImageView icon = (ImageView) view(a, R.id.icon);
        assertEquals(R.drawable.gonghangl, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bankChooserSwitchesTheCard() {
        CommonActivity a = inOut(mine(USER), R.id.button2);
        view(a, R.id.wallet_bank_layout).performClick();
        idle();
        assertTrue(page(a) instanceof RecyclerViewFragment);
        RecyclerView cards = (RecyclerView) view(a, R.id.recycler_view);
        // Both bound cards are listed; choosing the second returns to the form with its tail
        // number and the day's count.
        waitFor("the cards", () -> cards.getChildCount() == 2);
        assertTrue(textOf(cards.getChildAt(1)).contains("建设银行"));
        cards.getChildAt(1).performClick();
        idleFor(500);
        assertTrue(page(a) instanceof WalletInOutFragment);
        waitFor("the chosen card", () -> text(a).contains("建设银行\n0002)") && text(a).contains("今天还可以转出3"));
    }

    /**
     * A tall screen lets all ten rows of the first page be laid out, since getChildCount counts
     * only laid-out rows.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void billsFilterPageAndOpenTheirDetail() {
        MainActivity main = mine(USER);
        // 3 seeded bills and 9 withdrawals, three a day
        for (int day = 0; day < 3; day++) {
            for (int i = 1; i <= 3; i++) {
                withdrawOnServer(String.valueOf(i * 10 + day));
            }
            server.server().advanceTime(24 * 3600 * 1000L);
        }
        main.findViewById(R.id.my_bill).performClick();
        CommonActivity a = follow(CommonActivity.class);
        RecyclerView bills = (RecyclerView) view(a, R.id.recyclerView);
        // A page holds ten rows: 3 seeded bills plus 9 withdrawals make 12, so the second pull
        // adds 2 and the third finds none.
        waitFor("the first page", () -> bills.getChildCount() == 10);
        // Lets the first page's load finish before the pull asks for more.
        settle();
        pullUp(bills);
        waitFor("the second page", () -> bills.getAdapter().getItemCount() == 12);
        pullUp(bills);
        waitFor("the end", () -> "已经没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // 筛选 → 回款
        view(a, R.id.bar_right).performClick();
        android.widget.GridView filter = (android.widget.GridView) view(a, R.id.gridview);
        // The seventh filter item, which the checks below show as the repayment filter; one seeded
        // bill matches it.
        filter.performItemClick(filter.getChildAt(6), 6, 0);
        waitFor("the repayment", () -> bills.getAdapter().getItemCount() == 1);
        idleFor(100);
        assertTrue(textOf(bills).contains("回款"));
        bills.getChildAt(0).performClick();
        idle();
        assertTrue(page(a) instanceof BillDetialFragment);
        // 2000.00 principal + 2.30 interest = 2002.30 in total.
        waitFor("the detail", () -> text(a).contains("回款本金\n2000.00元\n回款利息\n2.30元\n回款总金额\n2002.30元"));
    }

    @Test
    public void buySuccessGuideOpensTheReturnToWalletSetting() {
        MainActivity main = mine(USER);
        // returns to the wallet switched off (on the server, as Settings does): 完成 on a
        // purchase's success page offers it
        Answer<Integer> off = call((RequestTask<Integer> t, RequestTask.ResultCallback<Integer> cb) -> ServerApi.checkToWallet(t, "", cb));
        assertEquals(0, (int) off.result);
        CommonActivity buy = buy(main);
        View success = page(buy).getView();
        waitFor("the success figures", () -> textOf(success).contains("去开启"));
        // With the setting off, the done button shows the guide dialog, whose second button opens
        // the setting page.
        success.findViewById(R.id.bar_right).performClick();
        Dialog guide = dialogWith("开启到期回款到钱包");
        guide.findViewById(R.id.dialog_button2).performClick();
        idle();
        CheckBox toggle = (CheckBox) view(buy, R.id.personal_to_wallet_toggle);
        // The toggle is disabled while its state loads, so waiting for enabled and unchecked
        // proves the off state has arrived.
        waitFor("the setting", () -> toggle.isEnabled() && !toggle.isChecked());
        toggle.performClick();
        waitFor("turned on", () -> toggle.isEnabled() && toggle.isChecked());
        // the success page heard it on the event bus
        assertEquals("已开启", ((TextView) success.findViewById(R.id.personal_to_wallet_toggle)).getText().toString());
    }

    // ------------------------------------------------------------------ rules

    @Test
    @SuppressWarnings("unchecked")
    public void withdrawNeedsACardAndAWithdrawalLeftToday() throws Exception {
        // With no card, tapping withdraw only toasts and stays on the wallet.
        CommonActivity a = wallet(mine(NO_CARD));
        view(a, R.id.wallet_out).performClick();
        waitFor("the bind-card toast", () -> "请先绑定银行卡！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(a) instanceof WalletFragment);
        a.finish();

        UserSession.logout();
        MainActivity main = mine(USER);
        // without the day's count (its request failed) the withdrawal goes to the server, which counts
        Map<String, Object> routes = (Map<String, Object>) get(server.server(), "routes");
        Object preWithdrawal = routes.remove("user/preWithdrawal");
        // Loading is judged by the card tail here, because the remaining-count line never appears
        // without the count.
        CommonActivity noCount = inOut(main, R.id.button2, "0001)");
        settle();
        submit(noCount, "100");
        waitFor("the withdrawal", () -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13902.30, server.server().balanceOf(USER), 0.001);
        // The route is put back so the next page gets its count; two more withdrawals make three
        // today, using up the day's quota.
        routes.put("user/preWithdrawal", preWithdrawal);
        noCount.finish();
        for (int i = 0; i < 2; i++) {
            withdrawOnServer("100");
        }
        CommonActivity b = inOut(main, R.id.button2, "今日提现次数已用完，请次日申请提现");
        assertFalse(view(b, R.id.wallet_submit).isEnabled());
        assertFalse(view(b, R.id.wallet_money).isEnabled());
        // performClick runs the listener even on a disabled view, and the handler toasts the
        // over-quota message; the balance stays at 14,002.30 − 3 × 100 = 13,702.30.
        submit(b, "100");
        assertEquals("超出可提现次数", ShadowToast.getTextOfLatestToast());
        assertEquals(13702.30, server.server().balanceOf(USER), 0.001);
    }

    @Test
    public void rechargeRulesAmountNetworkAndUnpaid() throws Exception {
        payBySdk(false);
        CommonActivity a = inOut(mine(USER), R.id.button1);
        // an empty amount is stopped before any request (its toast text is empty in the code)
        submit(a, "");
        assertEquals("", ShadowToast.getTextOfLatestToast());
        submit(a, "0");
        assertEquals("输入的金额必须大于0", ShadowToast.getTextOfLatestToast());
        // no answer from the network (-10): the reminder
        set(AppConstants.class, "restBaseUrl", "http://127.0.0.1:1/rest/");
        submit(a, "500");
        Dialog reminder = dialogWith("网络异常，请检查网络设置");
        reminder.dismiss();
        // the pay SDK doesn't complete: the page stays, nothing charged
        set(AppConstants.class, "restBaseUrl", server.getBaseUrl());
        submit(a, "500");
        // The submit button comes back enabled once the unpaid outcome has been handled.
        waitFor("the form again", () -> view(a, R.id.wallet_submit).isEnabled());
        assertTrue(page(a) instanceof WalletInOutFragment);
        assertEquals(14002.30, server.server().balanceOf(USER), 0.001);
    }

    @Test
    public void newCardFormChecksHolderIdAndCard() throws Exception {
        CommonActivity a = wallet(mine(NO_CARD));
        view(a, R.id.wallet_in).performClick();
        // no bound card (21016): the new-card fields, the mobile is the user's
        waitFor("the new-card form", () -> page(a) instanceof WalletInOutFragment
                && view(a, R.id.wallet_new_layout_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) view(a, R.id.wallet_mobile).getParent()).getVisibility());
        assertEquals(View.GONE, view(a, R.id.wallet_bank_layout).getVisibility());
        // Checks run in field order: holder name, then ID number, then card number, and each
        // submit stops at the first failing field.
        submit(a, "500");
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) view(a, R.id.wallet_name)).setText("李四");
        ((TextView) view(a, R.id.wallet_id)).setText("11010119920202234");
        // A 17-character ID number is refused on the device, before any request.
        submit(a, "500");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // at 18 characters the server checks the number: another user's is refused
        ((TextView) view(a, R.id.wallet_id)).setText("110101199001011234");
        settle();   // the server's check
        submit(a, "500");
        assertEquals("该身份证号无法使用，请更换", ShadowToast.getTextOfLatestToast());
        ((TextView) view(a, R.id.wallet_id)).setText("110101199202022345");
        settle();
        ((TextView) view(a, R.id.wallet_card)).setText("6222 0202");
        submit(a, "500");
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
    }

    @After
    public void payOutcomeBack() {
        // Clears the pay outcome so it does not carry into the next test.
        PayUtils.setTestOutcome(null, null, null);
    }

    // ------------------------------------------------------------------ helpers

    /** Logged in as the user, from the app's start (guide already seen) to the Mine tab, loaded. */
    private MainActivity mine(String mobile) {
        logIn(mobile);
        MainActivity main = startMain();
        main.findViewById(R.id.main_mine_layout).performClick();
        idle();
        // Mine is ready when its data binding holds the other-user object; the fragment is found
        // by type, since all tabs share one manager.
        waitFor("the account on Mine", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment) {
                    return ((unnamed.FragmentMineBinding) get(f, "binding")).getOtherUser() != null;
                }
            }
            return false;
        });
        settle();
        return main;
    }

    /** Mine's 账户余额 → the wallet page, its balance and user loaded. */
    private CommonActivity wallet(MainActivity main) {
        main.findViewById(R.id.wallet_total).performClick();
        CommonActivity a = follow(CommonActivity.class);
        // The wallet is ready when its user is set, the first load is done and its refresh request
        // is no longer running; each field is read by reflection.
        waitFor("the wallet", () -> page(a) instanceof WalletFragment && get(page(a), "user") != null
                && !(Boolean) get(page(a), "firstLoad") && !((RequestTask<?>) get(page(a), "walletRefreshLoader")).isTasking());
        return a;
    }

    /** Mine's 充值 (button1) or 提现 (button2): the recharge / withdraw page with the card loaded. */
    private CommonActivity inOut(MainActivity main, int button) {
        // The loaded text differs by page: the card limit line on the recharge page, the remaining
        // count on the withdraw page.
        return inOut(main, button, button == R.id.button1 ? "该银行卡单日限额" : "今天还可以转出");
    }

    private CommonActivity inOut(MainActivity main, int button, String loaded) {
        main.findViewById(button).performClick();
        CommonActivity a = follow(CommonActivity.class);
        waitFor("the page", () -> page(a) instanceof WalletInOutFragment && text(a).contains(loaded));
        return a;
    }

    /** The 理财 tab, project 0102, 立即购买, 1000 from the wallet: the success page. */
    private CommonActivity buy(MainActivity main) {
        main.findViewById(R.id.main_project_layout).performClick();
        idle();
        // Taps the project by its title; tapText climbs to a clickable ancestor or the list row.
        tapText(main.getWindow().getDecorView(), "稳盈宝30天-0102");
        CommonActivity a = follow(CommonActivity.class);
        // The (?s) flag lets .* cross the newlines in the page text.
        waitFor("the project", () -> textOf(a.getWindow().getDecorView()).matches("(?s).*融资金额 [0-9,]+元.*"));
        tapText(a.getWindow().getDecorView(), "立即购买");
        // Each poll confirms any reminder dialog over the purchase, until the form with its
        // balance line is showing.
        View form = waitFor("the buy form", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseReminderDialog) {
                    ((BaseReminderDialog) f).confirmButton.performClick();
                }
            }
            return page(a) instanceof InvestFragment && page(a).getView() != null && text(a).contains("账户余额") ? page(a).getView() : null;
        });
        ((CheckBox) form.findViewById(R.id.buy_protocol_checkbox)).setChecked(true);
        ((TextView) form.findViewById(R.id.buy_money)).setText("1000");
        // The wallet is picked as the payment source before submitting.
        form.findViewById(R.id.bank_bottom).performClick();
        form.findViewById(R.id.buy_submit).performClick();
        waitFor("the success page", () -> page(a) instanceof BuySuccessFragment);
        settle();   // its figures and the purchase's draw
        return a;
    }

    private static BaseFragment page(CommonActivity a) {
        // Always the activity's current fragment, so after a push or a back the helpers below read
        // the new page.
        return a.getCurrentFragment();
    }

    private static View view(CommonActivity a, int id) {
        return page(a).getView().findViewById(id);
    }

    private static String text(CommonActivity a) {
        return textOf(page(a).getView());
    }

    /** The result page, shown (its host shows it 150 ms after the push). */
    private WalletStatusFragment resultPage(CommonActivity a) {
        // Waiting for the type and then idling 300 ms covers the 150 ms delay before the host
        // shows the page.
        waitFor("the result page", () -> page(a) instanceof WalletStatusFragment);
        idleFor(300);
        return (WalletStatusFragment) page(a);
    }

    /** Types the amount and taps the submit button. */
    private void submit(CommonActivity a, String amount) {
        ((TextView) view(a, R.id.wallet_money)).setText(amount);
        view(a, R.id.wallet_submit).performClick();
        // idle runs the click's posted work; server replies may still need a waitFor afterwards.
        idle();
    }

    private Dialog dialogWith(String text) {
        return waitFor("a dialog with " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && textOf(d.getWindow().getDecorView()).contains(text) ? d : null;
        });
    }

    /** The list of page i of the 收支明细 pager (all three load with the pager). */
    private ListView tabList(CommonActivity a, int i) throws Exception {
        ViewPager pager = (ViewPager) view(a, R.id.pager_pager);
        pager.setCurrentItem(i);
        settle();
        // Each tab's fragment is found by the tag FragmentPagerAdapter gives it,
        // android:switcher:<pager id>:<position>.
        return ((StoneListFragment<?>) page(a).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i)).getListView();
    }

    /** Card recharges answered by the pay SDK stand-in, paid or not. */
    private void payBySdk(boolean paid) {
        // Sets three things: the pay way in the server's seed config, the SDK's result code (0000
        // when paid, none otherwise) and whether the server completes the card charge.
        server.server().seed().getAsJsonObject("config").addProperty("cardPayWay", 1);
        PayUtils.setTestOutcome(paid ? "0000" : null, null, null);
        StubServer.setCardChargeCompletes(paid);
    }

    /** A withdrawal to the user's first card through the app's client. */
    private void withdrawOnServer(String amount) {
        // Uses the first bound card; fails the test with the server's message when the withdrawal
        // is refused.
        long card = call(ServerApi::getBoundBankCards).result.get(0).id;
        Answer<InvertResultNewBean> w = call((RequestTask<InvertResultNewBean> t, RequestTask.ResultCallback<InvertResultNewBean> cb) ->
                ServerApi.walletWithdraw(t, amount, card, cb));
        assertTrue(w.msg, w.ok());
    }

    /** A paid recharge to the user's first card through the app's client (pay SDK order, then its settlement). */
    private void rechargeOnServer(String amount) {
        payBySdk(true);
        BankResultBean.BankBean card = call(ServerApi::getBoundBankCards).result.get(0);
        // The recharge order's number is then reported as paid, the step the pay result would
        // otherwise trigger in the app.
        Answer<InvestResultBean> order = call((RequestTask<InvestResultBean> t, RequestTask.ResultCallback<InvestResultBean> cb) ->
                ServerApi.walletRecharge(t, amount, card.bankCardNo, USER, card.idNo, card.acctName, 0, null, null, null, cb));
        Answer<WalletInSucInfoBean> paid = call((RequestTask<WalletInSucInfoBean> t, RequestTask.ResultCallback<WalletInSucInfoBean> cb) ->
                ServerApi.notifyWalletPaySuccess(t, UserSession.getUserId(), order.result.rechargeNo, null, cb));
        assertTrue(paid.msg, paid.ok());
    }

    private static String today() {
        // The record date format, yyyy-MM-dd, in the device's default zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** Taps the text as a user does: its nearest clickable ancestor, or the list row holding it. */
    private void tapText(View root, String text) {
        View v = waitFor(text, () -> findText(root, text));
        // Climbs until a view has a click listener or is a direct child of an AdapterView, since
        // list rows take item clicks rather than click listeners.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    /** Drags a finger up over the list, as a pull for more does. */
    private void pullUp(View view) {
        // Events go to the list's parent, which handles the pull.
        View layout = (View) view.getParent();
        long t = SystemClock.uptimeMillis();
        // Starts mid-layout, then makes ten moves of 30 px each 10 ms apart and lifts at 300 px
        // above the start, 120 ms in.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
        idle();
    }
}
