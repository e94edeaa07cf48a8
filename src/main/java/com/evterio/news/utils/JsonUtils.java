package com.evterio.news.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads one member of a JSON object text without throwing on a text that is no such object.
 */
public class JsonUtils {

    /** The object under key, or null when the text or the member is missing or of another kind. */
    public static JSONObject safeParserJSONObject(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? null : object.getJSONObject(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The array under key, or an empty array when the text or the member is missing or of another kind. */
    public static JSONArray safeParserJSONArrary(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            JSONArray array = object == null ? null : object.getJSONArray(key);
            return array == null ? new JSONArray() : array;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }
}
