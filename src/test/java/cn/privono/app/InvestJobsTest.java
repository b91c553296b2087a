/*
 * Robolectric tests that drive buying a project from the app's main screen against StubServer,
 * then check both the screens (toasts, dialogs, the current fragment) and the server's figures.
 * Most tests reach the buy form through buyFromDetail or openBuyPush, fill it with enterAmount,
 * payByWallet or guestForm, and submit it directly or through successOf or confirm. Server
 * behaviour is steered through shared static state: serverConfig edits the seed's config,
 * PayUtils.setTestOutcome sets what the pay SDK answers, and StubServer.setCardChargeCompletes
 * decides whether a card charge goes through. The PayUtils outcome is reset after every test by
 * payOutcomeBack.
 */
package cn.privono.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.privono.app.R;
import com.privono.server.StubServer;
import com.yintong.pay.utils.PayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.privono.app.bean.UserBean;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.receiver.MyJPushReceiver;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.fragment.BuySuccessFragment;
import cn.privono.app.ui.fragment.BuyWaitFragment;
import cn.privono.app.ui.fragment.InvestFragment;
import cn.privono.app.ui.fragment.TicketListFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.view.XWebView;
import cn.privono.app.widget.BaseReminderDialog;
import cn.privono.app.widget.EvaluateDialog;
import cn.privono.app.widget.WalletMessageDialog;
import unnamed.CryptoUtil;
import unnamed.ServerApi;
import unnamed.UserSession;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

/**
 * Buying, the coupon picker, payment by wallet, SMS-confirmed card and the pay SDK stand-in, and
 * the result screens, from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest extends AppHarness {

    /**
     * The seeded buyer most tests log in as; its balance, card and SMS codes are read back from
     * server.server() by this mobile.
     */
    static final String USER = "13800000001";
    /**
     * Never logged in: guestForm types this mobile, and the guest test reads its SMS code and
     * checks the session by it.
     */
    static final String GUEST = "13900000009";

    // ---------------------------------------------------------------- jobs

    @Test
    public void walletPurchaseFromDetailShowsSuccessAndTheChangedFigures() throws Exception {
        logIn(USER);
        // Balance and remaining amount are read before the purchase, so the assertions check the
        // change rather than the seeded values.
        double balance = server.server().balanceOf(USER);
        double remaining = server.server().remainingOf(102);
        MainActivity main = startMain();
        CommonActivity buy = buyFromDetail(main);
        // payByWallet switches the pay way to the wallet; successOf then submits and waits for the
        // success screen.
        BuySuccessFragment success = successOf(buy, payByWallet(buy, "1000"));
        // The order's figures fill in after the screen appears, so this waits for the amount
        // rather than reading it at once.
        waitFor("the order's figures", () -> textOf(success.getView()).contains("1,000.00元"));
        // A 1000 purchase must take 1000 from both the user's wallet and project 102's remaining
        // amount.
        assertEquals(balance - 1000, server.server().balanceOf(USER), 0.001);
        assertEquals(remaining - 1000, server.server().remainingOf(102), 0.001);
        // bar_right leaves the success screen; resume then brings the main screen back so it
        // reloads the account.
        success.getView().findViewById(R.id.bar_right).performClick();
        resume(main);
        // %,.2f groups thousands and keeps two decimals: a balance of 12000 after buying 1000 is
        // expected as "11,000.00" under the label.
        String shown = String.format("账户余额(元)\n%,.2f", balance - 1000);
        waitFor("the balance on 我的", () -> textOf(main.getWindow().getDecorView()).contains(shown));
    }

    @Test
    public void cardPurchaseConfirmedBySmsStaysUnpaid() throws Exception {
        logIn(USER);
        double balance = server.server().balanceOf(USER);
        double remaining = server.server().remainingOf(102);
        CommonActivity buy = buyFromDetail(startMain());
        // No bank_bottom tap, so the bound card stays the pay way and the submit leads to SMS
        // confirmation instead of paying.
        enterAmount(buy, "2000").findViewById(R.id.buy_submit).performClick();
        Dialog sms = waitFor("the SMS dialog", () -> showing(R.id.dialog_content));
        assertTrue(textOf(sms.getWindow().getDecorView()).contains("验证码已发送至您手机138****0001"));
        // A code of only spaces is refused as empty, and "123" is refused on its format, before
        // the server's real code is tried.
        confirm(sms, "   ");
        assertTrue(showedToast("请输入验证码"));
        confirm(sms, "123");
        assertTrue(showedToast("验证码格式不正确"));
        confirm(sms, server.server().lastSmsCode(USER));
        // Without setCardChargeCompletes(true) the card charge does not go through, so the form
        // stays up and neither figure may change.
        waitFor("the answer", () -> showedToast("支付未完成，银行卡未扣款"));
        assertNotNull(current(buy, InvestFragment.class));
        assertEquals(balance, server.server().balanceOf(USER), 0.001);
        assertEquals(remaining, server.server().remainingOf(102), 0.001);
    }

    @Test
    public void couponPickerListsTheFittingOnesFirstAndReturnsTheChoice() throws Exception {
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        View form = enterAmount(buy, "1000");
        ListView list = openCoupons(buy, form);
        // the server lists 8元, 50元, 0.5%; the 50元 coupon needs 10000
        String[] titles = {"8元现金券", "0.5%加息券", "50元返现券"};
        // row skips the list's headers, so index i is the i-th coupon in the order the picker
        // shows them.
        for (int i = 0; i < titles.length; i++) {
            assertTrue(textOf(row(list, i)).contains(titles[i]));
        }
        // Row 1 is the 0.5% coupon; choosing it returns to the form, which shows its title and
        // kind joined by "——".
        row(list, 1).performClick();
        waitFor("the buy form", () -> current(buy, InvestFragment.class));
        assertEquals("0.5%加息券——加息券0.5%", ((TextView) form.findViewById(R.id.tv_use_selected_ticket)).getText().toString());
    }

    @Test
    public void paySdkPaymentEndsUnpaidUntilTheTestSetsTheOutcome() throws Exception {
        // cardPayWay 1 makes card payments go through PayUtils instead of the SMS dialog.
        serverConfig("cardPayWay", 1);
        logIn(USER);
        double remaining = server.server().remainingOf(102);
        CommonActivity buy = buyFromDetail(startMain());
        View form = enterAmount(buy, "2000");
        View submit = form.findViewById(R.id.buy_submit);
        submit.performClick();
        // The submit button is enabled again once the pay answer is in; idleFor then gives later
        // steps time, so "nothing bought" is not asserted too early.
        waitFor("the pay answer", submit::isEnabled);
        idleFor(1000);
        assertNotNull(current(buy, InvestFragment.class));
        assertEquals(remaining, server.server().remainingOf(102), 0.001);
        // With a success outcome and card charges completing, resubmitting the same form must now
        // end on the success screen.
        PayUtils.setTestOutcome("0000", "支付成功", null);
        StubServer.setCardChargeCompletes(true);
        BuySuccessFragment success = successOf(buy, form);
        waitFor("the order's figures", () -> textOf(success.getView()).contains("2,000.00元"));
        assertEquals(remaining - 2000, server.server().remainingOf(102), 0.001);
    }

    @Test
    public void pendingPaymentWaitsThenSucceeds() throws Exception {
        CommonActivity buy = pendingCardPayment();
        // pendingCardPayment leaves the buy on the wait page; letting the charge complete and
        // tapping check makes the next query succeed.
        StubServer.setCardChargeCompletes(true);
        current(buy, BuyWaitFragment.class).getView().findViewById(R.id.scr2_wait_check).performClick();
        waitFor("the success screen", () -> current(buy, BuySuccessFragment.class));
    }

    @Test
    public void h5SuccessPageGetsTheEncryptedOrderAndDrawsTheLottery() throws Exception {
        // Flags project 102 in the seed before the app loads it, so success is shown in an H5 page
        // rather than BuySuccessFragment.
        for (JsonElement p : server.server().seed().getAsJsonArray("projects")) {
            if (p.getAsJsonObject().get("id").getAsLong() == 102) {
                p.getAsJsonObject().addProperty("paySucByH5", 1);
            }
        }
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        payByWallet(buy, "1000").findViewById(R.id.buy_submit).performClick();
        WebPowerfulFragment page = waitFor("the H5 page", () -> current(buy, WebPowerfulFragment.class));
        // _DATA holds the encrypted order, then "&data=" and the session token, which the
        // assertion checks at the end.
        String data = page.getArguments().getString("_DATA");
        assertTrue(data, data.endsWith("&data=" + UserSession.getToken()));
        // The part before the first '&' is the DES-encrypted order JSON; decrypting it must give
        // the project title and the amount as a string.
        String order = CryptoUtil.desDecrypt(data.substring(0, data.indexOf('&')), "CHANGEME");
        assertTrue(order, order.contains("稳盈宝30天-0102") && order.contains("\"money\":\"1000\""));
        // After the H5 success page the server's lottery prize is shown in a dialog.
        dialogSaying("恭喜您获得5元现金券");
    }

    @Test
    public void evaluationSendsTwoOrMoreTags() throws Exception {
        BuySuccessFragment success = walletPurchase();
        success.getView().findViewById(R.id.tv_submit_comment).performClick();
        // EvaluateDialog is a dialog fragment, so it is looked up in the fragment manager rather
        // than through ShadowDialog.
        EvaluateDialog rate = waitFor("the rating", () -> dialogFragment(success.getActivity(), EvaluateDialog.class));
        View submit = rate.getView().findViewById(R.id.tv_comprehensive);
        // Submitting with no tag, then with one, must each be refused; two tags are the least that
        // is sent.
        submit.performClick();
        assertTrue(showedToast("您还未选择内容进行评价"));
        GridView tags = rate.getView().findViewById(R.id.gridView);
        tags.getAdapter().getView(0, null, tags).performClick();
        submit.performClick();
        assertTrue(showedToast("请至少选择2项"));
        tags.getAdapter().getView(1, null, tags).performClick();
        submit.performClick();
        waitFor("the answer", () -> showedToast("评价成功，感谢您的反馈"));
        // Dismissing and reopening the rating must show the first tag still selected, so the
        // choice outlives the dialog.
        rate.dismiss();
        idle();
        success.getView().findViewById(R.id.tv_submit_comment).performClick();
        EvaluateDialog again = waitFor("the rating again", () -> dialogFragment(success.getActivity(), EvaluateDialog.class));
        GridView chosen = again.getView().findViewById(R.id.gridView);
        assertTrue(chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.tv_content).isSelected());

        // re-created, as after a rotation: the one success screen on top, and the rating again
        CommonActivity turned = (CommonActivity) controllerOf(success.getActivity()).recreate().get();
        idle();
        // After recreation the fragment manager is counted: exactly one BuySuccessFragment, so
        // restoring did not add a second copy.
        int successes = 0;
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            successes += f instanceof BuySuccessFragment ? 1 : 0;
        }
        assertEquals(1, successes);
        assertTrue(turned.getCurrentFragment() instanceof BuySuccessFragment);
        // The rating dialog open before the rotation comes back with its selected tag.
        EvaluateDialog restored = waitFor("the rating restored", () -> dialogFragment(turned, EvaluateDialog.class));
        GridView kept = restored.getView().findViewById(R.id.gridView);
        assertTrue(kept.getAdapter().getView(0, null, kept).findViewById(R.id.tv_content).isSelected());
    }

    @Test
    public void walletMarkExplainsTheWalletReturn() throws Exception {
        BuySuccessFragment success = walletPurchase();
        // mark_icon on the success screen opens WalletMessageDialog, which explains the return to
        // the wallet at maturity.
        success.getView().findViewById(R.id.mark_icon).performClick();
        WalletMessageDialog about = waitFor("the explanation", () -> dialogFragment(success.getActivity(), WalletMessageDialog.class));
        assertTrue(textOf(about.getView()).contains("到期回款到钱包"));
    }

    @Test
    public void guestBuysWithANewCardAndKeepsTheNewSession() throws Exception {
        // Set before the purchase so the card charge that follows the SMS goes through.
        StubServer.setCardChargeCompletes(true);
        // No logIn: the guest reaches project 102 through a push notification and fills the
        // new-card form.
        CommonActivity buy = openBuyPush(startMain(), 102);
        guestForm(buy, "110101199303033456").findViewById(R.id.buy_submit).performClick();
        Dialog sms = waitFor("the SMS dialog", () -> showing(R.id.dialog_content));
        // The SMS is sent after the submit, so its code is waited for until the server has one for
        // GUEST.
        confirm(sms, waitFor("the SMS", () -> server.server().lastSmsCode(GUEST)));
        BuySuccessFragment success = waitFor("the success screen", () -> current(buy, BuySuccessFragment.class));
        waitFor("the order's figures", () -> textOf(success.getView()).contains("1,000.00元"));
        // Asking for the user with the current session must give GUEST, so the purchase registered
        // the guest and the app kept that session.
        Answer<UserBean> me = call((t, cb) -> ServerApi.getUserInfo(t, cb));
        assertEquals(GUEST, me.result.mobile);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void amountRules() throws Exception {
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        // enterAmount with "" leaves the amount empty, so submit is disabled even with the
        // protocol ticked.
        View form = enterAmount(buy, "");
        EditText amount = form.findViewById(R.id.buy_money);
        CheckBox box = form.findViewById(R.id.buy_protocol_checkbox);
        View submit = form.findViewById(R.id.buy_submit);
        assertFalse(submit.isEnabled());
        // Submit needs both an amount and the ticked protocol box; either one missing keeps it
        // disabled.
        box.setChecked(false);
        amount.setText("1000");
        assertFalse(submit.isEnabled());
        box.setChecked(true);
        assertTrue(submit.isEnabled());
        // Zero is refused with a toast as soon as it is typed.
        amount.setText("0.0");
        assertTrue(showedToast("输入的金额必须大于0"));
        // Typed decimals are cut to two places, not rounded: 12.345 becomes 12.34.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        // Too large an amount is capped at the project's remaining amount as a whole number while
        // a card pays.
        amount.setText("999999");
        assertEquals(String.valueOf((long) server.server().remainingOf(102)), amount.getText().toString());
        // After switching to the wallet, the cap is the user's balance instead.
        form.findViewById(R.id.bank_bottom).performClick();
        amount.setText("999999");
        assertEquals(String.valueOf((long) server.server().balanceOf(USER)), amount.getText().toString());
    }

    @Test
    public void couponThatNoLongerFitsIsDropped() throws Exception {
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        View form = enterAmount(buy, "1000");
        // Row 1 is the 0.5% coupon, which fits an amount of 1000.
        row(openCoupons(buy, form), 1).performClick();
        waitFor("the buy form", () -> current(buy, InvestFragment.class));
        View chosen = form.findViewById(R.id.tv_use_selected_ticket);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        ((EditText) form.findViewById(R.id.buy_money)).setText("500");
        assertEquals(View.GONE, chosen.getVisibility());
        assertEquals("0张券可用", ((TextView) form.findViewById(R.id.tv_use_ticket)).getText().toString());
    }

    @Test
    public void projectStateDecidesTheBuyPage() throws Exception {
        logIn(USER);
        MainActivity main = startMain();
        // Each push opens a new buy page: 105 is sold out, 103 not on sale, and 999 fails after
        // the app's retries with a toast.
        openBuyPush(main, 105);
        waitFor("sold out", () -> showedToast("已售罄"));
        openBuyPush(main, 103);
        waitFor("not on sale", () -> showedToast("该产品还未开售"));
        openBuyPush(main, 999);
        waitFor("the retries", () -> showedToast("获取产品详情失败"));
        // Project 104's remaining amount is below its minimum, so the form fixes the amount at the
        // whole remainder, 500, and disables the field.
        CommonActivity buy = openBuyPush(main, 104);
        View form = waitFor("the buy form", () -> current(buy, InvestFragment.class)).getView();
        EditText amount = form.findViewById(R.id.buy_money);
        waitFor("the whole remainder", () -> "500".equals(amount.getText().toString()));
        assertFalse(amount.isEnabled());
        assertTrue(textOf(form).contains("可购买金额低于起投金额时，须一次购买全部剩余金额"));
    }

    @Test
    public void guestIdNumberIsCheckedWithTheServer() throws Exception {
        // The server checks an 18-character ID number as it is entered; an ID in use gives a
        // toast, and submitting is then refused.
        View form = guestForm(openBuyPush(startMain(), 102), "110101199001011234");
        waitFor("the server's check", () -> showedToast("该身份证号已被其他账户使用"));
        form.findViewById(R.id.buy_submit).performClick();
        assertTrue(showedToast("该身份证号无法使用，请更换"));
    }

    @Test
    public void noBoundCardShowsTheNewCardForm() throws Exception {
        // This account has no bound card, so the form shows the new-card fields and hides the bank
        // layout.
        logIn("13800000002");
        CommonActivity buy = buyFromDetail(startMain());
        View form = current(buy, InvestFragment.class).getView();
        waitFor("the new card form", () -> form.findViewById(R.id.buy_new_layout_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.bank_layout).getVisibility());
    }

    @Test
    public void busyServerAsksToRetryLater() throws Exception {
        // orderQueue 0 in the seed config makes the server answer an order with the busy message.
        serverConfig("orderQueue", 0);
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        payByWallet(buy, "1000").findViewById(R.id.buy_submit).performClick();
        dialogSaying("当前购买用户较多，请稍后重试");
    }

    @Test
    public void noviceProjectFromAnActivityPageIsRefused() throws Exception {
        logIn(USER);
        MainActivity main = startMain();
        // Opens the find tab and its activity page, whose H5 buy call is made here by calling the
        // JS bridge directly.
        main.findViewById(R.id.main_find_layout).performClick();
        tap(waitFor("the activity", () -> findText(main.getWindow().getDecorView(), "新手福利月")));
        CommonActivity page = follow(CommonActivity.class);
        WebPowerfulFragment web = waitFor("the page", () -> current(page, WebPowerfulFragment.class));
        WebView view = web.getView().findViewById(R.id.webView);
        ((JSConfirm) shadowOf(view).getJavascriptInterface(XWebView.JS_BRIDGE_NAME)).buy("{\"project_id\":101}");
        payByWallet(page, "1000").findViewById(R.id.buy_submit).performClick();
        // Project 101 is for new users only, so the server refuses this user's order.
        dialogSaying("仅限新手购买");
    }

    @Test
    public void leavingAPendingPaymentReportsAnAbnormalTrade() throws Exception {
        CommonActivity buy = pendingCardPayment();
        // Leaving the wait page while the payment is still in process reports an abnormal trade.
        buy.onBackPressed();
        dialogSaying("交易异常，请联系客服");
    }

    @Test
    public void unstableNetworkOffersARetry() throws Exception {
        serverConfig("cardPayWay", 1);
        // Code 9999 from PayUtils makes the app offer a retry in a dialog.
        PayUtils.setTestOutcome("9999", "网络异常", null);
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        enterAmount(buy, "2000").findViewById(R.id.buy_submit).performClick();
        Dialog retry = dialogSaying("亲，网络不稳定，请再试一次吧");
        // Switching the outcome to success before tapping retry makes the second attempt succeed.
        PayUtils.setTestOutcome("0000", "支付成功", null);
        StubServer.setCardChargeCompletes(true);
        retry.findViewById(R.id.dialog_button2).performClick();
        waitFor("the success screen", () -> current(buy, BuySuccessFragment.class));
    }

    @Test
    public void cardWithoutReservedMobileAsksForItAndCountsDownTheResend() throws Exception {
        logIn("13800000004");
        CommonActivity buy = buyFromDetail(startMain());
        // This account's card has no reserved mobile; the form is ready once its bank name is
        // shown.
        View form = waitFor("the card", () -> loaded(buy) != null && textOf(loaded(buy)).contains("农业银行") ? loaded(buy) : null);
        ((CheckBox) form.findViewById(R.id.buy_protocol_checkbox)).setChecked(true);
        ((EditText) form.findViewById(R.id.buy_money)).setText("1000");
        form.findViewById(R.id.buy_submit).performClick();
        // The SMS dialog for such a card has a mobile field, so it is found by dialog_eTmobile.
        Dialog sms = waitFor("the SMS dialog", () -> showing(R.id.dialog_eTmobile));
        EditText mobile = sms.findViewById(R.id.dialog_eTmobile);
        TextView resend = sms.findViewById(R.id.dialog_retry);
        // A mobile the app does not accept is refused on resend; the next one is accepted and gets
        // a code.
        mobile.setText("12912345678");
        resend.performClick();
        assertTrue(showedToast("请输入正确的手机号码"));
        mobile.setText("13912345678");
        resend.performClick();
        String code = waitFor("the SMS", () -> server.server().lastSmsCode("13912345678"));
        // The resend label counts down from 60 seconds; 55 to 60 allows for time passing before
        // the check, and the button stays disabled meanwhile.
        waitFor("the countdown", () -> resend.getText().toString().matches("5[5-9]秒|60秒"));
        assertFalse(resend.isEnabled());
        // Even a correct code leaves the purchase unpaid, as card charges do not complete in this
        // test.
        confirm(sms, code);
        waitFor("the answer", () -> showedToast("支付未完成，银行卡未扣款"));
    }

    // ---------------------------------------------------------------- helpers

    @After
    public void payOutcomeBack() {
        // PayUtils' test outcome is static, so it is cleared after each test to keep it out of the
        // next one.
        PayUtils.setTestOutcome(null, null, null);
    }

    /** The 理财 tab, project 0102, its detail, 立即购买 (and the suitability hint): the buy form. */
    CommonActivity buyFromDetail(MainActivity main) {
        main.findViewById(R.id.main_project_layout).performClick();
        // findText finds the project label; tap climbs to the clickable row holding it.
        tap(waitFor("the project", () -> findText(main.getWindow().getDecorView(), "0102")));
        CommonActivity detail = follow(CommonActivity.class);
        // The detail counts as loaded once the financing amount is followed by a digit.
        waitFor("the detail", () -> textOf(detail.getWindow().getDecorView()).matches("(?s).*融资金额 \\d.*"));
        tap(findText(detail.getWindow().getDecorView(), "立即购买"));
        // An array, because the lambda can only capture effectively final locals; it makes sure
        // the suitability hint is confirmed at most once across polls.
        boolean[] confirmed = {false};
        waitFor("the buy form", () -> {
            // The hint may or may not appear; each poll confirms it if present, then checks for
            // the buy form.
            BaseReminderDialog hint = confirmed[0] ? null : dialogFragment(detail, BaseReminderDialog.class);
            if (hint != null) {
                hint.confirmButton.performClick();
                confirmed[0] = true;
            }
            return current(detail, InvestFragment.class);
        });
        return detail;
    }

    /** A notification the user opens, with action 7 (buy): the receiver hands it to the main screen. */
    CommonActivity openBuyPush(MainActivity main, long projectId) {
        // Tears down CommonActivity pages that are finishing but not yet destroyed, before the
        // next push opens another.
        for (ActivityController<?> c : controllers) {
            if (c.get() instanceof CommonActivity && c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // A JPush notification-opened intent in the app's package category, whose extra JSON asks
        // for action 7 on the given project.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"action\":7,\"id\":" + projectId + "}");
        new MyJPushReceiver().onReceive(app, push);
        // The receiver starts the main screen; delivering that intent as a new intent to main
        // makes it open the buy page.
        controllerOf(main).newIntent(shadowOf(app).getNextStartedActivity());
        return follow(CommonActivity.class);
    }

    /** Ticks the protocol box and types the amount, once the project and the pay ways are shown. */
    View enterAmount(CommonActivity buy, String amount) {
        // The form is ready once its project is loaded and the pay ways show the account balance.
        View form = waitFor("the pay ways", () -> {
            View f = loaded(buy);
            return f != null && textOf(f).contains("账户余额") ? f : null;
        });
        ((CheckBox) form.findViewById(R.id.buy_protocol_checkbox)).setChecked(true);
        ((EditText) form.findViewById(R.id.buy_money)).setText(amount);
        return form;
    }

    /** The amount, paid from the wallet (the submit still to tap). */
    View payByWallet(CommonActivity buy, String amount) {
        View form = enterAmount(buy, amount);
        // bank_bottom selects the wallet as the pay way.
        form.findViewById(R.id.bank_bottom).performClick();
        return form;
    }

    /** Submits the form and waits for the success screen. */
    BuySuccessFragment successOf(CommonActivity buy, View form) {
        form.findViewById(R.id.buy_submit).performClick();
        return waitFor("the success screen", () -> current(buy, BuySuccessFragment.class));
    }

    /**
     * Logs in as USER and buys 1000 of project 102 from the wallet, returning the success screen.
     */
    BuySuccessFragment walletPurchase() throws Exception {
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        return successOf(buy, payByWallet(buy, "1000"));
    }

    /** A guest's form for 1000: protocol, name, ID number (checked by the server at 18 characters), card, mobile. */
    View guestForm(CommonActivity buy, String idNo) {
        // Only the loaded project is waited for; a guest's form has no account balance to wait on.
        View form = waitFor("the project", () -> loaded(buy));
        ((CheckBox) form.findViewById(R.id.buy_protocol_checkbox)).setChecked(true);
        ((EditText) form.findViewById(R.id.buy_money)).setText("1000");
        ((EditText) form.findViewById(R.id.buy_name)).setText("王五");
        ((EditText) form.findViewById(R.id.buy_id)).setText(idNo);
        ((EditText) form.findViewById(R.id.buy_card)).setText("6222020200000099");
        ((EditText) form.findViewById(R.id.buy_mobile)).setText(GUEST);
        return form;
    }

    /** A card purchase through the pay SDK stand-in, which reports it still in process (2008): the wait page. */
    CommonActivity pendingCardPayment() throws Exception {
        // Code 2008 from PayUtils reports the payment as in process, so the app shows the wait
        // page.
        serverConfig("cardPayWay", 1);
        PayUtils.setTestOutcome("2008", "处理中", null);
        logIn(USER);
        CommonActivity buy = buyFromDetail(startMain());
        enterAmount(buy, "2000").findViewById(R.id.buy_submit).performClick();
        BuyWaitFragment wait = waitFor("the wait page", () -> current(buy, BuyWaitFragment.class));
        // Waits for the first server answer on the wait page, so callers act after that check.
        waitFor("the server's answer", () -> textOf(wait.getView()).contains("支付未完成"));
        return buy;
    }

    /** The buy form once its project is shown, or null. */
    static View loaded(CommonActivity buy) {
        // Null until the top fragment is the buy form with a view and a non-empty project name, so
        // waitFor keeps polling.
        InvestFragment f = current(buy, InvestFragment.class);
        return f != null && ((TextView) f.getView().findViewById(R.id.buy_project_name)).length() > 0 ? f.getView() : null;
    }

    ListView openCoupons(CommonActivity buy, View form) {
        // The arrow appears once coupons are loaded; before that a tap on the ticket row would not
        // open the picker.
        waitFor("the coupons", () -> form.findViewById(R.id.tiecket_arrow_in).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.linear_ticket).performClick();
        return waitFor("the picker", () -> current(buy, TicketListFragment.class)).getView().findViewById(R.id.xListView);
    }

    static View row(ListView list, int i) {
        // Header rows come first in the adapter, so the header count is added; the row is a fresh
        // view built by the adapter.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    void serverConfig(String key, int value) {
        // Changes the seed's config in place, so it must happen before the requests that should
        // see it.
        server.server().seed().getAsJsonObject("config").addProperty(key, value);
    }

    void confirm(Dialog sms, String code) {
        ((TextView) sms.findViewById(R.id.dialog_content)).setText(code);
        sms.findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    /** The main screen comes back to the front (its screens on top closed). */
    void resume(MainActivity main) {
        // A pause and resume make the main screen run its resume logic, which reloads what it
        // shows.
        controllerOf(main).pause().resume();
        idle();
    }

    static <T> T current(CommonActivity a, Class<T> type) {
        // Null unless the top fragment has the type and already has a view, so it can serve as a
        // waitFor condition.
        BaseFragment f = a.getCurrentFragment();
        return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
    }

    static <T> T dialogFragment(FragmentActivity a, Class<T> type) {
        // The first fragment of the type that has a view, or null.
        for (Fragment d : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(d) && d.getView() != null) {
                return type.cast(d);
            }
        }
        return null;
    }

    static Dialog showing(int viewId) {
        // Only the latest dialog is checked, and only while it shows and contains the given view.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    Dialog dialogSaying(String text) {
        // Polls the latest dialog until it shows and its text contains the wanted message, and
        // returns it.
        return waitFor(text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && textOf(d.getWindow().getDecorView()).contains(text) ? d : null;
        });
    }

    /** Taps the view, or the nearest clickable view holding it. */
    void tap(View v) {
        // Climbs the parents until a clickable one, since the matched view is often a label inside
        // a clickable row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }
}
