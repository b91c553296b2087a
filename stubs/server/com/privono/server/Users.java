/*
 * Stand-in backend (test scope, not part of the app): the user endpoints of the local stand-in
 * server -- SMS codes per mobile, login/registration with that code, sessions, user info and
 * account totals, risk-test/card flags, pay password, wallet-return switch, avatar, lottery,
 * new-user steps, share parameters, invitations, coins, feedback, version check.
 */
package com.privono.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.privono.server.Store.ApiError;
import com.privono.server.Store.Coupon;
import com.privono.server.Store.Investment;
import com.privono.server.Store.User;

import static com.privono.server.Store.obj;

final class Users {

    private Users() {
    }

    static void register(Map<String, StubServer.Route> r, Store st) {
        r.put("user/getSmsCode", q -> smsCode(st, q));
        r.put("user/login", q -> login(st, q));
        r.put("user/isNoviceUser", q -> {
            // 1: no user holds the number, so it registers
            return st.userByMobile(q.need("mobile")) == null ? 1 : 0;
        });
        r.put("user/logout", q -> {
            q.login();
            st.sessions.remove(q.token);
            return "退出成功";
        });
        r.put("user/checkToken", q -> {
            q.login();
            return "true";
        });
        r.put("user/userInfo", q -> bean(st, q.login(), q.token));
        r.put("user/userAccountV2", q -> bean(st, q.login(), q.token));
        r.put("user/getToWallet", q -> bean(st, q.login(), q.token));
        r.put("user/toWallet", q -> {
            User u = q.login();
            u.toWallet = u.toWallet == 1 ? 0 : 1;
            return u.toWallet;
        });
        r.put("user/updateUserAvatar", q -> avatar(st, q));
        r.put("user/setPayPasswrod", q -> {
            User u = q.login();
            if (u.payPassword != null) {
                throw new ApiError(Store.PAY_PASSWORD, "已设置交易密码");
            }
            u.payPassword = q.need("payPassword");
            return bean(st, u, q.token);
        });
        r.put("user/verifyPayPassword", q -> {
            User u = q.login();
            if (u.payPassword == null || !u.payPassword.equals(q.str("payPassword"))) {
                throw new ApiError(Store.PAY_PASSWORD, "交易密码错误");
            }
            return "验证成功";
        });
        r.put("user/modifyPayPasswrod", q -> {
            User u = q.login();
            if (u.payPassword == null || !u.payPassword.equals(q.str("old"))) {
                throw new ApiError(Store.PAY_PASSWORD, "原交易密码错误");
            }
            u.payPassword = q.need("newPassword");
            return bean(st, u, q.token);
        });
        r.put("user/exitIdNo", q -> {
            checkIdNo(st, q.user(), q.need("idNo"));
            return "可以使用";
        });
        r.put("user/reportSuggest", q -> {
            q.login();
            q.need("content");
            return "感谢您的反馈";
        });
        r.put("user/getNewUserStrategyStep", q -> step(st, q.login(), "newUserStep"));
        r.put("homePage/getNoviceStrategyStep", q -> step(st, q.user(), "noviceStep"));
        r.put("user/closeNewUserStrategyStep", q -> {
            q.login().stepClosed = 1;
            return "已关闭";
        });
        r.put("user/showParade", q -> {
            User u = q.login();
            String url = st.root + "/h5/share?uid=" + u.id + "&type=" + q.str("paradeType");
            return obj("paradeUrl", url, "md5", StubServer.md5(url));
        });
        r.put("user/userInvitation", q -> {
            User me = q.login();
            List<Object> out = new ArrayList<>();
            for (User u : st.users.values()) {
                if (u.inviterId == me.id) {
                    out.add(0, obj("invitedPhone", Store.mask(u.mobile), "addTime", u.regTime));
                }
            }
            return Store.page(out, q.num("pageNo", 1) - 1, 10);
        });
        r.put("user/userStoneMoneyDetail", q -> {
            User u = q.login();
            return Store.page(u.coins, q.num("pageNo", 1) - 1, 10);
        });
        r.put("user/lottery", q -> lottery(st, q));
        r.put("user/redPoint", q -> {
            User u = q.login();
            return String.valueOf(st.unreadMessages(u) > 0 || !u.couponsSeen && st.usableCoupons(u) > 0);
        });
        r.put("user/appActivation", q -> {
            st.activations.add(st.gson.toJsonTree(q.params).getAsJsonObject());
            return "激活成功";
        });
        r.put("user/userBehaviorStatistic", q -> {
            JsonObject o = new com.google.gson.JsonParser().parse(q.need("sjson")).getAsJsonObject();
            for (com.google.gson.JsonElement e : Store.arr(o, "result")) {
                st.events.add(e.getAsJsonObject());
            }
            return "已记录" + Store.arr(o, "result").size() + "条";
        });
        r.put("user/checkVersion", q -> {
            JsonObject v = st.config.getAsJsonObject("version").deepCopy();
            boolean newer = Store.i(v, "versionCode") > q.num("versionCode", 0);
            v.addProperty("type", newer ? Store.i(v, "type") : 0);
            v.addProperty("url", st.root + "/files/update.apk");
            v.addProperty("md5", StubServer.md5(StubServer.apkBytes(st)));
            return v;
        });
    }

    /** A new user: the registration coupons and a welcome message. */
    static User register(Store st, String mobile) {
        User u = st.newUser(mobile, 0);
        u.riskTestStatus = st.config.has("newUserRiskTested") && st.config.get("newUserRiskTested").getAsBoolean();
        for (JsonObject t : st.seedList("registerCoupons")) {
            st.giveCoupon(u, t);
        }
        st.message(u, "注册成功", "欢迎注册，新手礼包已发放到您的账户。", 14);
        return u;
    }

    static void checkIdNo(Store st, User me, String idNo) {
        for (User u : st.users.values()) {
            if (u != me && idNo.equalsIgnoreCase(u.idNo)) {
                throw new ApiError(Store.ID_USED, "该身份证号已被其他账户使用");
            }
        }
    }

    static String mobileOf(Store st, StubServer.Req q) {
        String mobile = q.str("mobile");
        if (mobile == null) {
            // GetCodeDialog sends "" for the logged-in user's own number
            mobile = q.login().mobile;
        }
        if (!mobile.matches("^1\\d{10}$")) {
            throw new ApiError(Store.BAD_MOBILE, "请输入正确的手机号码");
        }
        return mobile;
    }

    static Object smsCode(Store st, StubServer.Req q) {
        st.sendSms(mobileOf(st, q), "登录验证码");
        return "验证码已发送";
    }

    static Object login(Store st, StubServer.Req q) {
        String mobile = mobileOf(st, q);
        String code = st.smsCodes.get(mobile);
        long sent = st.smsTimes.containsKey(mobile) ? st.smsTimes.get(mobile) : 0;
        if (code == null || !code.equals(q.str("mobile_auth_code"))
                || st.now() - sent > st.cfgInt("smsCodeMinutes", 10) * 60000L) {
            throw new ApiError(Store.WRONG_CODE, "验证码错误");
        }
        st.smsCodes.remove(mobile);
        User u = st.userByMobile(mobile);
        boolean fresh = u == null;
        if (fresh) {
            u = register(st, mobile);
            User inviter = st.users.get(q.lng("supper_user_id", 0));
            u.inviterId = inviter == null ? 0 : inviter.id;
        }
        st.settle(u);
        Map<String, Object> bean = bean(st, u, st.newSession(u));
        bean.put("loginType", fresh ? 2 : 1);
        bean.put("loginTypeTip", fresh ? "注册成功" : "登录成功");
        return bean;
    }

    /** UserBean: profile, flags and the account totals. */
    static Map<String, Object> bean(Store st, User u, String token) {
        double dueCapital = 0;
        double dueInterest = 0;
        double withdrawing = 0;
        List<Investment> investments = Investments.of(st, u, null);
        for (Investment inv : investments) {
            if (!inv.repaid) {
                dueCapital += inv.amount;
                dueInterest += inv.interest;
            }
        }
        for (Store.Cash c : st.cash) {
            withdrawing += c.userId == u.id && c.type == 2 && c.status == 2 ? c.amount : 0;
        }
        String risk = st.root + "/h5/risk?uid=" + u.id;
        return obj("id", u.id, "username", Store.mask(u.mobile), "mobile", u.mobile, "realName", u.realName,
                "cardNo", u.idNo, "cardNoAuth", u.idNo == null ? 0 : 1, "avatar", u.avatar, "token", token,
                "riskTestStatus", u.riskTestStatus, "riskEvaluationUrl", risk,
                "riskEvaluationText", u.riskTestStatus ? u.riskLevel : "未测评",
                "bankCardNum", st.cardsOf(u).size(), "userTenderCount", investments.size(),
                "couponNum", st.usableCoupons(u), "pmCount", st.unreadMessages(u), "toWallet", u.toWallet,
                "payPassword", u.payPassword == null ? "" : "1", "walletTotle", u.balance, "currentWithDraw", Store.money(withdrawing),
                "dueSumCapital", Store.money(dueCapital), "dueSumInterest", Store.money(dueInterest),
                "allInterest", Store.money(u.balance + dueCapital + dueInterest + withdrawing), "currentInterest", Investments.earned(st, u), "product7Tip", false,
                "inviteDesc", st.cfgStr("inviteDesc"), "inviteFriendInfo", st.cfgStr("inviteFriendInfo"),
                "withdrawTip", st.cfgStr("withdrawTip"), "WITHDRAWALS_TIPS", st.cfgStr("withdrawTip"), "isPop", true,
                "adviseAmt", u.riskLevel == null ? null : Store.s(st.config.getAsJsonObject("riskAdviseAmt"), u.riskLevel));
    }

    static Object avatar(Store st, StubServer.Req q) {
        User u = q.login();
        byte[] img = q.file;
        if (img == null) {
            String b64 = q.need("avatar");
            img = java.util.Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
        }
        if (img.length == 0) {
            throw new ApiError(Store.BAD_PARAM, "头像不能为空");
        }
        u.avatarBytes = img;
        u.avatar = st.root + "/files/avatar/" + u.id + ".png?v=" + st.newId();
        return u.avatar;
    }

    /** Step 0 registered, 1 card bound, 2 invested; texts from the seed. */
    static Object step(Store st, User u, String key) {
        JsonObject o = st.config.getAsJsonObject(key).deepCopy();
        int step = u == null ? 0 : Investments.hasInvested(st, u) ? 2 : st.cardsOf(u).isEmpty() ? 0 : 1;
        o.addProperty("step", step);
        o.addProperty("closed", u == null ? 0 : u.stepClosed);
        return o;
    }

    /** One prize per scene and day, for a scene whose deed (1 recharge, 3 purchase) was done today; 2 (share) needs none. */
    static Object lottery(Store st, StubServer.Req q) {
        User u = q.login();
        String scene = q.need("lotterySceneType");
        String today = Store.day(st.now());
        boolean did = "2".equals(scene);
        if ("1".equals(scene)) {
            for (Store.Cash c : st.cash) {
                did |= c.userId == u.id && c.type == 1 && today.equals(Store.day(c.addTime));
            }
        } else if ("3".equals(scene)) {
            for (Investment inv : Investments.of(st, u, null)) {
                did |= today.equals(Store.day(inv.addTime));
            }
        }
        if (!did || today.equals(u.lotteryDays.get(scene))) {
            return obj("isAwards", 0, "desc", "很遗憾，本次未中奖");
        }
        u.lotteryDays.put(scene, today);
        Coupon c = st.giveCoupon(u, st.config.getAsJsonObject("lotteryPrize"));
        return obj("isAwards", 1, "desc", "恭喜您获得" + c.title);
    }

    /** Coupons given to the user since a time (the red envelopes shown after a purchase). */
    static List<Object> lastCoupons(Store st, User u, long since) {
        List<Object> out = new ArrayList<>();
        for (Coupon c : st.couponsOf(u)) {
            if (c.gainTime >= since) {
                out.add(obj("amount", String.valueOf(c.amount), "title", c.title));
            }
        }
        return out;
    }
}
