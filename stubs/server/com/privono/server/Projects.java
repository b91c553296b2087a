/*
 * Stand-in backend (test scope, not part of the app): the project endpoints of the local stand-in
 * server -- lists by category, recommendations, banners, detail with live remainder/status,
 * sold-out and repaid lists, projects a coupon fits, contracts.
 */
package com.privono.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.privono.server.Store.ApiError;
import com.privono.server.Store.Coupon;
import com.privono.server.Store.Order;
import com.privono.server.Store.Project;
import com.privono.server.Store.User;

import static com.privono.server.Store.obj;

final class Projects {

    private Projects() {
    }

    static void register(Map<String, StubServer.Route> r, Store st) {
        r.put("project/queryRecommendProjectV3", q -> recommendOne(st, q));
        r.put("homePage/listRecommendProject", q -> recommendList(st, q));
        r.put("homePage/listRecommendProjectV2", q -> recommendList(st, q));
        r.put("project/queryInProgressProjectV3", q -> inProgress(st, q));
        r.put("project/listProjectBanner", q -> banners(st, q));
        r.put("project/getRepaymentAndSellOutInfo", q -> saleCounts(st));
        r.put("project/moreProject", q -> more(st, q));
        // id -1 is the wallet product (the app's placeholder bean): the seed's walletProject
        r.put("project/detailV2", q -> q.lng("id", 0) == -1 ? st.seed.get("walletProject")
                : json(st, find(st, q.lng("id", 0)), q.user()));
        r.put("project/userCouponProject", q -> couponProjects(st, q));
        r.put("project/getContractPath", q -> obj("contractUrl", st.root + "/h5/contract", "isOldOrder", false));
        r.put("project/oosFilePath", q -> contract(st, q));
        r.put("user/subscribeProject", q -> subscribe(st, q, "预约成功"));
        r.put("user/cwspRemind", q -> subscribe(st, q, "设置提醒成功"));
    }

    static Project find(Store st, long id) {
        Project p = st.projects.get(id);
        if (p == null) {
            throw new ApiError(Store.NOT_FOUND, "项目不存在");
        }
        return p;
    }

    /** The seed's display fields with the live state over them. */
    static JsonObject json(Store st, Project p, User u) {
        JsonObject o = p.src.deepCopy();
        int status = Investments.status(st, p);
        String why = Investments.notCanBuy(st, p, u);
        o.addProperty("able", p.able);
        o.addProperty("amount", p.amount);
        o.addProperty("collectamount", (long) (p.amount - p.able));
        o.addProperty("percent", p.amount <= 0 ? 0 : Math.floor((p.amount - p.able) * 100 / p.amount));
        o.addProperty("status", status);
        o.addProperty("currentSystemTime", st.now());
        long tender = Investments.tenderTime(st, p);
        o.addProperty("tenderTime", tender);
        o.addProperty("repaymentTime", p.repaymentTime > 0 ? p.repaymentTime : Investments.dueTime(p, tender));
        o.addProperty("investTimes", String.valueOf(p.investTimes));
        o.addProperty("buyTimes", p.investTimes);
        o.addProperty("notCanBuy", why == null ? 0 : 1);
        o.addProperty("notCanBuyDesc", why);
        o.addProperty("canSubscribe", status == 1 && (u == null || !u.subscriptions.contains(p.id)) ? 1 : 0);
        o.addProperty("buyStatus", status == 2 ? 0 : 4);
        o.add("userComment", comments(st, p));
        return o;
    }

    /** The ratings left after purchases of this project. */
    static JsonObject comments(Store st, Project p) {
        int n = 0;
        float stars = 0;
        String mobile = null;
        int[] tagCounts = new int[64];
        for (Order o : st.orders.values()) {
            if (!o.recharge && o.projectId == p.id && o.comments != null) {
                n++;
                stars += o.star;
                mobile = st.users.get(o.userId).mobile;
                for (int k = 0; k < o.comments.size(); k++) {
                    JsonObject t = o.comments.get(k).getAsJsonObject();
                    if (Store.i(t, "selected") == 1 && Store.i(t, "tagId") < 64) {
                        tagCounts[Store.i(t, "tagId")]++;
                    }
                }
            }
        }
        if (n == 0) {
            return null;
        }
        JsonArray tags = new JsonArray();
        for (JsonObject t : st.seedList("commentTags")) {
            if (tagCounts[Store.i(t, "tagId")] > 0) {
                JsonObject c = t.deepCopy();
                c.addProperty("selected", tagCounts[Store.i(t, "tagId")]);
                tags.add(c);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("systemCommentCount", n);
        c.addProperty("systemStar", stars / n);
        c.addProperty("star", stars / n);
        c.addProperty("mobile", Store.mask(mobile));
        c.add("sCommentTags", tags);
        c.addProperty("redirectUrl", st.root + "/h5/comments?projectId=" + p.id);
        return c;
    }

    static List<Project> buyable(Store st) {
        List<Project> out = new ArrayList<>();
        Map<Project, Integer> status = new HashMap<>();
        for (Project p : st.projects.values()) {
            int s = Investments.status(st, p);
            if (s == 1 || s == 2) {
                out.add(p);
                status.put(p, s);
            }
        }
        // on sale before pre-sale, higher rate first
        Collections.sort(out, (a, b) -> !status.get(a).equals(status.get(b))
                ? status.get(b) - status.get(a) : Double.compare(b.userInterest, a.userInterest));
        return out;
    }

    static Object recommendOne(Store st, StubServer.Req q) {
        User u = q.user();
        List<Project> all = buyable(st);
        for (Project p : all) {
            if (p.recommend) {
                return json(st, p, u);
            }
        }
        return all.isEmpty() ? null : json(st, all.get(0), u);
    }

    static Object recommendList(Store st, StubServer.Req q) {
        User u = q.user();
        List<JsonObject> out = new ArrayList<>();
        for (Project p : buyable(st)) {
            if (p.recommend && out.size() < 3) {
                out.add(json(st, p, u));
            }
        }
        return out;
    }

    static Object inProgress(Store st, StubServer.Req q) {
        User u = q.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.seedList("categories")) {
            JsonObject cat = c.deepCopy();
            JsonArray list = new JsonArray();
            for (Project p : st.projects.values()) {
                if (p.categoryId == Store.i(c, "categoryId") && Investments.status(st, p) <= 3) {
                    list.add(json(st, p, u));
                }
            }
            cat.add("spList", list);
            out.add(cat);
        }
        return out;
    }

    static Object banners(Store st, StubServer.Req q) {
        User u = q.user();
        List<JsonObject> out = new ArrayList<>();
        for (Project p : st.projects.values()) {
            if (p.banner && Investments.status(st, p) <= 3) {
                out.add(json(st, p, u));
            }
        }
        return out;
    }

    static Object saleCounts(Store st) {
        int sold = 0;
        int repaid = 0;
        for (Project p : st.projects.values()) {
            int s = Investments.status(st, p);
            sold += s == 3 ? 1 : 0;
            repaid += s == 5 ? 1 : 0;
        }
        return obj("sellOutCount", sold, "repaymentCount", repaid);
    }

    static Object more(Store st, StubServer.Req q) {
        User u = q.user();
        int status = q.num("status", 3);
        List<Project> list = new ArrayList<>();
        for (Project p : st.projects.values()) {
            if (Investments.status(st, p) == status) {
                list.add(0, p);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Project p : Store.page(list, q.num("pageNo", 1) - 1, 10)) {
            out.add(json(st, p, u));
        }
        return out;
    }

    static Object couponProjects(Store st, StubServer.Req q) {
        Coupon c = st.coupon(q.lng("userCouponId", 0));
        if (c == null) {
            throw new ApiError(Store.NOT_FOUND, "优惠券不存在");
        }
        List<Project> list = new ArrayList<>();
        for (Project p : buyable(st)) {
            if (Investments.status(st, p) == 2 && st.couponFits(c, p) && (c.amountLowerLimit <= 0 || p.able >= c.amountLowerLimit)) {
                list.add(p);
            }
        }
        if (list.isEmpty()) {
            throw new ApiError(Store.NO_PROJECT_FOR_COUPON, "暂无可使用该券的项目");
        }
        JsonArray sp = new JsonArray();
        User u = q.user();
        for (Project p : Store.page(list, q.num("pageNo", 1) - 1, 10)) {
            sp.add(json(st, p, u));
        }
        return obj("categoryId", 0, "categoryName", "可用项目", "spList", sp);
    }

    static Object contract(Store st, StubServer.Req q) {
        Order o = st.orders.get(q.str("orderNo"));
        if (o == null || o.recharge || !"PAID".equals(o.state)) {
            throw new ApiError(Store.NOT_FOUND, "合同不存在");
        }
        String url = st.root + "/files/contract/" + o.rechargeNo + ".pdf";
        return obj("filePath", url, "h5Url", st.root + "/h5/contract?orderNo=" + o.rechargeNo, "isGenerate", true,
                "isWeb", false, "isOldOrder", false, "downloadPdf", true);
    }

    static Object subscribe(Store st, StubServer.Req q, String done) {
        User u = q.login();
        Project p = find(st, q.lng("projectId", 0));
        if (Investments.status(st, p) != 1) {
            throw new ApiError(Store.NOT_ON_SALE, "该项目不在预售中");
        }
        u.subscriptions.add(p.id);
        return done;
    }
}
