/*
 * Stand-in endpoints of the live tab, the comment detail and the media numbers (the company's
 * server can't be had): the shown pages, the TV and radio regions and their live rooms, the replies
 * under a comment (AppEndpoints writes them), the fans' accounts (media numbers, masters, authors)
 * with their counts, following them, and their publications, the followed accounts. State keys:
 * hidePages, liveRegions, liveRooms, comments, mediaNumbers, attentions, mediaContents
 * (statistics for view counts).
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.evterio.stubserver.StubServer.fail;
import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.page;
import static com.evterio.stubserver.StubServer.required;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MediaEndpoints {
    private final StubServer server;

    public MediaEndpoints(StubServer server) {
        this.server = server;
        server.route("/api/xy/toc/v1/queryHidePage", r -> ok(where("hidePages", "companyId", r.param("companyId"))));
        server.route("/api/xy/toc/v3/queryCompanyGroup", this::regions);
        server.route("/api/xy/toc/v1/queryLivePage", this::liveRooms);

        server.route("/api/xy/app/v1/queryCommentsByApp", this::comments);

        // A user's or a media number's detail (the news page reads the user's nickName, the media
        // and mine pages the account with its counts); never the user's password.
        server.route("/api/xy/fans/v3/queryColorfulFansDetail", r -> {
            JSONObject account = account(required(r, "_id"));
            JSONObject user = StubServer.find(server.list("users"), "_id", r.param("_id"));
            if (account == null && user == null) {
                return fail(1, "no such media number");
            }
            JSONObject data = user == null ? new JSONObject() : (JSONObject) user.clone();
            data.remove("mmMd5");
            if (account != null) {
                data.putAll(withCounts(account));
            }
            return ok(data);
        });
        server.route("/api/xy/fans/v2/queryColorfulFansAttentionStatus", r -> ok(attention(r)));
        server.route("/api/xy/fans/v2/attention", this::follow);
        server.route("/api/xy/fans/v2/unsubscribe", r -> {
            JSONObject attention = attention(r);
            server.list("attentions").remove(attention);
            return ok(attention == null ? 0 : 1);
        });
        server.route("/api/xy/fans/v3/queryAttentionBloggerList", this::followedAccounts);
        server.route("/api/xy/toc/v1/getContentOfficial4Page", r -> contents(r, "userIds"));
        server.route("/api/xy/toc/v2/getContentOfficial4Page", r -> contents(r, "fansIds"));
    }

    /** The items under key whose field equals value (all of them when value is missing). */
    private JSONArray where(String key, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object item : server.list(key)) {
            if (value == null || value.equals(((JSONObject) item).getString(field))) {
                out.add(item);
            }
        }
        return out;
    }

    /** The regions that carry the label asked for (TV or radio), paged. */
    private Object regions(StubServer.Request r) {
        String label = required(r, "labelName");
        JSONArray out = new JSONArray();
        for (Object item : server.list("liveRegions")) {
            if (((JSONObject) item).getJSONArray("labels").contains(label)) {
                out.add(item);
            }
        }
        return ok(page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
    }

    /** One region's live rooms of one label, paged. */
    private Object liveRooms(StubServer.Request r) {
        String label = required(r, "labelName");
        JSONArray out = new JSONArray();
        for (Object item : where("liveRooms", "companyId", required(r, "companyId"))) {
            if (label.equals(((JSONObject) item).getString("labelName"))) {
                out.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("results", page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
        return ok(data);
    }

    /** The comments on one item (sid), newest first, paged. */
    private Object comments(StubServer.Request r) {
        JSONArray out = new JSONArray();
        for (Object item : where("comments", "sid", required(r, "sid"))) {
            out.add(0, item);
        }
        return ok(page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
    }

    private JSONObject account(String id) {
        for (Object item : server.list("mediaNumbers")) {
            JSONObject account = (JSONObject) item;
            if (id.equals(account.getString("_id")) || id.equals(account.getString("fansId"))) {
                return account;
            }
        }
        return null;
    }

    /** A copy of the account with its follower, following and publication counts from the state. */
    private JSONObject withCounts(JSONObject account) {
        JSONObject out = (JSONObject) account.clone();
        String id = account.getString("fansId");
        out.put("volumeOfFollowed", where("attentions", "attentionFansId", id).size());
        out.put("volumeOfAttention", where("attentions", "fansId", id).size());
        out.put("contentNum", where("mediaContents", "userid", id).size());
        return out;
    }

    /** The follow record of fansId on attentionFansId, or null. */
    private JSONObject attention(StubServer.Request r) {
        String fansId = required(r, "fansId");
        for (Object item : where("attentions", "attentionFansId", required(r, "attentionFansId"))) {
            if (fansId.equals(((JSONObject) item).getString("fansId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private Object follow(StubServer.Request r) {
        if (account(required(r, "attentionFansId")) == null) {
            return fail(1, "no such account");
        }
        if (attention(r) != null) {
            return fail(1, "already followed");
        }
        JSONObject attention = new JSONObject();
        attention.put("fansId", r.param("fansId"));
        attention.put("attentionFansId", r.param("attentionFansId"));
        attention.put("companyId", r.param("companyId"));
        attention.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.list("attentions").add(attention);
        return ok(attention);
    }

    /** The accounts one user follows, most followed first, paged. */
    private Object followedAccounts(StubServer.Request r) {
        JSONObject condition = r.json().getJSONObject("conditionParam");
        String fansId = condition == null ? null : condition.getString("fansId");
        if (fansId == null || fansId.isEmpty()) {
            return fail(1, "fansId required");
        }
        JSONArray out = new JSONArray();
        for (Object item : where("attentions", "fansId", fansId)) {
            JSONObject account = account(((JSONObject) item).getString("attentionFansId"));
            if (account != null) {
                JSONObject row = withCounts(account);
                row.put("focus", true);
                out.add(row);
            }
        }
        out.sort((a, b) -> ((JSONObject) b).getIntValue("volumeOfFollowed") - ((JSONObject) a).getIntValue("volumeOfFollowed"));
        JSONObject data = new JSONObject();
        data.put("results", page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
        return ok(data);
    }

    /**
     * Publications of the accounts named (comma separated) in idsParam, of one article type and
     * one circle when they are given, newest first, paged; each with its view count.
     */
    private Object contents(StubServer.Request r, String idsParam) {
        List<String> ids = Arrays.asList(String.valueOf(r.param(idsParam)).split(","));
        String type = r.param("articleType");
        String circleId = r.param("circleId");
        JSONObject statistics = server.state.getJSONObject("statistics");
        JSONArray out = new JSONArray();
        for (Object item : server.list("mediaContents")) {
            JSONObject content = (JSONObject) item;
            if (ids.contains(content.getString("userid"))
                    && (type == null || type.isEmpty() || type.equals(content.getString("articleType")))
                    && (circleId == null || circleId.isEmpty() || circleId.equals(content.getString("circleId")))) {
                JSONObject row = (JSONObject) content.clone();
                JSONObject counts = statistics.getJSONObject(content.getString("docid"));
                row.put("pv", counts == null ? 0 : counts.getIntValue("pv"));
                out.add(row);
            }
        }
        out.sort((a, b) -> ((JSONObject) b).getString("pushtime").compareTo(((JSONObject) a).getString("pushtime")));
        JSONObject data = new JSONObject();
        data.put("results", page(out, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
        return ok(data);
    }
}
