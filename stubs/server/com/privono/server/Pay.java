/*
 * Stand-in backend (test scope, not part of the app): payment orders of the local stand-in server
 * -- investing (wallet or card) and wallet recharge (card). Wallet payments settle at once on the
 * server's own balances. A card charge (SMS-confirmed card path or the pay SDK) is billing: it is
 * answered as NOT completed unless a test's own call sets the outcome with
 * StubServer.setCardChargeCompletes(true).
 */
package com.privono.server;

import java.util.Map;

import com.privono.server.Store.ApiError;
import com.privono.server.Store.Card;
import com.privono.server.Store.Investment;
import com.privono.server.Store.Order;
import com.privono.server.Store.Project;
import com.privono.server.Store.User;

import static com.privono.server.Store.obj;

final class Pay {

    static final String PAID = "0000";
    static final String NEED_SMS = "600326";
    static final String NOT_COMPLETED = "9999";
    static final String NEED_MOBILE = "600999";

    /** The billing switch; false (not completed) unless a test sets it. */
    static volatile boolean cardChargeCompletes;

    private Pay() {
    }

    static void register(Map<String, StubServer.Route> r, Store st) {
        r.put("project/investV2", q -> start(st, q, false));
        r.put("user/walletRecharge", q -> start(st, q, true));
        r.put("project/getPayValidateCode", q -> resendCode(st, q));
        r.put("user/paySuccess", q -> investSuccess(st, q));
        r.put("user/walletPaySuccess", q -> rechargeSuccess(st, q));
        r.put("user/payWait", q -> payWait(st, q));
        r.put("user/payStatusNotify", q -> notifyStatus(st, q));
    }

    /** First call of an invest or recharge; a call carrying validatecode confirms an order instead. */
    static Object start(Store st, StubServer.Req q, boolean recharge) {
        String code = q.str("validatecode");
        if (code != null && (q.str("rechargeNo") != null || find(st, q) != null)) {
            return confirm(st, q, code);
        }
        User caller = q.user();
        User u = caller;
        String mobile = q.str("mobile");
        String cardNo = q.str("bankCardNo");
        String name = q.str("realName");
        String idNo = q.str("cardNo");
        if (u == null) {
            // a guest purchase carries the whole card; the user is found or created by mobile
            if (recharge || mobile == null || cardNo == null || name == null || idNo == null) {
                throw new ApiError(Store.NEED_LOGIN, "请先登录");
            }
            u = st.userByMobile(mobile);
            if (u == null) {
                u = Users.register(st, mobile);
            }
            st.settle(u);
        }
        Order o = new Order();
        o.recharge = recharge;
        o.userId = u.id;
        o.amount = q.dbl("amount", -1);
        o.addTime = st.now();
        o.rechargeNo = st.newOrderNo();
        if (recharge) {
            if (o.amount < st.cfgDouble("rechargeMin", 1)) {
                throw new ApiError(Store.BAD_AMOUNT, "充值金额不能少于" + st.cfgDouble("rechargeMin", 1) + "元");
            }
        } else {
            Project p = Projects.find(st, q.lng("id", 0));
            o.projectId = p.id;
            o.couponId = q.num("userCouponId", 0);
            Investments.checkBuy(st, u, p, o.amount, o.couponId);
            int waiting = 0;
            for (Order x : st.orders.values()) {
                waiting += x.projectId == p.id && ("SMS".equals(x.state) || "CHARGING".equals(x.state)) ? 1 : 0;
            }
            if (waiting >= st.cfgInt("orderQueue", Integer.MAX_VALUE)) {
                // config orderQueue: how many orders of one project may wait for their payment at once
                throw new ApiError(10000, "当前购买用户较多，请稍后重试");
            }
        }
        if (!recharge && q.num("payWay", 0) == 3) {
            if (caller == null) {
                throw new ApiError(Store.NEED_LOGIN, "请先登录");
            }
            if (u.balance < o.amount) {
                throw new ApiError(Store.OVER_BALANCE, "账户余额不足");
            }
            o.fromWallet = true;
            o.payWay = 3;
            st.orders.put(o.rechargeNo, o);
            complete(st, o);
            return result(st, q, u, o, PAID, null);
        }
        Card card = cardNo == null ? null : st.cardByNo(u, cardNo);
        if (card == null && q.str("requestid") != null) {
            for (Card c : st.cardsOf(u)) {
                card = q.str("requestid").equals(c.requestid) ? c : card;
            }
        }
        if (card == null) {
            if (cardNo == null || name == null || idNo == null) {
                throw st.cardsOf(u).isEmpty() ? new ApiError(Store.NO_CARD, "您还未绑定银行卡") : new ApiError(Store.BAD_PARAM, "请选择银行卡");
            }
            Users.checkIdNo(st, u, idNo);
            if (u.idNo != null && !u.idNo.equalsIgnoreCase(idNo)) {
                throw new ApiError(Store.BAD_PARAM, "身份信息与账户不一致");
            }
            o.newCard = new Card();
            o.newCard.bankCardNo = cardNo;
            o.newCard.acctName = name;
            o.newCard.idNo = idNo;
            o.newCard.mobile = mobile != null ? mobile : u.mobile;
        } else {
            o.cardId = card.id;
        }
        double single = Store.d(st.bankOf(cardNo != null ? cardNo : card.bankCardNo), "limitTimes");
        if (single > 0 && o.amount > single) {
            throw new ApiError(Store.BAD_AMOUNT, "超出银行卡单笔限额" + (long) single + "元");
        }
        o.mobile = mobile != null ? mobile : card != null && card.mobile != null ? card.mobile : u.mobile;
        o.requestid = card != null ? card.requestid : "RQ" + st.newId();
        o.payWay = st.cfgInt("cardPayWay", 4);
        st.orders.put(o.rechargeNo, o);
        if (o.payWay == 1) {
            // the pay SDK charges the card; the server learns the outcome when asked (paySuccess, payWait)
            o.state = "CHARGING";
            return result(st, q, u, o, PAID, null);
        }
        o.state = "SMS";
        if (card != null && card.mobile == null) {
            // the bank holds no reserved mobile for this card: the app asks for it, getPayValidateCode sends the code
            return result(st, q, u, o, NEED_MOBILE, null);
        }
        o.smsCode = st.sendSms(o.mobile, "支付验证码 " + o.rechargeNo);
        return result(st, q, u, o, NEED_SMS, null);
    }

    /** The order named by rechargeNo, else the one waiting for its SMS code under requestid. */
    static Order find(Store st, StubServer.Req q) {
        Order o = q.str("rechargeNo") == null ? null : st.orders.get(q.str("rechargeNo"));
        if (o == null && q.str("rechargeNo") == null && q.str("requestid") != null) {
            for (Order x : st.orders.values()) {
                o = q.str("requestid").equals(x.requestid) && "SMS".equals(x.state) ? x : o;
            }
        }
        return o;
    }

    static Order order(Store st, StubServer.Req q) {
        Order o = find(st, q);
        User caller = q.user();
        if (o == null || caller != null && caller.id != o.userId || q.lng("userId", 0) > 0 && q.lng("userId", 0) != o.userId) {
            throw new ApiError(Store.NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** Second call of the SMS-confirmed card path: the code, then the (billing) charge. */
    static Object confirm(Store st, StubServer.Req q, String code) {
        Order o = order(st, q);
        User u = st.users.get(o.userId);
        if ("PAID".equals(o.state)) {
            return result(st, q, u, o, PAID, null);
        }
        if (o.smsCode == null || !o.smsCode.equals(code)) {
            throw new ApiError(Store.WRONG_CODE, "验证码错误");
        }
        o.smsCode = null;
        return charge(st, q, u, o);
    }

    static Object charge(Store st, StubServer.Req q, User u, Order o) {
        if (!cardChargeCompletes) {
            o.state = "UNPAID";
            return result(st, q, u, o, NOT_COMPLETED, "支付未完成，银行卡未扣款");
        }
        if (!o.recharge) {
            try {
                Investments.checkBuy(st, u, Projects.find(st, o.projectId), o.amount, o.couponId);
            } catch (ApiError e) {
                o.state = "FAILED";
                throw e;
            }
        }
        complete(st, o);
        return result(st, q, u, o, PAID, null);
    }

    /** A paid order takes effect: card bound, then the investment or the recharge recorded. */
    static void complete(Store st, Order o) {
        User u = st.users.get(o.userId);
        if (o.newCard != null) {
            o.cardId = st.bindCard(u, o.newCard.bankCardNo, o.newCard.acctName, o.newCard.idNo, o.newCard.mobile).id;
            o.newCard = null;
        }
        o.state = "PAID";
        if (o.recharge) {
            Card c = st.card(u, o.cardId);
            u.balance = Store.money(u.balance + o.amount);
            st.cash(u, 1, o.amount, c.bankName, 1);
            st.bill(u, 1, o.amount, "银行卡充值").bankCard = c.bankCardNo;
            st.message(u, "充值成功", "您已成功充值" + o.amount + "元。", 10);
        } else {
            if (o.fromWallet) {
                u.balance = Store.money(u.balance - o.amount);
            }
            Investments.record(st, u, Projects.find(st, o.projectId), o, o.couponId > 0 ? st.coupon(o.couponId) : null);
        }
    }

    /** A pay-SDK order settles when the server is asked about it, if the billing switch says so. */
    static void settle(Store st, Order o) {
        if ("CHARGING".equals(o.state) && cardChargeCompletes) {
            complete(st, o);
        }
    }

    static String token(Store st, StubServer.Req q, User u, boolean paid) {
        User caller = q.user();
        if (caller != null && caller.id == u.id) {
            return q.token;
        }
        for (Map.Entry<String, Long> e : st.sessions.entrySet()) {
            if (e.getValue() == u.id) {
                return e.getKey();
            }
        }
        return paid ? st.newSession(u) : null;
    }

    static Object result(Store st, StubServer.Req q, User u, Order o, String errorCode, String errorMsg) {
        return obj("payWay", o.payWay, "errorCode", errorCode, "errorMsg", errorMsg, "rechargeNo", o.rechargeNo,
                "requestid", o.requestid, "showBox", NEED_SMS.equals(errorCode) ? 1 : 0, "addTime", o.addTime,
                "token", token(st, q, u, PAID.equals(errorCode)), "id", u.id, "result", o.state);
    }

    static Object resendCode(Store st, StubServer.Req q) {
        Order o = order(st, q);
        if ("PAID".equals(o.state)) {
            return obj("errorCode", "0001", "errorMsg", "订单已支付", "rechargeNo", o.rechargeNo);
        }
        if (q.str("mobile") != null) {
            o.mobile = q.str("mobile");
        }
        o.smsCode = st.sendSms(o.mobile, "支付验证码 " + o.rechargeNo);
        o.state = "SMS";
        return obj("errorCode", PAID, "errorMsg", "验证码已发送", "addTime", Store.day(st.now()), "id", String.valueOf(o.userId),
                "payWay", String.valueOf(o.payWay), "rechargeNo", o.rechargeNo, "requestid", o.requestid, "showBox", "1");
    }

    static Order paidOrder(Store st, StubServer.Req q, boolean recharge) {
        Order o = order(st, q);
        settle(st, o);
        if (o.recharge != recharge) {
            throw new ApiError(Store.NOT_FOUND, "订单不存在");
        }
        if (!"PAID".equals(o.state)) {
            throw new ApiError(Store.NOT_PAID, "支付未完成");
        }
        return o;
    }

    static Object investSuccess(Store st, StubServer.Req q) {
        Order o = paidOrder(st, q, false);
        User u = st.users.get(o.userId);
        Investment inv = Investments.find(st, u, o.investmentId);
        return obj("rechargeNo", o.rechargeNo, "projectTitle", inv.projectTitle, "investAmount", inv.amount,
                "investInterest", inv.interest, "projectInterestRate", inv.rate, "investmentDetailId", inv.id,
                "inviteInfo", st.cfgStr("inviteInfo"), "inviteInfoDesc", st.cfgStr("inviteInfoDesc"), "toWallet", u.toWallet,
                "toWalletUISwitch", 1, "token", token(st, q, u, true),
                "toWalletRedenvelope", String.valueOf(inv.rewardAmount),
                "redenvelopes", Users.lastCoupons(st, u, o.addTime),
                "footModules", st.config.get("buySuccessFoot"));
    }

    static Object rechargeSuccess(Store st, StubServer.Req q) {
        Order o = paidOrder(st, q, true);
        User u = st.users.get(o.userId);
        return obj("token", token(st, q, u, true), "investAmount", o.amount, "addTime", o.addTime,
                "startTime", o.addTime, "dueTime", o.addTime + Store.DAY);
    }

    static Object payWait(Store st, StubServer.Req q) {
        Order o = order(st, q);
        settle(st, o);
        if (!"PAID".equals(o.state)) {
            throw new ApiError(Store.NOT_PAID, "支付未完成");
        }
        return "支付成功";
    }

    /** The app reports a pay-SDK status; anything but 0000 and 2008 (still in process) leaves the order unpaid. */
    static Object notifyStatus(Store st, StubServer.Req q) {
        Order o = order(st, q);
        String status = q.str("status");
        if ("CHARGING".equals(o.state) && !PAID.equals(status) && !"2008".equals(status)) {
            o.state = "UNPAID";
        }
        return "ok";
    }
}
