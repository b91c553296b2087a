/*
 * Stand-in backend (test scope, not part of the app): content endpoints of the local stand-in
 * server -- app config, startup page, popups/announcement/icons, banners, scrolling notices,
 * feature flags, discover activities (praise, comments), the message centre with read state,
 * post-purchase ratings and share callbacks.
 */
package com.privono.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.privono.server.Store.ApiError;
import com.privono.server.Store.Investment;
import com.privono.server.Store.Msg;
import com.privono.server.Store.Order;
import com.privono.server.Store.User;

import static com.privono.server.Store.obj;

final class Content {

    private Content() {
    }

    static void register(Map<String, StubServer.Route> r, Store st) {
        r.put("message/queryAppConfig", q -> {
            // The seed object is deep-copied so that adding the URL prefix never writes into the
            // seed config that later calls read.
            JsonObject c = st.seed.getAsJsonObject("appConfig").deepCopy();
            c.addProperty("MOBILE_APP_PREFIX_URL", st.root + "/h5/");
            return c;
        });
        r.put("message/getStartupPage", q -> first(live(st, "startupPages", null, null)));
        r.put("message/activityPopupMessage", q -> {
            for (JsonObject o : live(st, "popups", "slot", "popup")) {
                // A missing messageId is read as 0, which matches only a popup whose id is 0.
                if (Store.l(o, "id") == q.lng("messageId", 0)) {
                    return o;
                }
            }
            throw new ApiError(Store.NOT_FOUND, "活动不存在");
        });
        r.put("message/announcement", q -> shown(live(st, "popups", "slot", "announcement")));
        r.put("message/activityIcon", q -> shown(live(st, "popups", "slot", "activityIcon")));
        r.put("message/activityMenuIcon", q -> shown(live(st, "popups", "slot", "menuIcon")));
        r.put("message/activityIconUrl", q -> live(st, "icons", "position", q.str("position")));
        r.put("homePage/listIcon", q -> live(st, "icons", "position", "home"));
        r.put("homePage/listIconV2", q -> live(st, "icons", "position", "home"));
        r.put("message/bannerList", q -> live(st, "banners", "position", q.str("position")));
        r.put("homePage/listBanner", q -> live(st, "banners", "position", q.str("position")));
        r.put("message/getBannerListByAction", q -> live(st, "banners", "action", q.str("action")));
        r.put("homePage/notifying", q -> notices(st));
        r.put("homePage/getPltFlagStatus", q -> {
            JsonObject flags = st.config.getAsJsonObject("flags");
            // A platform name with no entry in the flags object gives the string "false", not an
            // error; a present flag is returned as its string value.
            return flags.has(q.need("pltName")) ? flags.get(q.str("pltName")).getAsString() : "false";
        });
        r.put("message/getMessage", q -> discover(st, q));
        r.put("message/detail", q -> activityDetail(st, q));
        r.put("user/mPraise", q -> {
            User u = q.login();
            JsonObject a = activity(st, q.lng("msgId", 0));
            // readSystem-style sets return false from add on a repeat, so each user can praise an
            // activity once; the second try fails with DUPLICATE and the count is left alone.
            if (!u.praised.add(Store.l(a, "id"))) {
                throw new ApiError(Store.DUPLICATE, "您已经赞过了");
            }
            // The count starts from the stored value or, on the first praise, from the seed's
            // praiseCount; for example, a seed count of 7 becomes 8.
            st.activityPraise.put(Store.l(a, "id"), praise(st, a) + 1);
            return "点赞成功";
        });
        r.put("user/mComment", q -> {
            User u = q.login();
            JsonObject a = activity(st, q.lng("msgId", 0));
            String text = q.need("content");
            // The comment list for an activity is created on the first comment and kept in
            // activityComments under the activity id.
            List<JsonObject> list = st.activityComments.get(Store.l(a, "id"));
            if (list == null) {
                list = new ArrayList<>();
                st.activityComments.put(Store.l(a, "id"), list);
            }
            // Inserting at index 0 keeps the newest comment first; the user name is the masked
            // mobile number, not the raw one.
            list.add(0, st.gson.toJsonTree(obj("addTime", st.now(), "content", text, "username", Store.mask(u.mobile))).getAsJsonObject());
            return "评论成功";
        });
        r.put("user/commentList", q -> {
            JsonObject a = activity(st, q.lng("msgId", 0));
            List<JsonObject> list = st.activityComments.get(Store.l(a, "id"));
            List<JsonObject> out = new ArrayList<>();
            // pageNo is 1-based here, so pageNo 2 is passed to Store.page as page index 1 with 10
            // rows per page; an activity without comments pages an empty list.
            for (JsonObject c : Store.page(list == null ? new ArrayList<JsonObject>() : list, q.num("pageNo", 1) - 1, 10)) {
                // Each comment is copied before currentSystemTime is added, so the stored comment
                // never gains that field.
                JsonObject x = c.deepCopy();
                x.addProperty("currentSystemTime", st.now());
                out.add(x);
            }
            return out;
        });
        r.put("message/getUnreadMsgCnt", q -> {
            User u = q.login();
            return obj("personMessageCount", st.unreadMessages(u), "systemMessageCount", unreadSystem(st, u));
        });
        r.put("message/getMessageV2", q -> messageList(st, q));
        r.put("message/readMessage", q -> readMessage(st, q));
        r.put("user/personalMessage", q -> {
            User u = q.login();
            List<Object> out = new ArrayList<>();
            // pageNo is 1-based, as in commentList, with 10 rows per page of the user's own
            // messages, newest first.
            for (Msg m : Store.page(personal(st, u), q.num("pageNo", 1) - 1, 10)) {
                out.add(personalBean(m));
            }
            return out;
        });
        r.put("user/personalMessageDetail", q -> {
            Msg m = personalMsg(st, q.login(), q.lng("mid", 0));
            // Opening the detail marks the message read; personalMsg has already refused messages
            // of other users and deleted ones.
            m.read = true;
            return personalBean(m);
        });
        r.put("user/deletePersonalMessage", q -> {
            // Deletion only sets the flag; personal then leaves the message out of every list,
            // count and lookup.
            personalMsg(st, q.login(), q.lng("mid", 0)).deleted = true;
            return "删除成功";
        });
        r.put("message/getComment", q -> rating(st, q));
        r.put("message/comment", q -> rate(st, q));
        r.put("message/shareCallback", q -> {
            // All request parameters are kept as one JSON object in st.reports, and the caller
            // always gets "ok".
            st.reports.add(st.gson.toJsonTree(q.params).getAsJsonObject());
            return "ok";
        });
    }

    static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first live one; with none, a failure without a message (the app hides the bar or button). */
    static JsonObject shown(List<JsonObject> list) {
        if (list.isEmpty()) {
            // The empty message goes with NOT_FOUND when no item is live.
            throw new ApiError(Store.NOT_FOUND, "");
        }
        return list.get(0);
    }

    /** Seed items of a list that are live now, optionally those whose key has the value. */
    static List<JsonObject> live(Store st, String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.seedList(list)) {
            // With a null key every live item is kept; otherwise the item needs the key and an
            // equal string value, so a null value matches nothing.
            if (st.live(o) && (key == null || o.has(key) && o.get(key).getAsString().equals(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The latest investments as scrolling lines, then the seed's notices. */
    static Object notices(Store st) {
        List<Object> out = new ArrayList<>();
        // Walks investments from the newest end and stops after five lines; with 8 investments it
        // reads indexes 7 down to 3. The seed notices follow these lines.
        for (int n = st.investments.size() - 1; n >= 0 && out.size() < 5; n--) {
            Investment inv = st.investments.get(n);
            // The amount is cast to long, so 1000.9 is shown as 1000.
            out.add(obj("id", inv.id, "content", "用户" + Store.mask(st.users.get(inv.userId).mobile) + "投资了"
                    + inv.projectTitle + " " + (long) inv.amount + "元"));
        }
        out.addAll(st.seedList("notices"));
        return out;
    }

    static JsonObject activity(Store st, long id) {
        for (JsonObject a : st.seedList("activities")) {
            if (Store.l(a, "id") == id) {
                return a;
            }
        }
        throw new ApiError(Store.NOT_FOUND, "活动不存在");
    }

    static int praise(Store st, JsonObject a) {
        Integer n = st.activityPraise.get(Store.l(a, "id"));
        // A stored count wins over the seed's praiseCount once any praise has been given.
        return n != null ? n : Store.i(a, "praiseCount");
    }

    static JsonObject messageBean(Store st, JsonObject a) {
        JsonObject m = a.deepCopy();
        long t = st.now();
        // status2 is "0" before startTime, "2" after endTime, else "1"; with start 100, end 200
        // and now 150 it is "1", and at exactly 200 it is still "1".
        m.addProperty("status2", t < Store.l(a, "startTime") ? "0" : Store.l(a, "endTime") < t ? "2" : "1");
        m.addProperty("addTime", Store.l(a, "startTime"));
        m.addProperty("praiseCount", praise(st, a));
        List<JsonObject> comments = st.activityComments.get(Store.l(a, "id"));
        // hasComment is true only when the stored list exists and is not empty.
        m.addProperty("hasComment", comments != null && !comments.isEmpty());
        return m;
    }

    /** Discover (type 3): activities running (valid) or ended (expire); other types: system messages. 1-based pages of 10. */
    static Object discover(Store st, StubServer.Req q) {
        User u = q.user();
        // Any discoveryStatus other than "expire", including none, selects activities that have
        // not ended, which also takes in those not yet started.
        boolean expired = "expire".equals(q.str("discoveryStatus"));
        List<JsonObject> list = new ArrayList<>();
        // type defaults to 3; any other type lists every system message with no time filter.
        for (JsonObject a : st.seedList(q.num("type", 3) == 3 ? "activities" : "systemMessages")) {
            if (q.num("type", 3) != 3 || (Store.l(a, "endTime") < st.now()) == expired) {
                list.add(a);
            }
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject a : Store.page(list, q.num("pageNo", 1) - 1, 10)) {
            JsonArray pm = new JsonArray();
            pm.add(messageBean(st, a));
            // Without a logged-in user u is null, so every row reports isRead 0.
            boolean read = u != null && u.readSystem.contains(Store.l(a, "id"));
            out.add(obj("id", Store.l(a, "id"), "addTime", Store.l(a, "startTime"), "isRead", read ? 1 : 0, "isOpen", false, "pmList", pm));
        }
        return out;
    }

    static Object activityDetail(Store st, StubServer.Req q) {
        JsonObject a = activity(st, q.lng("id", 0));
        User u = q.user();
        if (u != null) {
            u.readSystem.add(Store.l(a, "id"));
        }
        // The count is raised on the object activity() found, before messageBean copies it, so the
        // returned bean already carries the new count.
        a.addProperty("catInvCount", Store.i(a, "catInvCount") + 1);
        return messageBean(st, a);
    }

    static List<Msg> personal(Store st, User u) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : st.msgs) {
            if (m.userId == u.id && !m.deleted) {
                out.add(m);
            }
        }
        // Newest first by addTime; every personal listing and lookup goes through this order.
        out.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return out;
    }

    static Msg personalMsg(Store st, User u, long id) {
        for (Msg m : personal(st, u)) {
            if (m.id == id) {
                return m;
            }
        }
        throw new ApiError(Store.NOT_FOUND, "消息不存在");
    }

    static Object personalBean(Msg m) {
        return obj("id", m.id, "addTime", m.addTime, "ext", m.ext, "content", m.content, "action", m.action,
                "isRead", m.read ? 1 : 0, "url", m.url, "title", m.title);
    }

    static int unreadSystem(Store st, User u) {
        int n = 0;
        for (JsonObject m : st.seedList("systemMessages")) {
            // Counts the system messages whose id is not in the user's read set; with 5 messages
            // and 2 read ids it gives 3.
            n += u.readSystem.contains(Store.l(m, "id")) ? 0 : 1;
        }
        return n;
    }

    /** PersonMessage rows of the "person" or "system" list; 0-based pages of "limit". */
    static Object messageList(Store st, StubServer.Req q) {
        User u = q.login();
        // A limit of 0 or less becomes 1, and pageNo is 0-based here with a default of 0, unlike
        // the 1-based routes above.
        int limit = Math.max(1, q.num("limit", 10));
        List<Object> out = new ArrayList<>();
        if ("system".equals(q.str("messageType"))) {
            for (JsonObject m : Store.page(st.seedList("systemMessages"), q.num("pageNo", 0), limit)) {
                boolean read = u.readSystem.contains(Store.l(m, "id"));
                out.add(personMessage(Store.l(m, "id"), Store.l(m, "addTime"), Store.s(m, "title"), Store.s(m, "content"),
                        Store.i(m, "action"), Store.s(m, "url"), Store.s(m, "ext"), read, false));
            }
        } else {
            for (Msg m : Store.page(personal(st, u), q.num("pageNo", 0), limit)) {
                out.add(personMessage(m.id, m.addTime, m.title, m.content, m.action, m.url, m.ext, m.read, true));
            }
        }
        return out;
    }

    static Object personMessage(long id, long time, String title, String content, int action, String url, String ext,
                                boolean read, boolean person) {
        List<Object> pm = new ArrayList<>();
        // summary is the first 30 characters of the content; a 45-character text is cut to 30 and
        // a shorter one is kept whole.
        pm.add(obj("content", content, "contentId", id, "summary", content.length() > 30 ? content.substring(0, 30) : content,
                "action", action, "url", url, "ext", ext));
        return obj("id", id, "addTime", time, "title", title, "content", content, "ext", ext, "isRead", read ? 1 : 0,
                "isOpen", false, "ispersonMessage", person, "pmList", pm);
    }

    static Object readMessage(Store st, StubServer.Req q) {
        User u = q.login();
        long id = q.lng("messageId", 0);
        long max = 0;
        if ("system".equals(q.str("messageType"))) {
            for (JsonObject m : st.seedList("systemMessages")) {
                // maxMessageId is the largest seed id whether or not the given id was found; an
                // unknown id marks nothing read.
                max = Math.max(max, Store.l(m, "id"));
                if (Store.l(m, "id") == id) {
                    u.readSystem.add(id);
                }
            }
            return obj("messageCount", unreadSystem(st, u), "maxMessageId", max);
        }
        for (Msg m : personal(st, u)) {
            max = Math.max(max, m.id);
            // Only the message with the given id is set; OR-assignment never clears a read flag
            // already set.
            m.read |= m.id == id;
        }
        // With no personal messages, max stays 0.
        return obj("messageCount", st.unreadMessages(u), "maxMessageId", max);
    }

    /** The rating form after a purchase, with what this order's buyer chose before. */
    static Object rating(Store st, StubServer.Req q) {
        Order o = Pay.order(st, q);
        JsonArray tags = new JsonArray();
        for (JsonObject t : st.seedList("commentTags")) {
            JsonObject c = t.deepCopy();
            int selected = 0;
            if (o.comments != null) {
                for (JsonElement e : o.comments) {
                    // A tag's selected value is OR-ed over the earlier comments with the same
                    // tagId; a prior comment with tagId 3 and selected 1 shows tag 3 as selected
                    // 1, and tags never rated show 0.
                    selected |= Store.i(e.getAsJsonObject(), "tagId") == Store.i(t, "tagId") ? Store.i(e.getAsJsonObject(), "selected") : 0;
                }
            }
            c.addProperty("selected", selected);
            tags.add(c);
        }
        // A recharge order has no project, so it gets a fixed title instead of a Projects lookup.
        String title = o.recharge ? "钱包充值" : Store.s(Projects.find(st, o.projectId).src, "title");
        // The button text tells whether the order already holds comments.
        return obj("star", o.star, "comments", tags, "btnTitle", o.comments == null ? "提交评价" : "已评价", "projectTitle", title);
    }

    static Object rate(Store st, StubServer.Req q) {
        Order o = Pay.order(st, q);
        if (!"PAID".equals(o.state)) {
            throw new ApiError(Store.NOT_PAID, "订单未完成，暂不能评价");
        }
        if (o.comments != null) {
            // A second rating returns isSuccess 0 as a normal answer rather than an ApiError, and
            // the first rating is kept.
            return obj("isSuccess", 0, "desc", "您已评价过了");
        }
        // comments must be JSON array text; star defaults to 0 when absent and is stored as a
        // float.
        o.comments = new JsonParser().parse(q.need("comments")).getAsJsonArray();
        o.star = (float) q.dbl("star", 0);
        return obj("isSuccess", 1, "desc", "评价成功，感谢您的反馈");
    }
}
