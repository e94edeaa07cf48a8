/*
 * Stand-in endpoints of the news detail screens (the company's server can't be had): content
 * details, comments (flat pages and the two-level tree; AppEndpoints writes them), views, live
 * rooms with their picture-and-text stream and hot-sell list, topics and the lianbo modules.
 * Contents and live rooms are the news tab's pools (newsArticles, newsVideos, newsPicCollections,
 * newsLiveRooms) plus liveRooms here. State keys: comments, closedComments, browses, liveRooms,
 * pictexts, commodities, topicDocs, lianboModules, labelContents.
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.evterio.stubserver.StubServer.fail;
import static com.evterio.stubserver.StubServer.find;
import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.page;
import static com.evterio.stubserver.StubServer.required;

import java.util.ArrayList;
import java.util.Comparator;

public class DetailEndpoints {
    /** CommonApi's comment paths: COMMENT_HOST + "api/<publish code>/<company id>" + "/v..". */
    private static final String COMMON = "/api/demo-publish/demo-company";

    private final StubServer server;

    public DetailEndpoints(StubServer server) {
        this.server = server;
        server.route("/api/xy/content/v1/queryContentByDocId", this::content);
        server.route("/h5/pages/details/details.html", this::articlePage);
        server.route("/h5/pages/officialDetails/details.html", this::articlePage);
        server.route("/api/xy/toc/v1/queryArticleIsNoComment", this::noComment);
        server.route(COMMON + "/v2/comment/queryCommentByJsonEfficient", this::commentPage);
        server.route(COMMON + "/v1/comment/queryTreeComment", this::commentTree);
        server.route("/api/xy/toc/v1/createContentView", this::browse);
        server.route("/api/xy/live/v1/getLiveById", r -> {
            JSONObject live = find(server.list("newsLiveRooms"), "_id", required(r, "id"));
            live = live != null ? live : find(server.list("liveRooms"), "_id", r.param("id"));
            return live == null ? fail(1, "直播不存在") : ok(live);
        });
        server.route("/api/pictext/v1/queryPictext4Page", r -> pageOf(r, "pictexts", "liveId", "liveId", true));
        server.route("/api/xy/live/v1/querySelectedCommodity", r -> {
            JSONObject answer = pageOf(r, "commodities", "liveRoomId", "liveRoomId", false);
            return ok(answer.getJSONObject("data").getJSONArray("results"));
        });
        server.route("/api/xy/toc/v1/querySpecialDocList", r -> topicDocs(r, "id"));
        server.route("/api/xy/toc/v1/queryReleaseContent", r -> topicDocs(r, "cbid"));
        server.route("/api/xy/app/v1/queryAppModuleBycompanys4page", this::lianboModules);
        server.route("/api/xy/app/v1/queryModuleLabel4Page", r -> {
            String moduleId = r.json().getJSONObject("conditionParam").getString("moduleId");
            JSONObject module = find(server.list("lianboModules"), "_id", String.valueOf(moduleId));
            return module == null ? fail(1, "模块不存在") : results(module.getJSONArray("labels"));
        });
        server.route("/api/xy/toc/v1/queryLivePageBylabelId", r -> labelItems(r, "labelId", false));
        server.route("/api/xy/toc/v1/queryReleaseContentByZtid", r -> labelItems(r, "ztid", true));
    }

    /** The content (article, video, picture collection or media number publication) with the given docid, or null. */
    private JSONObject findContent(String docid) {
        for (String pool : new String[]{"newsArticles", "newsVideos", "newsPicCollections", "mediaContents"}) {
            JSONObject content = find(server.list(pool), "docid", docid);
            if (content != null) {
                return content;
            }
        }
        return null;
    }

    /** The content with its related articles: the three newest other articles of its company. */
    private Object content(StubServer.Request r) {
        JSONObject content = findContent(required(r, "docid"));
        if (content == null) {
            return fail(1, "内容不存在");
        }
        JSONObject data = (JSONObject) content.clone();
        // A media number publication has no source: its author stands in, as on its page.
        data.putIfAbsent("source", content.getString("author"));
        JSONArray related = new JSONArray();
        for (Object item : sorted(server.list("newsArticles"), "pushtime")) {
            JSONObject other = (JSONObject) item;
            if (related.size() < 3 && other != content
                    && String.valueOf(other.getString("companyid")).equals(content.getString("companyid"))) {
                related.add(other);
            }
        }
        data.put("relatedDocs", related);
        return ok(data);
    }

    /**
     * The article's H5 page: title, source, summary and pictures. A tapped picture asks the app,
     * through the page bridge "android", to show the pictures from that one on.
     */
    private Object articlePage(StubServer.Request r) {
        JSONObject content = findContent(required(r, "docid"));
        if (content == null) {
            return "<!DOCTYPE html><html><body>内容不存在</body></html>";
        }
        JSONArray urls = new JSONArray();
        for (Object image : content.getJSONArray("images") == null ? new JSONArray() : content.getJSONArray("images")) {
            urls.add(server.url() + ((JSONObject) image).getString("iurl").substring(1));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(content.getString("title")).append("</title></head><body><h2>").append(content.getString("title"))
                .append("</h2><p>").append(content.containsKey("source") ? content.getString("source") : content.getString("author")).append("</p><p>")
                .append(content.getString("summary") == null ? "" : content.getString("summary")).append("</p>");
        for (int i = 0; i < urls.size(); i++) {
            html.append("<img width=\"100%\" src=\"").append(urls.get(i)).append("\" onclick='android.appPreviewImgs(JSON.stringify({imags:")
                    .append(urls.toJSONString()).append(",index:").append(i).append("}))'>");
        }
        return html.append("</body></html>").toString();
    }

    /** The asked ids whose content is closed for comments. */
    private Object noComment(StubServer.Request r) {
        JSONArray closed = new JSONArray();
        JSONArray ids = r.json().getJSONArray("docids");
        for (Object id : ids == null ? new JSONArray() : ids) {
            if (server.list("closedComments").contains(id)) {
                closed.add(id);
            }
        }
        return ok(closed);
    }

    /** All comments of one item, newest first, by page (from 1). */
    private Object commentPage(StubServer.Request r) {
        JSONArray all = commentsOf(required(r, "sid"), "");
        return ok(page(all, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
    }

    /**
     * One level of the tree (pid = the item: top-level comments, pid = a comment: its replies, no
     * pid: all), newest first, going on after commentId (or before timeStamp). Each comment
     * carries its reply count; total counts the whole item, or the replies of the asked comment.
     */
    private Object commentTree(StubServer.Request r) {
        String sid = required(r, "sid");
        String pid = r.param("pid") == null ? "" : r.param("pid");
        JSONArray level = commentsOf(sid, pid);
        int from = 0;
        String after = r.param("commentId");
        String timeStamp = r.param("timeStamp");
        if (after != null && !after.isEmpty()) {
            from = level.size();
            for (int i = 0; i < level.size(); i++) {
                if (after.equals(level.getJSONObject(i).getString("commentId"))) {
                    from = i + 1;
                }
            }
        } else if (timeStamp != null && !timeStamp.isEmpty()) {
            while (from < level.size() && level.getJSONObject(from).getLongValue("ctime_Long") >= Long.parseLong(timeStamp)) {
                from++;
            }
        }
        JSONArray results = new JSONArray();
        for (int i = from; i < Math.min(level.size(), from + r.intParam("pageNum", 10)); i++) {
            results.add(level.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("total", pid.isEmpty() || pid.equals(sid) ? commentsOf(sid, "").size() : level.size());
        data.put("results", results);
        return ok(data);
    }

    /** The item's comments (under pid when one is given), newest first, with their reply counts. */
    private JSONArray commentsOf(String sid, String pid) {
        JSONArray out = new JSONArray();
        for (Object item : server.list("comments")) {
            JSONObject comment = (JSONObject) item;
            String parent = comment.getString("pid") == null ? sid : comment.getString("pid");
            if (sid.equals(comment.getString("sid")) && (pid.isEmpty() || pid.equals(parent))) {
                JSONObject copy = (JSONObject) comment.clone();
                copy.put("subordinateQualifiedNum", countWhere(server.list("comments"), "pid", comment.getString("commentId")));
                out.add(copy);
            }
        }
        out.sort(Comparator.comparingLong((Object c) -> ((JSONObject) c).getLongValue("ctime_Long")).reversed());
        return out;
    }

    /** Records a view of the item; the answer counts its views. */
    private Object browse(StubServer.Request r) {
        JSONObject view = r.json();
        required(r, "beFollowedId");
        view.put("ctime", System.currentTimeMillis());
        server.list("browses").add(view);
        return ok(countWhere(server.list("browses"), "beFollowedId", view.getString("beFollowedId")));
    }

    /** One page of the items under key whose field holds the request's param, newest first. */
    private JSONObject pageOf(StubServer.Request r, String key, String field, String param, boolean newestFirst) {
        String value = required(r, param);
        JSONArray items = new JSONArray();
        for (Object item : newestFirst ? sorted(server.list(key), "ctime") : server.list(key)) {
            if (value.equals(((JSONObject) item).getString(field))) {
                items.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("total", items.size());
        data.put("results", page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
        return ok(data);
    }

    /** The articles of a topic, newest first, by page. */
    private Object topicDocs(StubServer.Request r, String param) {
        JSONArray ids = server.state.getJSONObject("topicDocs").getJSONArray(required(r, param));
        if (ids == null) {
            return fail(1, "专题不存在");
        }
        JSONArray docs = contentsOf(ids);
        JSONObject data = new JSONObject();
        data.put("total", docs.size());
        data.put("results", page(docs, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
        return ok(data);
    }

    /** The articles with these ids, newest first. */
    private JSONArray contentsOf(JSONArray ids) {
        JSONArray docs = new JSONArray();
        for (Object item : sorted(server.list("newsArticles"), "pushtime")) {
            if (ids.contains(((JSONObject) item).getString("docid"))) {
                docs.add(item);
            }
        }
        return docs;
    }

    private Object lianboModules(StubServer.Request r) {
        JSONObject body = r.json();
        JSONObject condition = body.getJSONObject("conditionParam");
        String type = condition == null ? null : condition.getString("type");
        JSONArray modules = new JSONArray();
        for (Object item : sorted(server.list("lianboModules"), "ctime")) {
            if (type == null || type.equals(((JSONObject) item).getString("type"))) {
                modules.add(item);
            }
        }
        return results(page(modules, body.getIntValue("currentPage"), body.getIntValue("pageNum"), 1));
    }

    /** The items a label lists (articles, newest first, or live rooms), by page. */
    private Object labelItems(StubServer.Request r, String param, boolean articles) {
        JSONArray ids = server.state.getJSONObject("labelContents").getJSONArray(required(r, param));
        if (ids == null) {
            return fail(1, "标签不存在");
        }
        JSONArray items = articles ? contentsOf(ids) : new JSONArray();
        for (Object id : articles ? new JSONArray() : ids) {
            JSONObject item = find(server.list("newsLiveRooms"), "_id", String.valueOf(id));
            item = item != null ? item : find(server.list("liveRooms"), "_id", String.valueOf(id));
            if (item != null) {
                items.add(item);
            }
        }
        return results(page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
    }

    private static JSONObject results(JSONArray results) {
        JSONObject data = new JSONObject();
        data.put("results", results);
        return ok(data);
    }

    /** A copy of the items ordered by the time text of field, newest first. */
    private static JSONArray sorted(JSONArray items, String field) {
        JSONArray copy = new JSONArray(new ArrayList<>(items));
        copy.sort(Comparator.comparing((Object item) -> String.valueOf(((JSONObject) item).getString(field))).reversed());
        return copy;
    }

    private static int countWhere(JSONArray items, String key, String value) {
        int n = 0;
        for (Object item : items) {
            if (value != null && value.equals(((JSONObject) item).getString(key))) {
                n++;
            }
        }
        return n;
    }
}
