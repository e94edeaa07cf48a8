/*
 * Stand-in endpoints of the app shell (the company's server can't be had): the app config with the
 * splash ad and share settings, statistics counts and views, likes, action logs, reports, event
 * collection, uploads, writing and deleting comments, follows and collections, and the user lookup
 * that the services and the shared CommonApi call. State keys: appConfigs, statistics, likes,
 * actionLogs, reports, collectEvents, uploads, comments, sensitiveWords, follows, users. Paths in
 * the data that start with "/" (images, H5 pages) are answered as addresses on this server.
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.evterio.stubserver.StubServer.fail;
import static com.evterio.stubserver.StubServer.find;
import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.required;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AppEndpoints {
    /** OnAirConsts.pathCommonParam(): "api/<publish code>/<company id>". */
    private static final String COMMON = "/api/demo-publish/demo-company";
    /** The record types that the app puts into the view and share log paths. */
    private static final String[] LOG_TYPES = {"content", "mthContent", "anchor", "column", "videoLive",
            "commodity", "special", "null"};

    private final StubServer server;

    public AppEndpoints(StubServer server) {
        this.server = server;
        on("/api/xy/toc/v1/queryConfig", this::queryConfig);

        on("/api/statistic/v1/addPv", r -> num(count(required(r, "beCountId"), "pv", 1)));
        on("/api/xy/toc/v2/addPv", r -> num(count(required(r, "beCountId"), "pv", 1)));
        on("/api/statistic/v1/addCount", r -> num(count(required(r, "beCountId"),
                required(r, "countType"), r.intParam("num", 0))));
        on("/api/statistic/v1/queryStatisticNum", r -> num(count(required(r, "beCountId"),
                required(r, "countType"), 0)));
        on("/api/statistic/v1/querySupportNum", r -> num(count(required(r, "beCountId"), "support", 0)));
        on("/api/xy/toc/v1/queryPvUvNumBatch", this::viewCounts);

        on(COMMON + "/v2/pushUp/checkPushUp", r -> {
            JSONObject data = new JSONObject();
            data.put("checkFlag", findLike(r) != null);
            return ok(data);
        });
        on(COMMON + "/v2/pushUp/createPushUp", this::addLike);
        // The app's newer like calls send no count of their own: the server moves the support count.
        on("/api/xy/toc/v1/createLikeByApp", r -> supportMoved(addLike(r), r, 1));
        on(COMMON + "/v2/pushUp/deletePushUp", this::cancelLike);
        on("/api/xy/app/v2/cancelLikeByApp", r -> supportMoved(cancelLike(r), r, -1));

        for (String type : LOG_TYPES) {
            on("/api/xy/toc/" + type + "/v1/addActionLogByPv", r -> actionLog(r, "pv", type));
            on("/api/xy/toc/" + type + "/v1/addActionLogByShare", r -> actionLog(r, "share", type));
        }
        for (String action : new String[]{"Login", "Attention", "Like", "Recommend"}) {
            on("/api/xy/toc/v1/addActionLogBy" + action, r -> actionLog(r, action.toLowerCase(), null));
        }

        on("/api/xy/content/v1/create", this::report);
        on("/api/xy/collect/v1/publishEvent", this::collectEvent);
        on("/api/file/v1/upload", this::upload);
        on("/api/xy/toc/v1/createComment", this::createComment);
        on("/api/xy/toCComment/v1/deleteComment", this::deleteComment);
        on("/api/xy/app/v1/checkFollow", r -> {
            JSONObject data = new JSONObject();
            data.put("checkFlag", findFollow(r) != null);
            return ok(data);
        });
        on("/api/xy/app/v1/createFollowByApp", this::addFollow);
        on("/api/xy/app/v1/cancelFollowByApp", this::cancelFollow);
        on("/api/xy/fans/v2/queryFansById", r -> {
            JSONObject user = find(server.list("users"), "_id", required(r, "id"));
            return user == null ? fail(1, "no such user") : ok(user);
        });
    }

    private void on(String path, StubServer.Handler handler) {
        server.route(path, handler);
    }

    /** The config of the company asked for (the app's own when the query names none). */
    private Object queryConfig(StubServer.Request r) {
        String companyId = r.param("companyId");
        for (Object item : server.list("appConfigs")) {
            JSONObject config = (JSONObject) item;
            if (companyId == null || companyId.equals(config.getString("companyId"))) {
                return ok(config);
            }
        }
        return fail(1, "no config for company " + companyId);
    }

    /** Adds to (or with 0 reads) the count of one kind for one item; counts never go below 0. */
    private int count(String id, String countType, int add) {
        JSONObject statistics = server.state.getJSONObject("statistics");
        if (statistics == null) {
            statistics = new JSONObject();
            server.state.put("statistics", statistics);
        }
        JSONObject counts = statistics.getJSONObject(id);
        if (counts == null) {
            counts = new JSONObject();
            statistics.put(id, counts);
        }
        int num = Math.max(0, counts.getIntValue(countType) + add);
        counts.put(countType, num);
        return num;
    }

    /** {"pvResults":{id: views}} for the comma separated beCountIds. */
    private Object viewCounts(StubServer.Request r) {
        JSONObject statistics = server.state.getJSONObject("statistics");
        JSONObject views = new JSONObject();
        for (String id : required(r, "beCountIds").split(",")) {
            JSONObject counts = statistics == null ? null : statistics.getJSONObject(id);
            views.put(id, counts == null ? 0 : counts.getIntValue("pv"));
        }
        JSONObject data = new JSONObject();
        data.put("pvResults", views);
        return ok(data);
    }

    /** Likes are kept per access token and item: a second like or a cancel without one fails. */
    private JSONObject findLike(StubServer.Request r) {
        String token = r.param("accessToken");
        String id = required(r, "beLikeId");
        for (Object item : server.list("likes")) {
            JSONObject like = (JSONObject) item;
            if (id.equals(like.getString("beLikeId")) && String.valueOf(token).equals(like.getString("accessToken"))) {
                return like;
            }
        }
        return null;
    }

    private Object addLike(StubServer.Request r) {
        if (findLike(r) != null) {
            return fail(1, "already liked");
        }
        JSONObject like = new JSONObject();
        like.put("accessToken", String.valueOf(r.param("accessToken")));
        like.put("beLikeId", r.param("beLikeId"));
        like.put("beLikeName", r.param("beLikeName"));
        like.put("beLikeType", r.param("beLikeType"));
        like.put("ctime", System.currentTimeMillis());
        server.list("likes").add(like);
        return ok(like);
    }

    private Object cancelLike(StubServer.Request r) {
        JSONObject like = findLike(r);
        if (like == null) {
            return fail(1, "not liked");
        }
        server.list("likes").remove(like);
        return ok(new JSONObject());
    }

    private Object supportMoved(Object answer, StubServer.Request r, int by) {
        if (((JSONObject) answer).getIntValue("code") == 0) {
            count(r.param("beLikeId"), "support", by);
        }
        return answer;
    }

    /** Stores one action; the answer counts the logs of that action for the same item. */
    private Object actionLog(StubServer.Request r, String action, String type) {
        JSONObject log = r.json();
        log.put("action", action);
        if (type != null) {
            log.put("type", type);
        }
        log.put("ctime", System.currentTimeMillis());
        JSONArray logs = server.list("actionLogs");
        logs.add(log);
        int num = 0;
        for (Object item : logs) {
            JSONObject other = (JSONObject) item;
            if (action.equals(other.getString("action"))
                    && String.valueOf(log.getString("docId")).equals(String.valueOf(other.getString("docId")))) {
                num++;
            }
        }
        return num(num);
    }

    private Object report(StubServer.Request r) {
        String contentId = required(r, "contentId");
        JSONObject report = new JSONObject();
        report.put("_id", UUID.randomUUID().toString());
        report.put("contentId", contentId);
        report.put("contentType", r.param("contentType"));
        report.put("desc", r.param("desc"));
        report.put("type", r.param("type"));
        report.put("companyId", r.query.get("companyId"));
        report.put("ctime", System.currentTimeMillis());
        JSONArray reports = server.list("reports");
        reports.add(report);
        JSONObject data = new JSONObject();
        data.put("_id", report.getString("_id"));
        data.put("reportNum", countWhere(reports, "contentId", contentId));
        return ok(data);
    }

    private Object collectEvent(StubServer.Request r) {
        JSONObject event = r.json();
        String eventType = event.getString("eventType");
        if (eventType == null || eventType.isEmpty()) {
            return fail(1, "eventType required");
        }
        JSONArray events = server.list("collectEvents");
        events.add(event);
        JSONObject data = new JSONObject();
        data.put("total", countWhere(events, "eventType", eventType));
        return ok(data);
    }

    /**
     * Takes the multipart form of DefaultHttpManager.uploadFile (fields plus the part "file") and
     * answers {"status":true,"url":...}: the file is recorded and served back as a placeholder
     * under /images/uploads/, keeping its name (the app tells a video by its ".mp4" ending).
     */
    private Object upload(StubServer.Request r) {
        JSONObject answer = new JSONObject();
        String contentType = String.valueOf(r.headers.get("content-type"));
        int at = contentType.indexOf("boundary=");
        String fileName = null;
        int size = 0;
        JSONObject fields = new JSONObject();
        if (at >= 0) {
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + contentType.substring(at + 9).replace("\"", ""))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attribute(head, "name");
                if (head.contains("filename=")) {
                    fileName = attribute(head, "filename");
                    size = value.length();
                } else if (name != null) {
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        if (fileName == null || size == 0) {
            answer.put("status", false);
            answer.put("message", "no file");
            return answer;
        }
        String id = UUID.randomUUID().toString().substring(0, 8);
        String path = "images/uploads/" + id + "-" + fileName;
        fields.put("_id", id);
        fields.put("fileName", fileName);
        fields.put("size", size);
        fields.put("url", path);
        server.list("uploads").add(fields);
        answer.put("status", true);
        answer.put("url", server.url() + path);
        answer.put("size", size);
        return answer;
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    /**
     * Stores a comment on sid (content, or a comment for a reply) and counts it there; a sensitive
     * word answers code 10103. pid is the comment answered (sid for a top-level one); a reply to a
     * reply (a comment whose pid is not its sid) hangs under that one's parent, so the tree keeps
     * two levels.
     */
    private Object createComment(StubServer.Request r) {
        JSONObject body = r.json();
        String sid = required(r, "sid");
        String content = body.getString("content") == null ? "" : body.getString("content").trim();
        JSONArray images = body.getJSONArray("images");
        if (content.isEmpty() && (images == null || images.isEmpty())) {
            return fail(1, "评论内容不能为空");
        }
        for (Object word : server.list("sensitiveWords")) {
            if (content.contains(String.valueOf(word))) {
                return fail(10103, "内容涉及敏感词");
            }
        }
        String pid = body.getString("pid") == null || body.getString("pid").isEmpty() ? sid : body.getString("pid");
        JSONObject parent = find(server.list("comments"), "commentId", pid);
        if (parent != null && parent.getString("pid") != null && !parent.getString("pid").equals(parent.getString("sid"))) {
            pid = parent.getString("pid");
        }
        JSONObject comment = new JSONObject();
        String id = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        comment.put("_id", id);
        comment.put("commentId", id);
        comment.put("sid", sid);
        comment.put("pid", pid);
        comment.put("companyId", r.query.get("companyId"));
        for (String key : new String[]{"stype", "ptype", "doCommentId", "doCommentName", "doCommentPortrait",
                "beCommentedId", "beCommentedName", "others"}) {
            comment.put(key, body.get(key));
        }
        comment.put("content", content);
        comment.put("images", images);
        comment.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        comment.put("ctime_Long", now);
        server.list("comments").add(comment);
        count(sid, "comment", 1);
        JSONObject data = new JSONObject();
        data.put("commentId", id);
        data.put("publishStatus", "yes");
        return ok(data);
    }

    /** Removes the comment and lowers its item's comment count. */
    private Object deleteComment(StubServer.Request r) {
        String commentId = required(r, "commentId");
        String sid = r.param("sid");
        JSONObject comment = find(server.list("comments"), "commentId", commentId);
        if (comment == null || (sid != null && !sid.equals(comment.getString("sid")))) {
            return fail(1, "no such comment");
        }
        server.list("comments").remove(comment);
        count(comment.getString("sid"), "comment", -1);
        return ok(new JSONObject());
    }

    /** Follows (collections too) are kept per access token and followed id. */
    private JSONObject findFollow(StubServer.Request r) {
        String token = String.valueOf(r.param("accessToken"));
        String id = required(r, "beFollowedId");
        for (Object item : server.list("follows")) {
            JSONObject follow = (JSONObject) item;
            if (id.equals(follow.getString("beFollowedId")) && token.equals(follow.getString("accessToken"))) {
                return follow;
            }
        }
        return null;
    }

    private Object addFollow(StubServer.Request r) {
        if (findFollow(r) != null) {
            return fail(1, "already followed");
        }
        JSONObject follow = r.json();
        follow.put("accessToken", String.valueOf(r.param("accessToken")));
        follow.put("ctime", System.currentTimeMillis());
        server.list("follows").add(follow);
        return ok(follow);
    }

    private Object cancelFollow(StubServer.Request r) {
        JSONObject follow = findFollow(r);
        if (follow == null) {
            return fail(1, "not followed");
        }
        server.list("follows").remove(follow);
        return ok(new JSONObject());
    }

    private static int countWhere(JSONArray items, String key, String value) {
        int n = 0;
        for (Object item : items) {
            if (value.equals(((JSONObject) item).getString(key))) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject num(int num) {
        JSONObject data = new JSONObject();
        data.put("num", num);
        return ok(data);
    }
}
