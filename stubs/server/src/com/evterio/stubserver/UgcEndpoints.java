/*
 * Stand-in endpoints of the reports tab and the new times centre (the company's server can't be
 * had): UGC reports listed by source or by author and created from the publish service's post,
 * and the centre's activities, orders, volunteer status and rankings.
 * State keys: ugcs, ntActivities, ntOrders, ntVolunteers, ntTeams.
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.evterio.stubserver.StubServer.fail;
import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.page;
import static com.evterio.stubserver.StubServer.required;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;
import java.util.function.Predicate;

public class UgcEndpoints {

    private final StubServer server;

    public UgcEndpoints(StubServer server) {
        this.server = server;
        server.route("/api/xy/toc/v1/queryContentList", r -> {
            String src = r.param("src");
            return ok(newest(r, r.intParam("pageSize", 10), item ->
                    sameCompany(r, item) && (src == null || src.equals(item.getString("src")))));
        });
        server.route("/api/xy/toc/v1/queryByUserIdUGC", r -> {
            String fansId = required(r, "fansId");
            return ok(newest(r, r.intParam("pageSize", 10), item -> fansId.equals(item.getString("fansId"))));
        });
        server.route("/api/ugc/v2/createCatalogue", this::createUgc);
        server.route("/api/xy/activity/v1/queryMyActivitys", this::myActivities);
        server.route("/api/xy/dispatch/v1/queryMyOrderList", this::myOrders);
        server.route("/api/xy/volunteer/v1/queryVolunteerByFansId", r -> {
            JSONObject volunteer = StubServer.find(server.list("ntVolunteers"), "fansId", required(r, "fansId"));
            JSONObject data = new JSONObject();
            data.put("status", volunteer == null ? 0 : volunteer.getIntValue("status"));
            return ok(data);
        });
        server.route("/api/xy/volunteer/v1/queryIntegralRanking", this::ranking);
    }

    /** A UGC item of the source's company and product, by the publish service's body. */
    private Object createUgc(StubServer.Request r) {
        JSONObject body = r.json();
        JSONObject detail = body.getJSONObject("cDetail");
        String src = required(r, "src");
        String fansId = required(r, "fansId");
        JSONArray medias = body.getJSONArray("medias");
        if (detail == null) {
            return fail(1, "cDetail required");
        }
        String content = detail.getString("contentHtml");
        if ((content == null || content.isEmpty()) && (medias == null || medias.isEmpty())) {
            return fail(1, "empty report");
        }
        JSONObject item = new JSONObject();
        item.put("_id", UUID.randomUUID().toString());
        item.put("companyId", r.query.get("companyId"));
        item.put("productId", r.query.get("productId"));
        item.put("src", src);
        item.put("fansId", fansId);
        item.put("title", body.getString("title"));
        item.put("contentHtml", content);
        item.put("name", detail.getString("ugc_name"));
        item.put("headUrl", detail.getString("ugc_headimgurl"));
        item.put("medias", medias == null ? new JSONArray() : medias);
        item.put("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.put("likeNum", 0);
        item.put("commentNum", 0);
        server.list("ugcs").add(item);
        JSONObject data = new JSONObject();
        data.put("_id", item.getString("_id"));
        return ok(data);
    }

    /** The fan's signed-up activities of the centre: "wait" those still to start, else started ones. */
    private Object myActivities(StubServer.Request r) {
        String fansId = required(r, "fansId");
        boolean waiting = "wait".equals(r.param("type"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray items = filter("ntActivities", item -> sameCompany(r, item)
                && item.getJSONArray("signups").contains(fansId)
                && (item.getString("startTime").compareTo(now) > 0) == waiting);
        items.sort(Comparator.comparing(item -> ((JSONObject) item).getString("startTime")));
        return ok(page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
    }

    private Object myOrders(StubServer.Request r) {
        JSONObject condition = r.json().getJSONObject("conditionParam");
        String userId = condition == null ? null : condition.getString("cuserId");
        if (userId == null || userId.isEmpty()) {
            return fail(1, "cuserId required");
        }
        JSONArray items = filter("ntOrders", item -> sameCompany(r, item) && userId.equals(item.getString("cuserId")));
        items.sort(Comparator.comparing(item -> ((JSONObject) item).getString("ctime")).reversed());
        return ok(page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
    }

    /** Teams by score, or the centre's volunteers (status 1) by activity score; best first. */
    private Object ranking(StubServer.Request r) {
        boolean team = "team".equals(r.param("type"));
        String key = team ? "score" : "activityScore";
        JSONArray items = filter(team ? "ntTeams" : "ntVolunteers",
                item -> sameCompany(r, item) && (team || item.getIntValue("status") == 1));
        items.sort(Comparator.comparing(item -> -((JSONObject) item).getIntValue(key)));
        return ok(items);
    }

    /** The page asked for, newest first. */
    private JSONArray newest(StubServer.Request r, int pageSize, Predicate<JSONObject> keep) {
        JSONArray items = filter("ugcs", keep);
        items.sort(Comparator.comparing(item -> ((JSONObject) item).getString("publishTime")).reversed());
        return page(items, r.intParam("currentPage", 1), pageSize, 1);
    }

    private JSONArray filter(String key, Predicate<JSONObject> keep) {
        JSONArray out = new JSONArray();
        for (Object item : server.list(key)) {
            if (keep.test((JSONObject) item)) {
                out.add(item);
            }
        }
        return out;
    }

    private static boolean sameCompany(StubServer.Request r, JSONObject item) {
        return String.valueOf(r.query.get("companyId")).equals(item.getString("companyId"));
    }
}
