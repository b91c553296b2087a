package cn.privono.app;

import com.privono.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.BillBean;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.bean.InvestResultBean;
import cn.privono.app.bean.InvertResultNewBean;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.bean.WalletBean;
import unnamed.ServerApi;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in server's rules that the jobs rest on, called the way the app calls them: through
 * ServerApi and RequestTask.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest extends AppHarness {

    /** Seeded: a wallet balance, two cards, usable coupons. */
    private static final String RICH = "13800000001";
    /** Seeded: balance 0, no card. */
    private static final String NO_CARD = "13800000002";

    private Answer<UserBean> login(String mobile, String code) {
        return call((t, cb) -> ServerApi.login(t, mobile, code, "", cb));
    }

    @Test
    public void loginTakesOnlyTheCodeSentToThatNumberAndLogoutEndsTheToken() {
        String mobile = "13912345678";
        Answer<String> sms = call((t, cb) -> ServerApi.requestSmsCode(t, mobile, cb));
        assertTrue(sms.ok());
        String code = server.server().lastSmsCode(mobile);
        Answer<String> other = call((t, cb) -> ServerApi.requestSmsCode(t, RICH, cb));
        assertTrue(other.ok());
        String otherCode = server.server().lastSmsCode(RICH);

        assertEquals(20003, login(mobile, code.equals("000000") ? "000001" : "000000").code);
        if (!otherCode.equals(code)) {
            assertEquals(20003, login(mobile, otherCode).code);
        }
        Answer<UserBean> first = login(mobile, code);
        assertEquals("a new number registers", 2, first.result.loginType);
        assertEquals("a code serves once", 20003, login(mobile, code).code);
        UserBean again = logIn(mobile);
        assertEquals(1, again.loginType);
        assertEquals(first.result.id, again.id);
        assertNotEquals("a token per session", first.result.token, again.token);

        Answer<UserBean> info = call(ServerApi::getUserInfo);
        assertEquals(mobile, info.result.mobile);
        Answer<String> logout = call(ServerApi::logout);
        assertTrue(logout.ok());
        Answer<UserBean> ended = call(ServerApi::getUserInfo);
        assertEquals("the ended token asks to log in again", 21013, ended.code);
        UserSession.logout();
        Answer<List<BankResultBean.BankBean>> none = call(ServerApi::getBoundBankCards);
        assertEquals("no token asks to log in again", 21013, none.code);
    }

    @Test
    public void walletInvestmentTakesRemainderAndBalanceUsesCouponAndAddsInvestmentAndBill() {
        logIn(RICH);
        Answer<List<TicketDetailBean>> tickets = call((t, cb) -> ServerApi.getAvailableTickets(t, 102, 0, cb));
        TicketDetailBean rateCoupon = null;
        for (TicketDetailBean c : tickets.result) {
            rateCoupon = c.status == 1 && c.type == 1 ? c : rateCoupon;
        }
        String couponId = String.valueOf(rateCoupon.id);
        double remaining = server.server().remainingOf(102);
        double balance = server.server().balanceOf(RICH);

        Answer<InvestResultBean> paid = invest(102, "2000", couponId);
        assertEquals("0000", paid.result.errorCode);
        assertEquals(remaining - 2000, server.server().remainingOf(102), 0.001);
        assertEquals(balance - 2000, server.server().balanceOf(RICH), 0.001);

        Answer<List<TicketDetailBean>> used = call((t, cb) -> ServerApi.getUserCouponList(t, null, "1", null, "2", null, null, cb));
        boolean marked = false;
        for (TicketDetailBean c : used.result) {
            marked |= c.id == rateCoupon.id;
        }
        assertTrue("the coupon is marked used", marked);
        assertEquals("a used coupon is refused", 30005, invest(102, "2000", couponId).code);

        Answer<List<InvestListBean>> investments = call((t, cb) -> ServerApi.getAllInvestDetails(t, 1, cb));
        assertEquals(102, investments.result.get(0).projectId);
        assertEquals(2000, investments.result.get(0).invSucc, 0.001);
        Answer<List<BillBean>> bills = call((t, cb) -> ServerApi.getMyBilling(app, cb, 0, 3));
        assertEquals("3", bills.result.get(0).type);
        assertEquals(2000, bills.result.get(0).value, 0.001);

        assertEquals("over the balance", 30003, invest(102, String.valueOf((long) balance), null).code);
        assertEquals("sold out", 30001, invest(105, "1000", null).code);
        assertEquals("not on sale", 30002, invest(103, "1000", null).code);
        assertEquals(balance - 2000, server.server().balanceOf(RICH), 0.001);
    }

    /** An investment paid from the wallet (payWay 3), as InvestFragment sends it. */
    private Answer<InvestResultBean> invest(long projectId, String amount, String couponId) {
        return call((t, cb) -> ServerApi.invest(t, projectId, UserSession.getToken(), RICH, null, null, null,
                amount, null, null, 3, couponId, null, cb));
    }

    @Test
    public void withdrawalTakesFromTheBalanceAndCountsAgainstTheDay() {
        logIn(RICH);
        Answer<List<BankResultBean.BankBean>> cards = call(ServerApi::getBoundBankCards);
        long bankId = cards.result.get(0).id;
        assertEquals(3, preWithdrawal(bankId).withdrawalCount);
        double balance = server.server().balanceOf(RICH);

        assertEquals("over the balance", 30003, withdraw(String.valueOf(balance + 1), bankId).code);
        assertTrue(withdraw("100", bankId).ok());
        assertEquals(balance - 100, server.server().balanceOf(RICH), 0.001);
        assertEquals(2, preWithdrawal(bankId).withdrawalCount);
        assertTrue(withdraw("100", bankId).ok());
        assertTrue(withdraw("100", bankId).ok());
        assertEquals(0, preWithdrawal(bankId).withdrawalCount);
        assertEquals("the day's withdrawals are used up", 30006, withdraw("100", bankId).code);
        assertEquals(balance - 300, server.server().balanceOf(RICH), 0.001);
        server.server().advanceTime(24L * 3600 * 1000);
        assertTrue("a new day", withdraw("100", bankId).ok());

        UserSession.logout();
        logIn(NO_CARD);
        Answer<List<BankResultBean.BankBean>> noCards = call(ServerApi::getBoundBankCards);
        assertEquals(21016, noCards.code);
        assertEquals(21016, withdraw("100", 1).code);
    }

    private WalletBean preWithdrawal(long bankId) {
        Answer<WalletBean> a = call((t, cb) -> ServerApi.getPreWithdrawal(t, bankId, cb));
        return a.result;
    }

    private Answer<InvertResultNewBean> withdraw(String amount, long bankId) {
        return call((t, cb) -> ServerApi.walletWithdraw(t, amount, bankId, cb));
    }

    @Test
    public void cardChargeIsNotCompletedUnlessTheTestSetsItAndTheCodeMustMatch() {
        logIn(NO_CARD);
        String card = "6222020200000099";
        InvestResultBean order = recharge(card, null).result;
        assertEquals("600326", order.errorCode);
        String code = server.server().lastSmsCode(NO_CARD);
        assertEquals("wrong code", 20003, recharge(card, order, code.equals("000000") ? "000001" : "000000").code);
        assertEquals("9999", recharge(card, order, code).result.errorCode);
        assertEquals(0, server.server().balanceOf(NO_CARD), 0.001);
        Answer<List<BankResultBean.BankBean>> noCards = call(ServerApi::getBoundBankCards);
        assertEquals("an unpaid card is not bound", 21016, noCards.code);

        StubServer.setCardChargeCompletes(true);
        order = recharge(card, null).result;
        assertEquals("0000", recharge(card, order, server.server().lastSmsCode(NO_CARD)).result.errorCode);
        assertEquals(500, server.server().balanceOf(NO_CARD), 0.001);
        Answer<List<BankResultBean.BankBean>> cards = call(ServerApi::getBoundBankCards);
        assertEquals(card, cards.result.get(0).bankCardNo);
    }

    private Answer<InvestResultBean> recharge(String card, InvestResultBean order) {
        return recharge(card, order, null);
    }

    /** A card recharge as WalletInOutFragment sends it; with an order and a code, its confirmation. */
    private Answer<InvestResultBean> recharge(String card, InvestResultBean order, String code) {
        return call((t, cb) -> ServerApi.walletRecharge(t, "500", card, NO_CARD, "110101199202022345", "李四",
                order == null ? 0 : order.payWay, order == null ? null : order.requestid, code,
                order == null ? null : order.rechargeNo, cb));
    }
}
