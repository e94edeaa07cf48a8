/*
 * Stand-in endpoints of the circle tab (the company's server can't be had): circles, their members
 * and membership (join, leave, speak status), the circles' dynamics and deleting one's own, the
 * masters' labels with their posts and like counts. State keys: circles, circleMembers, labels,
 * posts; the dynamics live under mediaContents (with circleId and isRelease), the members'
 * accounts under mediaNumbers, their followers under attentions, the labels' followers under
 * follows, likes and comments under likes and comments (see MediaEndpoints and AppEndpoints).
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.evterio.stubserver.StubServer.fail;
import static com.evterio.stubserver.StubServer.find;
import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.page;
import static com.evterio.stubserver.StubServer.required;

import java.util.Comparator;
import java.util.Map;

public class CircleEndpoints {
    private final StubServer server;

    public CircleEndpoints(StubServer server) {
        this.server = server;
        server.route("/api/xy/circle/v1/getCircleById", r -> {
            JSONObject circle = find(server.list("circles"), "_id", required(r, "id"));
            return circle == null ? fail(1, "no such circle") : ok(circle);
        });
        server.route("/api/xy/circleMember/v1/getDetailByMemberIdAndCircleId",
                r -> ok(member(required(r, "circleId"), required(r, "memberId"))));
        server.route("/api/xy/circleMember/v1/listCircleMember", this::members);
        server.route("/api/xy/circle/v1/getDynamicsOfCircleByOrder", this::dynamics);
        server.route("/api/xy/circle/v1/getDynamicsByCompanyGroup", this::dynamics);
        server.route("/api/xy/circleMember/v1/bindMember2Circle", this::join);
        server.route("/api/xy/circleMember/v1/removeMember2Circle", r -> {
            JSONObject member = member(required(r, "circleId"), required(r, "memberId"));
            return member != null && server.list("circleMembers").remove(member) ? ok(1) : fail(1, "不是圈子成员");
        });
        server.route("/api/xy/content/v1/trashContent", this::trash);

        server.route("/api/xy/app/v1/queryAppLabelInfo", this::label);
        server.route("/api/xy/app/v1/queryPost4page", this::posts);
        server.route("/api/statistic/v1/querySupportNumBatch", r -> {
            JSONObject counts = new JSONObject();
            for (String id : required(r, "beCountIds").split(",")) {
                counts.put(id, statistic(id, "support"));
            }
            return ok(counts);
        });
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private int count(String key, String field, String value) {
        int n = 0;
        for (Object item : server.list(key)) {
            if (same(((JSONObject) item).get(field), value)) {
                n++;
            }
        }
        return n;
    }

    private int statistic(String id, String countType) {
        JSONObject counts = server.state.getJSONObject("statistics").getJSONObject(id);
        return counts == null ? 0 : counts.getIntValue(countType);
    }

    /** The user's membership record of a circle (status "1" member, "3" applying, "0" invited), or null. */
    private JSONObject member(String circleId, String memberId) {
        for (Object item : server.list("circleMembers")) {
            JSONObject member = (JSONObject) item;
            if (circleId.equals(member.getString("circleId")) && memberId.equals(member.getString("memberId"))) {
                return member;
            }
        }
        return null;
    }

    /** Members of the condition's circle and status with their account and fan count, most fans first. */
    private Object members(StubServer.Request r) {
        JSONObject body = r.json();
        JSONObject condition = body.getJSONObject("conditionParam");
        if (condition == null || condition.getString("circleId") == null) {
            return fail(1, "circleId required");
        }
        JSONArray out = new JSONArray();
        for (Object item : server.list("circleMembers")) {
            JSONObject member = (JSONObject) item;
            if (matches(member, condition)) {
                JSONObject row = (JSONObject) member.clone();
                JSONObject account = find(server.list("mediaNumbers"), "fansId", member.getString("memberId"));
                if (account != null) {
                    row.put("memberName", account.getString("colorfulCloudName"));
                    row.put("memberPhoto", account.getString("thumbnail"));
                    row.put("userDesc", account.getString("userDesc"));
                    row.put("identity", account.getIntValue("identity"));
                }
                row.put("fanCount", count("attentions", "attentionFansId", member.getString("memberId")));
                out.add(row);
            }
        }
        sort(out, body.getJSONObject("sort"));
        JSONObject data = new JSONObject();
        data.put("results", page(out, body.getIntValue("currentPage"), body.getIntValue("pageNum"), 1));
        return ok(data);
    }

    /** Each condition field must equal the item's (compared as text). */
    private static boolean matches(JSONObject item, JSONObject condition) {
        for (Map.Entry<String, Object> entry : condition.entrySet()) {
            if (!same(item.get(entry.getKey()), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Sorts by each sort field in turn, -1 descending; numbers and texts alike. */
    private static void sort(JSONArray items, JSONObject sort) {
        if (sort == null) {
            return;
        }
        Comparator<Object> order = (a, b) -> 0;
        for (Map.Entry<String, Object> entry : sort.entrySet()) {
            String field = entry.getKey();
            int direction = "-1".equals(String.valueOf(entry.getValue())) ? -1 : 1;
            order = order.thenComparing((a, b) -> direction * compare(((JSONObject) a).get(field), ((JSONObject) b).get(field)));
        }
        items.sort(order);
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /**
     * Dynamics that meet the condition (circle, released, type, docid...), newest first, paged;
     * each with its likes and comments counted now.
     */
    private Object dynamics(StubServer.Request r) {
        JSONObject body = r.json();
        JSONObject condition = body.getJSONObject("conditionParam");
        JSONArray out = new JSONArray();
        for (Object item : server.list("mediaContents")) {
            JSONObject dynamic = (JSONObject) item;
            if (dynamic.containsKey("circleId") && (condition == null || matches(dynamic, condition))) {
                JSONObject row = (JSONObject) dynamic.clone();
                row.put("support", count("likes", "beLikeId", dynamic.getString("docid")));
                row.put("commentNum", count("comments", "sid", dynamic.getString("docid")));
                out.add(row);
            }
        }
        JSONObject newest = new JSONObject();
        newest.put("pushtime", -1);
        sort(out, newest);
        JSONObject data = new JSONObject();
        data.put("results", page(out, body.getIntValue("currentPage"), body.getIntValue("pageNum"), 1));
        return ok(data);
    }

    /**
     * Joins at once, or for a circle that needs approval files an application (status "3", as the
     * members manager lists them) and answers code 2; a closed circle (enableJoin "0") or a member
     * refuses. An invitation (status "0") is accepted and joins.
     */
    private Object join(StubServer.Request r) {
        String circleId = required(r, "circleId");
        String memberId = required(r, "memberId");
        JSONObject invited = member(circleId, memberId);
        if (invited != null && "0".equals(invited.getString("status"))) {
            invited.put("status", "1");
            return ok(invited);
        }
        JSONObject circle = find(server.list("circles"), "_id", circleId);
        if (circle == null || "0".equals(circle.getString("enableJoin"))) {
            return fail(1, "该圈子不可加入");
        }
        if (member(circleId, memberId) != null) {
            return fail(1, "已加入或已申请");
        }
        boolean approve = "1".equals(circle.getString("needApply"));
        JSONObject member = new JSONObject();
        member.put("circleId", circleId);
        member.put("memberId", memberId);
        member.put("status", approve ? "3" : "1");
        member.put("speakStatus", 1);
        member.put("ctime", System.currentTimeMillis());
        server.list("circleMembers").add(member);
        return approve ? fail(2, "已提交申请，请等待审核") : ok(member);
    }

    /** Deletes a dynamic of the user asking, or of a circle the user manages. */
    private Object trash(StubServer.Request r) {
        JSONObject dynamic = find(server.list("mediaContents"), "docid", required(r, "docId"));
        String userId = required(r, "userId");
        JSONObject manager = dynamic == null ? null : member(String.valueOf(dynamic.getString("circleId")), userId);
        if (dynamic == null || !same(dynamic.getString("userid"), userId)
                && (manager == null || manager.getIntValue("isManager") != 1)) {
            return fail(1, "不能删除他人的内容");
        }
        server.list("mediaContents").remove(dynamic);
        return ok(1);
    }

    /** A label with its follower, post and like counts. */
    private Object label(StubServer.Request r) {
        String id = required(r, "id");
        JSONObject label = find(server.list("labels"), "_id", id);
        if (label == null) {
            return fail(1, "no such label");
        }
        JSONObject data = (JSONObject) label.clone();
        int likes = 0;
        int released = 0;
        for (Object item : server.list("posts")) {
            if (id.equals(((JSONObject) item).getString("labelId"))) {
                likes += statistic(((JSONObject) item).getString("postId"), "support");
                // The label's list shows the released posts (status 1) alone.
                released += same(((JSONObject) item).get("status"), 1) ? 1 : 0;
            }
        }
        data.put("befollowNum", count("follows", "beFollowedId", id));
        data.put("postNum", released);
        data.put("supportNum", likes);
        return ok(data);
    }

    /** A label's posts that meet the condition, in the sort asked for, paged; comments counted now. */
    private Object posts(StubServer.Request r) {
        JSONObject body = r.json();
        String labelId = body.getString("labelId");
        JSONObject condition = body.getJSONObject("conditionParam");
        JSONArray out = new JSONArray();
        for (Object item : server.list("posts")) {
            JSONObject post = (JSONObject) item;
            if (same(post.getString("labelId"), labelId) && (condition == null || matches(post, condition))) {
                JSONObject row = (JSONObject) post.clone();
                row.put("commentNum", count("comments", "sid", post.getString("postId")));
                row.put("supportNum", statistic(post.getString("postId"), "support"));
                out.add(row);
            }
        }
        sort(out, body.getJSONObject("sort"));
        return ok(page(out, body.getIntValue("currentPage"), body.getIntValue("pageNum"), 1));
    }
}
