/*
 * Stand-in endpoints of the news tab (the company's server can't be had): the channels of a place,
 * the columns to subscribe to and the columns a user subscribed (saved from the channel editor),
 * the modules of a channel page and their data a page at a time, the places to choose from,
 * search, the convenient services, the live room list and a room's preview videos (view counts
 * come from AppEndpoints). State keys: newsChannels, newsColumns, newsSubscribers, newsModules
 * (each lists its items by ref and ids into a pool, or holds them as items, or one doc), the pools
 * newsArticles, newsTopics, newsLiveRooms, newsVideos, newsPicCollections, newsBoards,
 * newsMediaNums, and newsRegions, convenientServices, newsLiveMaterials.
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.evterio.stubserver.StubServer.find;
import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.page;
import static com.evterio.stubserver.StubServer.required;

public class NewsEndpoints {
    private final StubServer server;

    public NewsEndpoints(StubServer server) {
        this.server = server;
        server.route("/api/xy/toc/v1/queryPages", r -> ok(where(server.list("newsChannels"), r)));
        server.route("/api/xy/toc/v1/querySubscribersByOpenId", this::subscribed);
        server.route("/api/xy/toc/v1/getAllSubscribeColumn", r -> ok(where(server.list("newsColumns"), r)));
        server.route("/api/xy/toc/v1/updateSubscribersByOpenId", this::subscribe);
        server.route("/api/xy/toc/v1/queryModules", this::modules);
        server.route("/api/xy/toc/v2/queryDatas", this::datas);
        server.route("/api/xy/toc/v2/queryCompanyGroup", r -> ok(page(server.list("newsRegions"),
                r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1)));
        server.route("/api/xy/toc/v1/queryContentGlobal", this::search);
        server.route("/api/xy/app/v1/queryAppLabel4page", this::services);
        server.route("/api/xy/toc/v1/queryLiveByGroup", r -> ok(docs(where(server.list("newsLiveRooms"), r),
                r.intParam("currentPage", 1), r.intParam("pageNum", 10))));
        server.route("/api/xy/liveRoomMaterial/v1/queryMaterialByRoomId", r -> ok(matching(
                server.list("newsLiveMaterials"), "liveRoomId", required(r, "liveRoomId"))));
    }

    /** The items of the company and product that the query names. */
    private static JSONArray where(JSONArray items, StubServer.Request r) {
        JSONArray out = new JSONArray();
        for (Object item : items) {
            JSONObject o = (JSONObject) item;
            if (String.valueOf(r.param("companyId")).equals(o.getString("companyId"))
                    && (o.getString("productId") == null || String.valueOf(r.param("productId")).equals(o.getString("productId")))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONArray matching(JSONArray items, String key, String value) {
        JSONArray out = new JSONArray();
        for (Object item : items) {
            if (value.equals(((JSONObject) item).getString(key))) {
                out.add(item);
            }
        }
        return out;
    }

    /** One page of items with the page fields: {currentPage, pageNum, totalRecord, results}. */
    private static JSONObject docs(JSONArray items, int currentPage, int pageNum) {
        JSONObject docs = new JSONObject();
        docs.put("currentPage", currentPage);
        docs.put("pageNum", pageNum);
        docs.put("totalRecord", items.size());
        docs.put("results", page(items, currentPage, pageNum, 1));
        return docs;
    }

    private Object subscribed(StubServer.Request r) {
        JSONObject user = find(server.list("newsSubscribers"), "openId", String.valueOf(r.param("openId")));
        JSONObject data = new JSONObject();
        data.put("columnList", user == null ? new JSONArray() : user.getJSONArray("columnList"));
        return ok(data);
    }

    /** Body {openId, columnIds}: the user's columns become those columns, in that order. */
    private Object subscribe(StubServer.Request r) {
        String openId = required(r, "openId");
        JSONArray columns = new JSONArray();
        for (Object id : r.json().getJSONArray("columnIds")) {
            JSONObject column = find(server.list("newsColumns"), "_id", (String) id);
            if (column != null) {
                columns.add(column);
            }
        }
        JSONObject user = find(server.list("newsSubscribers"), "openId", openId);
        if (user == null) {
            user = new JSONObject();
            user.put("openId", openId);
            server.list("newsSubscribers").add(user);
        }
        user.put("columnList", columns);
        return ok(null);
    }

    /** The modules of a page, without their items. */
    private Object modules(StubServer.Request r) {
        JSONArray out = new JSONArray();
        for (Object item : matching(server.list("newsModules"), "pageId", required(r, "pageId"))) {
            JSONObject module = (JSONObject) ((JSONObject) item).clone();
            module.remove("ref");
            module.remove("ids");
            module.remove("items");
            module.remove("doc");
            out.add(module);
        }
        return ok(out);
    }

    /** modules is "id_page_size,...": each module answers {"docs": that page of its items}. */
    private Object datas(StubServer.Request r) {
        JSONObject data = new JSONObject();
        for (String part : required(r, "modules").split(",")) {
            String[] fields = part.split("_");
            JSONObject module = find(server.list("newsModules"), "_id", fields[0]);
            if (module == null || fields.length < 3) {
                continue;
            }
            JSONObject answer = new JSONObject();
            if (module.containsKey("doc")) {
                answer.put("docs", module.getJSONObject("doc"));
            } else {
                answer.put("docs", docs(items(module), Math.max(1, Integer.parseInt(fields[1])), Integer.parseInt(fields[2])));
            }
            data.put(module.getString("_id"), answer);
        }
        return ok(data);
    }

    private JSONArray items(JSONObject module) {
        if (module.containsKey("items")) {
            return module.getJSONArray("items");
        }
        JSONArray pool = server.list(module.getString("ref"));
        JSONArray out = new JSONArray();
        for (Object id : module.getJSONArray("ids")) {
            JSONObject item = find(pool, "_id", (String) id);
            out.add(item != null ? item : find(pool, "docid", (String) id));
        }
        return out;
    }

    /** The articles whose title holds the keywords. */
    private Object search(StubServer.Request r) {
        String keywords = required(r, "keywords");
        JSONArray found = new JSONArray();
        for (Object item : server.list("newsArticles")) {
            if (String.valueOf(((JSONObject) item).getString("title")).contains(keywords)) {
                found.add(item);
            }
        }
        return ok(docs(found, r.intParam("currentPage", 1), r.intParam("pageNum", 10)));
    }

    /** The services of the category named by conditionParam.remark, newest first. */
    private Object services(StubServer.Request r) {
        JSONObject body = r.json();
        JSONObject condition = body.getJSONObject("conditionParam");
        JSONArray found = matching(server.list("convenientServices"), "remark",
                condition == null ? "" : String.valueOf(condition.getString("remark")));
        found.sort((a, b) -> ((JSONObject) b).getString("ctime").compareTo(((JSONObject) a).getString("ctime")));
        return ok(docs(found, body.getIntValue("currentPage"), body.getIntValue("pageNum")));
    }
}
