/*
 * Wraps four backend queries behind listener interfaces; each builds a request, sends it through
 * the shared DefaultHttpManager, parses the raw reply string with fastjson into its model and
 * reports back. Every query reports the same way: success gets the results list only when the
 * reply code is 0 and the list is non-empty, while a non-zero code, a null or empty list, or a
 * transport failure all end in error() with no detail. The first two queries build a JSON body
 * here; the last two forward a string map built by the caller. The caller's company id goes into
 * the URL, and the class holds no fields, so one instance can issue several queries in a row.
 */
package com.evterio.news.page.lianbo;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanDataModel;
import com.evterio.news.model.YunnanLiveModel;
import com.evterio.news.model.YunnanModel;
import com.evterio.news.network.Api;

import java.util.List;
import java.util.Map;

public class YunnanConfig {

    /**
     * Receives the outcome of queryModelsByYunnanConfig; success is only called with a non-empty
     * list, so an empty reply and a failure both reach error().
     */
    public interface TabListener {
        void success (List<YunnanModel.DataBean.ResultsBean> data);

        void error ();
    }

    /**
     * page becomes currentPage and pageNum is fixed at 999, so page 1 sends {pageNum:999,
     * currentPage:1, conditionParam:{type:"special"}, sort:{ctime:-1}}.
     */
    public void queryModelsByYunnanConfig(int page, final YunnanConfig.TabListener tabListener) {
        String url = Api.getYunnanModelsConfig();

        JSONObject params = new JSONObject();
        params.put("pageNum", 999);
        params.put("currentPage", page);

        JSONObject type = new JSONObject();
        type.put("type", "special");
        params.put("conditionParam", type);

        JSONObject sort = new JSONObject();
        sort.put("ctime", -1);
        params.put("sort", sort);

        // The manager hands back the raw reply string, so parsing and the code check happen in
        // handleResponse rather than in the manager.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "联播data:" + data);
                YunnanModel yunnanModel = JSONObject.parseObject(data, YunnanModel.class);
                // Code 0 alone is not enough: a reply with code 0 but a null or empty results list
                // is also reported through error().
                if (yunnanModel.getCode() == 0) {
                    if (yunnanModel.getData().getResults() != null && yunnanModel.getData().getResults().size() > 0) {
                        tabListener.success(yunnanModel.getData().getResults());
                    } else {
                        tabListener.error();
                    }
                }else{
                    tabListener.error();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // A transport failure ends the same way as a bad reply code, so listeners cannot
                // tell the two apart.
                tabListener.error();
            }
        });
    }

    /**
     * Outcome of queryModelsData, with the same rule: success only with a non-empty list.
     */
    public interface TabYunnanListener {
        void success (List<YunnanDataModel.DataBean.ResultsBean> data);
        void error ();
    }

    /**
     * Unlike the first query, the page is fixed at 1, there is no sort, and the filter is the
     * moduleId; companyId selects the URL.
     */
    public void queryModelsData(String moduleId, String companyId, final TabYunnanListener tabYunnanListener) {
        String url = Api.getYunnanModelsData(companyId);
        JSONObject params = new JSONObject();
        params.put("pageNum", 999);
        params.put("currentPage", 1);
        JSONObject proId = new JSONObject();
        proId.put("moduleId", moduleId);
        params.put("conditionParam", proId);
        Log.e("TAG", "params.toJSONString()" + params.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                YunnanDataModel yunnanDataModel = JSONObject.parseObject(data, YunnanDataModel.class);
                if (yunnanDataModel.getCode() == 0) {
                    if (yunnanDataModel.getData().getResults() != null && yunnanDataModel.getData().getResults().size() > 0) {
                        tabYunnanListener.success(yunnanDataModel.getData().getResults());
                    } else {
                        tabYunnanListener.error();
                    }
                }else {
                    tabYunnanListener.error();
                }
            }
            @Override
            public void onResponseError(Throwable t) {
                tabYunnanListener.error();
            }
        });
    }

    /**
     * Outcome of queryLiveData; success only with a non-empty list, so callers may read its first
     * entry.
     */
    public interface TabYunnanLiveListener {
        void success (List<YunnanLiveModel.DataBean.ResultsBean> data);
        void error ();
    }
    /**
     * Sends the caller's map as-is through callForStringData instead of a JSON body, so paging
     * keys such as currentPage and pageNum are the caller's choice.
     */
    public void queryLiveData (Map<String, String> params, String companyId, final TabYunnanLiveListener liveListener) {
        String url = Api.getYunnanLiveData(companyId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "联播云南流数据：" + data);
                YunnanLiveModel yunnanLiveModel = JSONObject.parseObject(data, YunnanLiveModel.class);
                if (yunnanLiveModel.getCode() == 0) {
                    if (yunnanLiveModel.getData().getResults() != null && yunnanLiveModel.getData().getResults().size() > 0) {
                        liveListener.success(yunnanLiveModel.getData().getResults());
                    } else {
                        liveListener.error();
                    }
                } else {
                    liveListener.error();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                liveListener.error();
            }
        });
    }

    /**
     * Outcome of queryReleaseContentByZtid, with the same non-empty guarantee on success.
     */
    public interface TabYunnanContentListener {
        void success (List<YunnanContentModel.DataBean.ResultsBean> data);
        void error ();
    }
    /**
     * Same flow as queryLiveData against the content URL; the activity fills the map with ztid
     * plus paging keys.
     */
    public void queryReleaseContentByZtid(Map<String, String> params, String companyId, final TabYunnanContentListener listener) {
        String url = Api.getContentByZtId(companyId);
        Log.e("请求联播云南列表", "url" + url);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "联播云南列表data:" + data);
                YunnanContentModel yunnanContentModel = JSONObject.parseObject(data, YunnanContentModel.class);
                if (yunnanContentModel.getCode() == 0) {
                    if (yunnanContentModel.getData().getResults() != null && yunnanContentModel.getData().getResults().size() > 0) {
                        listener.success(yunnanContentModel.getData().getResults());
                    } else {
                        listener.error();
                    }
                } else {
                    listener.error();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                listener.error();
            }
        });
    }


}
