/*
 * Stand-in backend (test scope, not part of the app): wallet, bank-card and bill endpoints of the
 * local stand-in server -- balance, withdrawal (counted against the day), bound cards and their
 * limits/branch info, pay-way list, recharge/withdrawal/interest records, bills and bill detail.
 */
package com.privono.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.privono.server.Store.ApiError;
import com.privono.server.Store.Bill;
import com.privono.server.Store.Card;
import com.privono.server.Store.Cash;
import com.privono.server.Store.User;

import static com.privono.server.Store.obj;

final class Wallet {

    private Wallet() {
    }

    static void register(Map<String, StubServer.Route> r, Store st) {
        r.put("user/myWallet", q -> wallet(st, q.login()));
        r.put("user/preWithdrawalTip", q -> withdrawalTip(st, q.login()));
        r.put("user/queryBindBankCard", q -> {
            List<Object> out = new ArrayList<>();
            for (Card c : cards(st, q.login())) {
                out.add(st.cardJson(c));
            }
            return out;
        });
        r.put("user/queryBankCardDetail", q -> cardDetail(st, q));
        r.put("user/payWayList", q -> {
            User u = q.login();
            List<Object> out = new ArrayList<>();
            for (Card c : cards(st, u)) {
                out.add(st.cardJson(c));
            }
            out.add(obj("id", 0, "payChannel", 3, "walletMoney", u.balance, "bankName", "账户余额", "bankCardBackground", "blue"));
            return out;
        });
        r.put("user/getBankAddress", q -> st.cardJson(cardByNo(st, q)));
        r.put("user/bindBranchBankName", q -> {
            Card c = cardByNo(st, q);
            c.bankAddress = q.need("bankAddress");
            c.area = q.str("area");
            c.areaId = q.str("areaId");
            return "修改成功";
        });
        r.put("user/getAddressByParentId", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.seedList("cities")) {
                if (Store.l(c, "parentId") == q.lng("parentId", 0)) {
                    out.add(c);
                }
            }
            return out;
        });
        r.put("user/preWithdrawal", q -> {
            User u = q.login();
            card(st, u, q.lng("bankId", 0));
            Map<String, Object> w = wallet(st, u);
            w.put("mostWithdrawal", u.balance);
            w.put("withdrawalCount", withdrawalsLeft(st, u));
            return w;
        });
        r.put("user/walletWithdrawal", q -> withdraw(st, q));
        r.put("user/walletDetail", q -> records(st, q.login(), q.num("type", 0), q.num("pageNo", 1) - 1));
        r.put("user/walletInterestDetail", q -> records(st, q.login(), 3, q.num("pageNo", 1) - 1));
        r.put("user/getUserRechargeList", q -> cashList(st, q.login(), 1, q.num("pageNo", 0)));
        r.put("user/getUserWithdrawCashList", q -> cashList(st, q.login(), 2, q.num("pageNo", 0)));
        r.put("user/myBilling", q -> billing(st, q));
        r.put("user/billingDetail", q -> billDetail(st, q));
    }

    static List<Card> cards(Store st, User u) {
        List<Card> list = st.cardsOf(u);
        if (list.isEmpty()) {
            throw new ApiError(Store.NO_CARD, "您还未绑定银行卡");
        }
        return list;
    }

    static Card card(Store st, User u, long id) {
        cards(st, u);
        Card c = st.card(u, id);
        if (c == null) {
            throw new ApiError(Store.NOT_FOUND, "银行卡不存在");
        }
        return c;
    }

    static Card cardByNo(Store st, StubServer.Req q) {
        User u = q.login();
        cards(st, u);
        Card c = st.cardByNo(u, q.need("bankCardNo"));
        if (c == null) {
            throw new ApiError(Store.NOT_FOUND, "银行卡不存在");
        }
        return c;
    }

    static Map<String, Object> wallet(Store st, User u) {
        double total = 0;
        double yesterday = 0;
        double week = 0;
        double month = 0;
        long today = Store.startOfDay(st.now());
        for (Cash c : st.cash) {
            if (c.userId == u.id && c.type == 3) {
                total += c.amount;
                yesterday += c.addTime >= today - Store.DAY ? c.amount : 0;
                week += c.addTime >= today - 7 * Store.DAY ? c.amount : 0;
                month += c.addTime >= today - 30 * Store.DAY ? c.amount : 0;
            }
        }
        return obj("walletTotle", u.balance, "walletInterestTotle", Store.money(total), "yesterdayInterest", Store.money(yesterday),
                "yesterdayInterestRate", st.cfgDouble("walletRate", 0), "weekInterest", Store.money(week),
                "monthInterest", Store.money(month), "mostWithdrawal", u.balance);
    }

    /**
     * The coupon-loss tip before a withdrawal: isTip -1 (tip) with the usable coupons whose minimum
     * the balance meets now, which a withdrawal may leave out of reach; else 0 and no coupons.
     */
    static Object withdrawalTip(Store st, User u) {
        List<Object> coupons = new ArrayList<>();
        for (Store.Coupon c : st.couponsOf(u)) {
            if (st.couponStatus(c) == 1 && c.amountLowerLimit <= u.balance) {
                coupons.add(st.couponJson(c, 1));
            }
        }
        String tip = coupons.isEmpty() ? st.cfgStr("withdrawTip") : "您有" + coupons.size() + "张优惠券可用账户余额投资使用，提现后余额不足将无法使用";
        return obj("isTip", coupons.isEmpty() ? 0 : -1, "tip", tip, "coupons", coupons);
    }

    static int withdrawalsLeft(Store st, User u) {
        String today = Store.day(st.now());
        int n = 0;
        for (Cash c : st.cash) {
            n += c.userId == u.id && c.type == 2 && today.equals(Store.day(c.addTime)) ? 1 : 0;
        }
        return Math.max(0, st.cfgInt("withdrawalsPerDay", 3) - n);
    }

    static Object cardDetail(Store st, StubServer.Req q) {
        User u = q.login();
        Card c = card(st, u, q.lng("id", 0));
        JsonObject bank = st.bankOf(c.bankCardNo);
        return obj("userId", u.id, "id", c.id, "acctName", c.acctName, "idNo", c.idNo, "mobile", c.mobile,
                "bankCardNo", c.bankCardNo, "bankName", c.bankName, "bankCode", c.bankCode,
                "limitTimes", Store.i(bank, "limitTimes"), "limitDay", Store.i(bank, "limitDay"),
                "limitMonth", Store.i(bank, "limitMonth"), "mostWithdrawal", u.balance,
                "bankCardBackground", c.id % 2 == 0 ? "red" : "blue", "payTypeDesc", "2");
    }

    static Object withdraw(Store st, StubServer.Req q) {
        User u = q.login();
        Card c = card(st, u, q.lng("bankId", 0));
        double amount = q.dbl("amount", -1);
        if (withdrawalsLeft(st, u) == 0) {
            throw new ApiError(Store.WITHDRAW_LIMIT, "今日提现次数已用完，请次日申请提现");
        }
        if (amount <= 0) {
            throw new ApiError(Store.BAD_AMOUNT, "提现金额必须大于0");
        }
        if (amount > u.balance) {
            throw new ApiError(Store.OVER_BALANCE, "超出可提现金额");
        }
        u.balance = Store.money(u.balance - amount);
        st.cash(u, 2, amount, c.bankName, 2);
        st.bill(u, 2, amount, "提现至" + c.bankName).bankCard = c.bankCardNo;
        st.message(u, "提现申请已提交", "您的" + amount + "元提现申请已提交，预计" + st.cfgInt("withdrawArriveHours", 24) + "小时内到账。", 10);
        return obj("withdrawalResult", "提现申请已提交", "WITHDRAWALS_TIPS_CONFIRM", st.cfgStr("withdrawConfirm"));
    }

    /** WalletBean rows: 1 recharge, 2 withdrawal, 3 interest; type 0 lists 1 and 2. */
    static Object records(Store st, User u, int type, int page) {
        List<Cash> list = new ArrayList<>();
        for (Cash c : st.cash) {
            if (c.userId == u.id && (type == 0 ? c.type != 3 : c.type == type)) {
                list.add(0, c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Cash c : Store.page(list, page, 10)) {
            String title = c.type == 1 ? "充值" : c.type == 2 ? "提现" : "钱包收益";
            out.add(obj("title", title, "type", c.type, "payStatus", c.type == 1 ? 2 : null, "status", c.type == 2 ? c.status : 1,
                    "value", c.type == 2 ? -c.amount : c.type == 1 ? c.amount : 0, "interest", c.type == 3 ? c.amount : 0,
                    "addTime", c.addTime, "interestTime", c.addTime));
        }
        return out;
    }

    static Object cashList(Store st, User u, int type, int page) {
        List<Cash> list = new ArrayList<>();
        for (Cash c : st.cash) {
            if (c.userId == u.id && c.type == type) {
                list.add(0, c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Cash c : Store.page(list, page, 10)) {
            String status = type == 1 ? "充值成功" : c.status == 1 ? "已到账" : "处理中";
            out.add(obj("bankName", c.bankName, "recordsAmount", c.amount, "status", status, "orderTime", c.addTime));
        }
        return out;
    }

    static List<Bill> bills(Store st, User u, int type) {
        List<Bill> list = new ArrayList<>();
        for (Bill b : st.bills) {
            if (b.userId == u.id && (type == 0 || b.type == type)) {
                list.add(b);
            }
        }
        list.sort((a, b) -> Long.compare(b.orderTime, a.orderTime));
        return list;
    }

    static Object billing(Store st, StubServer.Req q) {
        List<Object> out = new ArrayList<>();
        for (Bill b : Store.page(bills(st, q.login(), q.num("type", 0)), q.num("pageNo", 0), 10)) {
            out.add(obj("type", String.valueOf(b.type), "typeId", String.valueOf(b.id), "typeDesc", b.typeDesc,
                    "value", b.value, "orderTime", b.orderTime));
        }
        return out;
    }

    /** The bill whose id is typeId (or, as BillFragment swaps the two, type). */
    static Object billDetail(Store st, StubServer.Req q) {
        User u = q.login();
        for (Bill b : bills(st, u, 0)) {
            if (String.valueOf(b.id).equals(q.str("typeId")) || String.valueOf(b.id).equals(q.str("type"))) {
                return obj("orderTime", b.orderTime, "value", String.format("%.2f", b.value), "type", b.typeDesc,
                        "desc", b.desc, "bankCard", b.bankCard, "couponName", b.couponName, "projectName", b.projectName,
                        "capital", String.format("%.2f", b.capital), "interest", String.format("%.2f", b.interest));
            }
        }
        throw new ApiError(Store.NOT_FOUND, "账单不存在");
    }
}
