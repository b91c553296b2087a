/*
 * Stand-in backend (test scope, not part of the app): the investment rules of the local stand-in
 * server -- what may be bought, recording an investment (remainder, coupon, bill, message), its
 * repayment when due -- and the endpoints that list investments, repayments, the calendar and the
 * user's coupons.
 */
package com.privono.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.privono.server.Store.ApiError;
import com.privono.server.Store.Coupon;
import com.privono.server.Store.Investment;
import com.privono.server.Store.Order;
import com.privono.server.Store.Project;
import com.privono.server.Store.User;

import static com.privono.server.Store.obj;

final class Investments {

    private Investments() {
    }

    static void register(Map<String, StubServer.Route> r, Store st) {
        r.put("invest/listInvestment", q -> listInvestment(st, q));
        r.put("user/queryInvestDetailV2", q -> investDetails(st, q));
        r.put("user/queryAllInvestDetail", q -> allInvestDetails(st, q));
        r.put("user/allInterestDetail", q -> allInterest(st, q));
        r.put("user/dueDetail", q -> dueDetail(st, q));
        r.put("user/changeRepaymentWay", q -> changeRepaymentWay(st, q));
        r.put("message/financialCalendar", q -> calendar(st, q));
        r.put("user/projectInvestLog", q -> investLog(st, q));
        r.put("user/queryUserCouponList", q -> couponList(st, q));
        r.put("user/queryUserCouponDetail", q -> couponDetail(st, q));
        r.put("user/consumeCoupon", q -> consumeCoupon(st, q));
        r.put("user/queryCouponStatus", q -> couponStatus(st, q));
    }

    // ---------------------------------------------------------------- rules

    /** 1 pre-sale, 2 on sale, 3 sold out (or sale closed), 5 repaid. */
    static int status(Store st, Project p) {
        long t = st.now();
        if (p.repaymentTime > 0 && t >= p.repaymentTime) {
            return 5;
        }
        if (p.able <= 0 || p.endTime > 0 && t > p.endTime) {
            return 3;
        }
        return t < p.startTime ? 1 : 2;
    }

    /** When a purchase made now is made: now, within the sale's start and end. */
    static long tenderTime(Store st, Project p) {
        long t = Math.max(st.now(), p.startTime);
        return p.endTime > 0 ? Math.min(t, p.endTime) : t;
    }

    /** The day interest starts for a purchase made at this time: T+n by the project's count type. */
    static long interestStart(Project p, long tender) {
        return Store.startOfDay(tender) + (Math.max(1, p.countInterestType) - 1) * Store.DAY;
    }

    /** The repayment day of a purchase made at this time: its interest start, then the duration. */
    static long dueTime(Project p, long tender) {
        return interestStart(p, tender) + p.duration * Store.DAY;
    }

    static boolean hasInvested(Store st, User u) {
        for (Investment inv : st.investments) {
            if (inv.userId == u.id) {
                return true;
            }
        }
        return false;
    }

    /** Why this user may not buy this project at all (novice-only projects), or null. */
    static String notCanBuy(Store st, Project p, User u) {
        boolean noviceOnly = p.src.has("noviceOnly") && p.src.get("noviceOnly").getAsBoolean();
        return noviceOnly && u != null && hasInvested(st, u) ? "仅限新手购买" : null;
    }

    /** Throws the error the client shows when this purchase is not allowed now. */
    static void checkBuy(Store st, User u, Project p, double amount, int couponId) {
        int status = status(st, p);
        if (status == 1) {
            throw new ApiError(Store.NOT_ON_SALE, "该项目还未开售");
        }
        if (status != 2) {
            throw new ApiError(Store.SOLD_OUT, "该项目已售罄");
        }
        String why = notCanBuy(st, p, u);
        if (why != null) {
            throw new ApiError(10086, why);
        }
        if (amount <= 0) {
            throw new ApiError(Store.BAD_AMOUNT, "投资金额必须大于0");
        }
        if (p.able < p.moneyMin) {
            if (Math.abs(amount - p.able) > 0.001) {
                throw new ApiError(Store.BAD_AMOUNT, "剩余金额" + p.able + "元，需一次购买");
            }
        } else if (amount < p.moneyMin) {
            throw new ApiError(Store.BAD_AMOUNT, "起投金额为" + p.moneyMin + "元");
        }
        if (amount > p.able + 0.001) {
            throw new ApiError(Store.BAD_AMOUNT, "超出项目剩余可投金额" + p.able + "元");
        }
        if (p.moneyMax > 0 && amount > p.moneyMax) {
            throw new ApiError(Store.BAD_AMOUNT, "单笔最多投资" + p.moneyMax + "元");
        }
        if (couponId > 0) {
            Coupon c = st.coupon(couponId);
            if (c == null || c.userId != u.id || st.couponStatus(c) != 1) {
                throw new ApiError(Store.BAD_COUPON, "优惠券不可用");
            }
            if (!st.couponFits(c, p)) {
                throw new ApiError(Store.BAD_COUPON, "该优惠券不适用于此项目");
            }
            if (amount < c.amountLowerLimit || c.amountUpperLimit > 0 && amount > c.amountUpperLimit) {
                throw new ApiError(Store.BAD_COUPON, "投资金额不满足优惠券使用条件");
            }
        }
    }

    /** The extra rate of the first matching gradient rule of the project. */
    static double hike(Project p, double amount) {
        for (JsonElement e : Store.arr(p.src, "hikeRateRules")) {
            JsonObject h = e.getAsJsonObject();
            if (amount >= Store.d(h, "lowerLimit") && (Store.d(h, "upperLimit") <= 0 || amount <= Store.d(h, "upperLimit"))) {
                return Store.d(h, "additionalInterest");
            }
        }
        return 0;
    }

    /** A paid investment order: takes from the remainder, uses the coupon, adds the investment, bill and message. */
    static Investment record(Store st, User u, Project p, Order o, Coupon c) {
        Investment inv = new Investment();
        inv.id = st.newId();
        inv.userId = u.id;
        inv.projectId = p.id;
        inv.projectTitle = Store.s(p.src, "title");
        inv.rechargeNo = o.rechargeNo;
        inv.amount = o.amount;
        inv.addTime = o.addTime;
        inv.interestStart = interestStart(p, o.addTime);
        inv.dueTime = dueTime(p, o.addTime);
        inv.rate = p.userInterest + hike(p, o.amount) + (c != null && c.type == 1 ? c.rate : 0);
        inv.interest = Store.money(o.amount * inv.rate * p.duration / 36500);
        inv.fromWallet = o.fromWallet;
        inv.toWallet = u.toWallet;
        Store.Card card = o.cardId > 0 ? st.card(u, o.cardId) : null;
        if (card != null) {
            inv.bankCode = card.bankCode;
            inv.cardNo = card.bankCardNo;
        }
        p.able = Store.money(p.able - o.amount);
        p.investTimes++;
        Store.Bill b = st.bill(u, 3, o.amount, o.fromWallet ? "钱包支付" : "银行卡支付");
        b.projectName = inv.projectTitle;
        b.bankCard = inv.cardNo;
        b.orderTime = o.addTime;
        if (c != null) {
            c.used = true;
            inv.couponId = c.id;
            b.couponName = c.title;
            if (c.type == 2) {
                inv.rewardAmount = c.amount;
            } else if (c.type == 3) {
                u.balance = Store.money(u.balance + c.amount);
                Store.Bill cb = st.bill(u, 5, c.amount, "现金券奖励");
                cb.couponName = c.title;
            }
        }
        st.investments.add(inv);
        o.investmentId = inv.id;
        st.message(u, "投资成功", "您已成功投资" + inv.projectTitle + " " + o.amount + "元，预期收益" + inv.interest + "元。", 18).addTime = o.addTime;
        return inv;
    }

    /** Repayment at the due date: principal and interest to the wallet (or the card), a cashback coupon's amount to the wallet. */
    static void repay(Store st, User u, Investment inv) {
        inv.repaid = true;
        inv.repaidTime = inv.dueTime;
        double payout = Store.money(inv.amount + inv.interest);
        if (inv.toWallet == 1) {
            u.balance = Store.money(u.balance + payout);
        }
        Store.Bill b = st.bill(u, 4, payout, inv.toWallet == 1 ? "回款至钱包" : "回款至银行卡");
        b.capital = inv.amount;
        b.interest = inv.interest;
        b.projectName = inv.projectTitle;
        b.bankCard = inv.cardNo;
        b.orderTime = inv.dueTime;
        if (inv.rewardAmount > 0) {
            u.balance = Store.money(u.balance + inv.rewardAmount);
            Store.Bill cb = st.bill(u, 6, inv.rewardAmount, "返现券奖励");
            cb.orderTime = inv.dueTime;
            Coupon c = st.coupon(inv.couponId);
            cb.couponName = c == null ? null : c.title;
        }
        st.message(u, "回款到账", inv.projectTitle + "已回款" + payout + "元。", 16).addTime = inv.dueTime;
    }

    // ---------------------------------------------------------------- views

    static List<Investment> of(Store st, User u, Boolean repaid) {
        List<Investment> out = new ArrayList<>();
        for (Investment inv : st.investments) {
            if (inv.userId == u.id && (repaid == null || inv.repaid == repaid)) {
                out.add(0, inv);
            }
        }
        return out;
    }

    static Investment find(Store st, User u, long id) {
        for (Investment inv : st.investments) {
            if (inv.userId == u.id && inv.id == id) {
                return inv;
            }
        }
        throw new ApiError(Store.NOT_FOUND, "投资记录不存在");
    }

    /** 2 bought, 6 earning interest, 4 repaid. */
    static int invStatus(Store st, Investment inv) {
        return inv.repaid ? 4 : st.now() < inv.interestStart ? 2 : 6;
    }

    static int daysLeft(Store st, Investment inv) {
        return (int) Math.ceil((inv.dueTime - Store.startOfDay(st.now())) / (double) Store.DAY);
    }

    static Map<String, Object> listBean(Store st, Investment inv) {
        int status = invStatus(st, inv);
        Order o = st.orders.get(inv.rechargeNo);
        return obj("id", inv.id, "projectId", inv.projectId, "projectTitle", inv.projectTitle, "bankCode", inv.bankCode,
                "cardNo", inv.cardNo, "rechargeNo", inv.rechargeNo, "investDetailId", inv.id, "termType", 1,
                "fromWallet", inv.fromWallet ? 1 : 0, "toWallet", inv.toWallet, "waitInterest", inv.repaid ? 0 : inv.interest,
                "userInterest", inv.rate, "fundInterest", inv.interest, "interestDesc", inv.repaid ? "已获收益" : "预期收益",
                "addTime", inv.addTime, "status", status, "dueDay", daysLeft(st, inv), "invSucc", inv.amount,
                "statusDesc", status == 4 ? "已回款" : status == 6 ? "计息中" : "购买成功",
                "dayIncrement", Store.money(inv.amount * inv.rate / 36500),
                "btnTitle", o != null && o.comments != null ? "已评价" : "评价");
    }

    static Object listInvestment(Store st, StubServer.Req q) {
        User u = q.login();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Investment inv : Store.page(of(st, u, q.num("type", 1) == 2), q.num("pageNo", 1) - 1, 10)) {
            Coupon c = st.coupon(inv.couponId);
            out.add(obj("id", inv.id, "projectTitle", inv.projectTitle, "projectId", inv.projectId, "rechargeNo", inv.rechargeNo,
                    "userId", u.id, "invTotal", inv.amount, "dueInterest", inv.interest,
                    "rewardInterest", c != null && c.type == 1 ? c.rate : 0, "rewardAmount", inv.rewardAmount,
                    "expireDayNum", Math.max(0, daysLeft(st, inv)), "status", inv.repaid ? 4 : 2, "addTime", inv.addTime,
                    "showTime", inv.repaid ? inv.repaidTime : inv.dueTime));
        }
        return out;
    }

    static Object investDetails(Store st, StubServer.Req q) {
        User u = q.login();
        String day = q.str("currentDay");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Investment> list = new ArrayList<>();
        for (Investment inv : of(st, u, day == null ? Boolean.FALSE : null)) {
            if (day == null || day.equals(Store.day(inv.dueTime))) {
                list.add(inv);
            }
        }
        for (Investment inv : Store.page(list, q.num("pageNo", 0), 10)) {
            out.add(listBean(st, inv));
        }
        return out;
    }

    static Object allInvestDetails(Store st, StubServer.Req q) {
        User u = q.login();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Investment inv : Store.page(of(st, u, null), q.num("pageNo", 1) - 1, 10)) {
            out.add(listBean(st, inv));
        }
        return out;
    }

    static Object allInterest(Store st, StubServer.Req q) {
        User u = q.login();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Investment inv : Store.page(of(st, u, Boolean.TRUE), q.num("pageNo", 1) - 1, 10)) {
            list.add(listBean(st, inv));
        }
        return obj("allInterest", String.format("%.2f", earned(st, u)), "ddbList", list);
    }

    /** The accumulated income: interest of repaid investments and the wallet's interest. */
    static double earned(Store st, User u) {
        double total = 0;
        for (Investment inv : of(st, u, Boolean.TRUE)) {
            total += inv.interest;
        }
        for (Store.Cash c : st.cash) {
            total += c.userId == u.id && c.type == 3 ? c.amount : 0;
        }
        return Store.money(total);
    }

    static Object dueDetail(Store st, StubServer.Req q) {
        User u = q.login();
        Investment inv = find(st, u, q.lng("investDetailId", 0));
        Map<String, Object> due = obj("status", inv.repaid ? 1 : 0, "dueDate", Store.day(inv.dueTime),
                "dueAmount", String.format("%.2f", inv.amount + inv.interest), "statusDesc", inv.repaid ? "已回款" : "待回款");
        List<Object> dues = new ArrayList<>();
        dues.add(due);
        return obj("projectTitle", inv.projectTitle, "projectId", inv.projectId, "toWallet", inv.toWallet,
                "bankCode", inv.bankCode, "cardNo", inv.cardNo, "fromWallet", inv.fromWallet ? 1 : 0,
                "fromWalletTip", inv.fromWallet ? "钱包支付" : "银行卡支付", "moneyStatus", inv.repaid ? "已回款" : "待回款",
                "toWalletRedenvelope", inv.rewardAmount > 0 ? inv.rewardAmount + "元返现" : null, "toWalletUISwitch", 1,
                "dueBeanList", dues);
    }

    static Object changeRepaymentWay(Store st, StubServer.Req q) {
        User u = q.login();
        Investment inv = find(st, u, q.lng("dueDetailId", 0));
        if (inv.repaid) {
            throw new ApiError(Store.BAD_PARAM, "该笔投资已回款");
        }
        inv.toWallet = inv.toWallet == 1 ? 0 : 1;
        return inv.toWallet == 1 ? "已改为回款至钱包" : "已改为回款至银行卡";
    }

    static Object calendar(Store st, StubServer.Req q) {
        User u = q.user();
        String month = q.str("currentMonth");
        if (month == null) {
            month = Store.day(st.now()).substring(0, 7);
        }
        Map<Long, double[]> days = new LinkedHashMap<>();
        List<Object> coupons = new ArrayList<>();
        if (u != null) {
            List<Investment> list = of(st, u, null);
            java.util.Collections.reverse(list);
            for (Investment inv : list) {
                if (Store.day(inv.dueTime).startsWith(month)) {
                    double[] sum = days.get(Store.startOfDay(inv.dueTime));
                    if (sum == null) {
                        sum = new double[2];
                        days.put(Store.startOfDay(inv.dueTime), sum);
                    }
                    sum[0] += inv.amount;
                    sum[1] += inv.interest;
                }
            }
            for (Coupon c : st.couponsOf(u)) {
                if (st.couponStatus(c) == 1 && Store.day(c.endTime).startsWith(month)) {
                    coupons.add(st.couponJson(c, 1));
                }
            }
        }
        List<Object> dayList = new ArrayList<>();
        for (Map.Entry<Long, double[]> e : days.entrySet()) {
            dayList.add(obj("day", e.getKey(), "dayDueCapital", String.format("%.2f", e.getValue()[0]),
                    "dayDueInterest", String.format("%.2f", e.getValue()[1])));
        }
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject a : st.seedList("calendarAds")) {
            if (st.live(a)) {
                ads.add(a);
            }
        }
        return obj("days", dayList, "coupons", coupons, "advertisements", ads);
    }

    static Object investLog(Store st, StubServer.Req q) {
        long projectId = q.lng("projectId", 0);
        Project p = Projects.find(st, projectId);
        List<Investment> list = new ArrayList<>();
        for (Investment inv : st.investments) {
            if (inv.projectId == projectId) {
                list.add(0, inv);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Investment inv : Store.page(list, q.num("pageNo", 1) - 1, 10)) {
            String tip = inv == list.get(list.size() - 1) ? "首投" : inv == list.get(0) && status(st, p) >= 3 ? "收官" : null;
            out.add(obj("addTime", inv.addTime, "username", Store.mask(st.users.get(inv.userId).mobile),
                    "invSucc", (long) inv.amount, "firstEndTip", tip, "activityUrl", tip == null ? null : st.root + "/h5/firstEnd"));
        }
        return out;
    }

    // ---------------------------------------------------------------- coupons

    static Object couponList(Store st, StubServer.Req q) {
        User u = q.login();
        String projectId = q.str("projectId");
        int status = q.num("status", 0);
        int type = q.num("type", 0);
        Project p = projectId == null ? null : Projects.find(st, Long.parseLong(projectId));
        double amount = q.dbl("investAmount", -1);
        List<Object> out = new ArrayList<>();
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : st.couponsOf(u)) {
            int s = st.couponStatus(c);
            if (p != null ? s == 1 : (status == 0 || s == status) && (type == 0 || c.type == type)) {
                list.add(c);
            }
        }
        for (Coupon c : p != null && q.str("pageNo") == null ? list : Store.page(list, q.num("pageNo", 1) - 1, 20)) {
            boolean usable = p == null || st.couponFits(c, p) && (amount < 0 || amount >= c.amountLowerLimit
                    && (c.amountUpperLimit <= 0 || amount <= c.amountUpperLimit));
            out.add(st.couponJson(c, p == null ? st.couponStatus(c) : usable ? 1 : 0));
        }
        return out;
    }

    static Object couponDetail(Store st, StubServer.Req q) {
        User u = q.login();
        Coupon c = st.coupon(q.lng("id", 0));
        if (c == null || c.userId != u.id) {
            throw new ApiError(Store.NOT_FOUND, "优惠券不存在");
        }
        return st.couponJson(c, st.couponStatus(c));
    }

    static Object consumeCoupon(Store st, StubServer.Req q) {
        User u = q.login();
        Coupon c = st.coupon(q.lng("userCouponId", 0));
        if (c == null || c.userId != u.id || st.couponStatus(c) != 1) {
            throw new ApiError(Store.BAD_COUPON, "优惠券不可用");
        }
        c.used = true;
        if (c.amount > 0) {
            u.balance = Store.money(u.balance + c.amount);
            st.bill(u, 5, c.amount, "体验金奖励").couponName = c.title;
        }
        return "使用成功";
    }

    static Object couponStatus(Store st, StubServer.Req q) {
        User u = q.login();
        if ("true".equals(q.str("clicked"))) {
            u.couponsSeen = true;
            return "false";
        }
        return String.valueOf(!u.couponsSeen && st.usableCoupons(u) > 0);
    }
}
