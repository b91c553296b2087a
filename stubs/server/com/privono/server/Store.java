/*
 * Stand-in backend (test scope, not part of the app): the in-memory state of the local stand-in
 * server -- users, sessions, SMS codes, projects, cards, coupons, orders, investments, bills,
 * wallet records and messages -- seeded at start from seed.json, plus the helpers every area uses.
 */
package com.privono.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    // failure codes (ExecResult.code); the client acts on 21013, 21016, 10000, 10086, 10001
    static final int NEED_LOGIN = 21013;
    static final int NO_CARD = 21016;
    static final int ID_USED = 21017;
    static final int BAD_MOBILE = 20001;
    static final int WRONG_CODE = 20003;
    static final int PAY_PASSWORD = 20011;
    static final int DUPLICATE = 20020;
    static final int SOLD_OUT = 30001;
    static final int NOT_ON_SALE = 30002;
    static final int OVER_BALANCE = 30003;
    static final int BAD_AMOUNT = 30004;
    static final int BAD_COUPON = 30005;
    static final int WITHDRAW_LIMIT = 30006;
    static final int NOT_PAID = 30010;
    static final int NO_PROJECT_FOR_COUPON = 10001;
    static final int BAD_PARAM = 40000;
    static final int NOT_FOUND = 40004;

    static final long DAY = 24L * 3600 * 1000;

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        long id;
        String mobile;
        String realName;
        String idNo;
        String avatar;
        String payPassword;
        double balance;
        int toWallet = 1;
        boolean riskTestStatus;
        String riskLevel;
        long regTime;
        boolean couponsSeen;
        int stepClosed;
        long walletAccrued;
        long inviterId;
        byte[] avatarBytes;
        final Set<Long> subscriptions = new HashSet<>();
        final Set<Long> praised = new HashSet<>();
        final Set<Long> readSystem = new HashSet<>();
        final Map<String, String> lotteryDays = new HashMap<>();
        final List<JsonObject> coins = new ArrayList<>();
    }

    static final class Card {
        long id;
        long userId;
        String bankCardNo, bankName, bankCode, acctName, idNo, mobile, area, areaId, bankAddress, requestid;
    }

    static final class Coupon {
        int id;
        long userId;
        int type;
        String title, tag, desc, image, redemptionCode;
        double rate, amount, amountLowerLimit, amountUpperLimit, dayLowerLimit, dayUpperLimit;
        long startTime, endTime, gainTime;
        boolean used;
    }

    static final class Project {
        long id;
        int categoryId;
        double amount, able, userInterest;
        long moneyMin, moneyMax, startTime, endTime, repaymentTime;
        int duration, countInterestType, investTimes;
        boolean recommend, banner;
        JsonObject src;
    }

    static final class Order {
        String rechargeNo, requestid, smsCode, mobile;
        String state; // SMS (waiting for the code), CHARGING (pay SDK), UNPAID, PAID, FAILED
        boolean recharge, fromWallet;
        long userId, projectId, addTime, cardId, investmentId;
        double amount;
        int couponId, payWay;
        Card newCard;
        float star;
        JsonArray comments;
    }

    static final class Investment {
        long id, userId, projectId, addTime, interestStart, dueTime, repaidTime;
        String projectTitle, rechargeNo, bankCode, cardNo;
        double amount, rate, interest, rewardAmount;
        int toWallet, couponId;
        boolean fromWallet, repaid;
    }

    static final class Bill {
        long id, userId, orderTime;
        int type;
        String typeDesc, desc, bankCard, projectName, couponName;
        double value, capital, interest;
    }

    static final class Cash {
        long id, userId, addTime;
        int type; // 1 recharge, 2 withdrawal, 3 wallet interest
        int status; // withdrawal: 2 processing, 1 arrived
        double amount;
        String bankName;
    }

    static final class Msg {
        long id, userId, addTime;
        String title, content, url, ext;
        int action;
        boolean read, deleted;
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new Random();
    final String root;
    final JsonObject seed;
    final JsonObject config;
    long clockOffset;
    private long nextId = 1000;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsTimes = new HashMap<>();
    final Map<Long, Project> projects = new LinkedHashMap<>();
    final List<Card> cards = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Investment> investments = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Cash> cash = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<Long, List<JsonObject>> activityComments = new HashMap<>();
    final Map<Long, Integer> activityPraise = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> activations = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();

    Store(String seedText, String root) {
        this.root = root;
        this.seed = (JsonObject) expand(new JsonParser().parse(seedText), "");
        this.config = seed.getAsJsonObject("config");
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            JsonObject o = e.getAsJsonObject();
            Project p = new Project();
            p.src = o;
            p.id = o.get("id").getAsLong();
            p.categoryId = i(o, "categoryId");
            p.amount = d(o, "amount");
            p.able = o.has("able") ? d(o, "able") : p.amount;
            p.userInterest = d(o, "userInterest");
            p.moneyMin = l(o, "moneyMin");
            p.moneyMax = l(o, "moneyMax");
            p.startTime = l(o, "startTime");
            p.endTime = l(o, "endTime");
            p.repaymentTime = l(o, "repaymentTime");
            p.duration = i(o, "duration");
            p.countInterestType = o.has("countInterestType") ? i(o, "countInterestType") : 2;
            p.recommend = o.has("recommend") && o.get("recommend").getAsBoolean();
            p.banner = o.has("banner") && o.get("banner").getAsBoolean();
            projects.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "mobile"), l(o, "regTime"));
            u.realName = s(o, "realName");
            u.idNo = s(o, "idNo");
            u.balance = d(o, "balance");
            u.riskTestStatus = o.has("riskTestStatus") && o.get("riskTestStatus").getAsBoolean();
            u.riskLevel = u.riskTestStatus ? s(o, "riskLevel") : null;
            if (o.has("toWallet")) {
                u.toWallet = i(o, "toWallet");
            }
            if (o.has("inviterMobile")) {
                u.inviterId = userByMobile(s(o, "inviterMobile")).id;
            }
            if (o.has("couponsSeen")) {
                u.couponsSeen = o.get("couponsSeen").getAsBoolean();
            }
            for (JsonElement c : arr(o, "cards")) {
                JsonObject co = c.getAsJsonObject();
                bindCard(u, s(co, "bankCardNo"), u.realName, u.idNo, co.has("mobile") ? s(co, "mobile") : u.mobile);
            }
            for (JsonElement c : arr(o, "coupons")) {
                giveCoupon(u, c.getAsJsonObject());
            }
            for (JsonElement c : arr(o, "coins")) {
                u.coins.add(c.getAsJsonObject());
            }
            for (JsonElement c : arr(o, "investments")) {
                JsonObject io = c.getAsJsonObject();
                Project p = projects.get(l(io, "projectId"));
                Order order = new Order();
                order.rechargeNo = newOrderNo();
                order.userId = u.id;
                order.projectId = p.id;
                order.amount = d(io, "amount");
                order.addTime = l(io, "addTime");
                order.cardId = cardsOf(u).isEmpty() ? 0 : cardsOf(u).get(0).id;
                order.state = "PAID";
                orders.put(order.rechargeNo, order);
                Investments.record(this, u, p, order, null);
            }
        }
    }

    // ---------------------------------------------------------------- seed expansion

    private static final Pattern OFFSET = Pattern.compile("^([+-]?\\d+)([dhm])$");

    /**
     * Seed shorthands: a "...Time" value "+3d" / "-2h" / "30m" is that offset from now; a string
     * "img:name" is a placeholder picture served here, "h5:path" a page served here; an "ext"
     * object becomes the JSON string the client parses.
     */
    private JsonElement expand(JsonElement e, String key) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = expand(en.getValue(), en.getKey());
                if ("ext".equals(en.getKey()) && v.isJsonObject()) {
                    v = new JsonPrimitive(v.toString());
                }
                out.add(en.getKey(), v);
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(expand(x, key));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            Matcher m = OFFSET.matcher(v);
            if (key.endsWith("Time") && m.matches()) {
                long unit = "d".equals(m.group(2)) ? DAY : "h".equals(m.group(2)) ? 3600000L : 60000L;
                return new JsonPrimitive(now() + Long.parseLong(m.group(1).replace("+", "")) * unit);
            }
            if (v.startsWith("img:")) {
                return new JsonPrimitive(root + "/files/img/" + v.substring(4) + ".png");
            }
            if (v.startsWith("h5:")) {
                return new JsonPrimitive(root + "/h5/" + v.substring(3));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- small helpers

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    synchronized long newId() {
        return ++nextId;
    }

    String newOrderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now())) + newId();
    }

    String newSmsCode() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double d(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static long l(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Key/value pairs to a JSON object (nulls left out). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            if (kv[n + 1] != null) {
                m.put((String) kv[n], kv[n + 1]);
            }
        }
        return m;
    }

    static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }

    int cfgInt(String k, int def) {
        return config.has(k) ? config.get(k).getAsInt() : def;
    }

    double cfgDouble(String k, double def) {
        return config.has(k) ? config.get(k).getAsDouble() : def;
    }

    String cfgStr(String k) {
        return s(config, k);
    }

    List<JsonObject> seedList(String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(seed, k)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A seed object shown only between its startTime and endTime (when it has them). */
    boolean live(JsonObject o) {
        long t = now();
        return (!o.has("startTime") || l(o, "startTime") <= t) && (!o.has("endTime") || l(o, "endTime") >= t);
    }

    // ---------------------------------------------------------------- users, sessions, cards, coupons

    User newUser(String mobile, long regTime) {
        User u = new User();
        u.id = newId();
        u.mobile = mobile;
        u.regTime = regTime > 0 ? regTime : now();
        u.walletAccrued = startOfDay(now());
        users.put(u.id, u);
        return u;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /** A new session token: base64 of TK_yyyyMMddHHmmss_n_userId. */
    String newSession(User u) {
        String raw = "TK_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now())) + "_" + newId() + "_" + u.id;
        String token = java.util.Base64.getEncoder().encodeToString(raw.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        sessions.put(token, u.id);
        return token;
    }

    /** The SMS "gateway": a new 6-digit code for a number, printed to the server log. */
    String sendSms(String mobile, String why) {
        String code = newSmsCode();
        smsCodes.put(mobile, code);
        smsTimes.put(mobile, now());
        System.out.println("[stub-server] SMS to " + mobile + " (" + why + "): " + code);
        return code;
    }

    List<Card> cardsOf(User u) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards) {
            if (c.userId == u.id) {
                out.add(c);
            }
        }
        return out;
    }

    Card card(User u, long id) {
        for (Card c : cards) {
            if (c.userId == u.id && c.id == id) {
                return c;
            }
        }
        return null;
    }

    Card cardByNo(User u, String no) {
        for (Card c : cards) {
            if (c.userId == u.id && c.bankCardNo.equals(no)) {
                return c;
            }
        }
        return null;
    }

    /** The bank of a card number, from the seed's BIN table. */
    JsonObject bankOf(String cardNo) {
        List<JsonObject> banks = seedList("banks");
        for (JsonObject b : banks) {
            for (JsonElement bin : arr(b, "bin")) {
                if (cardNo != null && cardNo.startsWith(bin.getAsString())) {
                    return b;
                }
            }
        }
        return banks.get(banks.size() - 1);
    }

    Card bindCard(User u, String cardNo, String name, String idNo, String mobile) {
        Card c = cardByNo(u, cardNo);
        if (c != null) {
            return c;
        }
        JsonObject bank = bankOf(cardNo);
        c = new Card();
        c.id = newId();
        c.userId = u.id;
        c.bankCardNo = cardNo;
        c.bankName = s(bank, "bankName");
        c.bankCode = s(bank, "bankCode");
        c.acctName = name;
        c.idNo = idNo;
        c.mobile = mobile;
        c.requestid = "RQ" + c.id;
        cards.add(c);
        if (u.realName == null) {
            u.realName = name;
        }
        if (u.idNo == null) {
            u.idNo = idNo;
        }
        return c;
    }

    Coupon giveCoupon(User u, JsonObject t) {
        Coupon c = new Coupon();
        c.id = (int) newId();
        c.userId = u.id;
        c.type = i(t, "type");
        c.title = s(t, "title");
        c.tag = s(t, "tag");
        c.desc = s(t, "desc");
        c.image = s(t, "image");
        c.rate = d(t, "rate");
        c.amount = d(t, "amount");
        c.amountLowerLimit = d(t, "amountLowerLimit");
        c.amountUpperLimit = d(t, "amountUpperLimit");
        c.dayLowerLimit = d(t, "dayLowerLimit");
        c.dayUpperLimit = d(t, "dayUpperLimit");
        c.gainTime = now();
        c.startTime = t.has("startTime") ? l(t, "startTime") : now();
        c.endTime = t.has("validDays") ? c.startTime + i(t, "validDays") * DAY : l(t, "endTime");
        c.redemptionCode = t.has("redemptionCode") ? s(t, "redemptionCode") : null;
        c.used = t.has("used") && t.get("used").getAsBoolean();
        coupons.add(c);
        u.couponsSeen = false;
        return c;
    }

    Coupon coupon(long id) {
        for (Coupon c : coupons) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** 1 usable, 2 used, 3 expired. */
    int couponStatus(Coupon c) {
        return c.used ? 2 : c.endTime > 0 && c.endTime < now() ? 3 : 1;
    }

    boolean couponFits(Coupon c, Project p) {
        return (c.dayLowerLimit <= 0 || p.duration >= c.dayLowerLimit) && (c.dayUpperLimit <= 0 || p.duration <= c.dayUpperLimit);
    }

    List<Coupon> couponsOf(User u) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.userId == u.id) {
                out.add(0, c);
            }
        }
        return out;
    }

    int usableCoupons(User u) {
        int n = 0;
        for (Coupon c : couponsOf(u)) {
            n += couponStatus(c) == 1 ? 1 : 0;
        }
        return n;
    }

    Map<String, Object> couponJson(Coupon c, int status) {
        long left = (c.endTime - now()) / DAY;
        return obj("id", c.id, "status", status, "type", c.type, "title", c.title, "rate", c.rate, "amount", c.amount,
                "startTime", c.startTime, "endTime", c.endTime, "amountLowerLimit", c.amountLowerLimit,
                "amountUpperLimit", c.amountUpperLimit, "dayLowerLimit", c.dayLowerLimit, "dayUpperLimit", c.dayUpperLimit,
                "tag", c.tag, "desc", c.desc, "image", c.image, "gainTime", c.gainTime, "redemptionCode", c.redemptionCode,
                "expireText", couponStatus(c) == 1 && left < 3 ? "即将过期" : null);
    }

    Map<String, Object> cardJson(Card c) {
        return obj("id", c.id, "bankCardNo", c.bankCardNo, "bankName", c.bankName, "bankCode", c.bankCode,
                "acctName", c.acctName, "idNo", c.idNo, "requestid", c.requestid, "payChannel", 0, "payTypeDesc", "2",
                "bankCardBackground", c.id % 2 == 0 ? "red" : "blue", "area", c.area, "areaId", c.areaId,
                "bankAddress", c.bankAddress, "isNeedPerfect", c.bankAddress == null ? 1 : 0, "walletMoney", 0);
    }

    // ---------------------------------------------------------------- records

    Bill bill(User u, int type, double value, String desc) {
        Bill b = new Bill();
        b.id = newId();
        b.userId = u.id;
        b.type = type;
        b.typeDesc = new String[]{"", "充值", "提现", "投资", "回款", "现金券", "返现券"}[type];
        b.value = money(value);
        b.desc = desc;
        b.orderTime = now();
        bills.add(b);
        return b;
    }

    Cash cash(User u, int type, double amount, String bankName, int status) {
        Cash c = new Cash();
        c.id = newId();
        c.userId = u.id;
        c.type = type;
        c.amount = money(amount);
        c.bankName = bankName;
        c.status = status;
        c.addTime = now();
        cash.add(c);
        return c;
    }

    Msg message(User u, String title, String content, int action) {
        Msg m = new Msg();
        m.id = newId();
        m.userId = u.id;
        m.title = title;
        m.content = content;
        m.action = action;
        m.addTime = now();
        msgs.add(m);
        return m;
    }

    int unreadMessages(User u) {
        int n = 0;
        for (Msg m : msgs) {
            n += m.userId == u.id && !m.read && !m.deleted ? 1 : 0;
        }
        return n;
    }

    // ---------------------------------------------------------------- time passing

    /**
     * Brings a user's state up to now: matured investments are repaid, withdrawals arrive, the
     * wallet earns its daily interest. Runs before every request that names the user.
     */
    void settle(User u) {
        long t = now();
        for (Investment inv : new ArrayList<>(investments)) {
            if (inv.userId == u.id && !inv.repaid && inv.dueTime <= t) {
                Investments.repay(this, u, inv);
            }
        }
        for (Cash c : cash) {
            if (c.userId == u.id && c.type == 2 && c.status == 2 && c.addTime + cfgInt("withdrawArriveHours", 24) * 3600000L <= t) {
                c.status = 1;
                message(u, "提现到账", "您的" + c.amount + "元提现已到账，请注意查收。", 10);
            }
        }
        double rate = cfgDouble("walletRate", 0);
        long today = startOfDay(t);
        while (u.walletAccrued + DAY <= today) {
            u.walletAccrued += DAY;
            double interest = money(u.balance * rate / 36500);
            if (interest > 0) {
                u.balance = money(u.balance + interest);
                Cash c = cash(u, 3, interest, null, 1);
                c.addTime = u.walletAccrued;
            }
        }
    }
}
