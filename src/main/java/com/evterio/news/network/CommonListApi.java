/*
 * Loads a channel's list page in stages and reports to a GetDataListener: it fetches the page's
 * module configuration, requests data for up to five modules at a time, parses each module into
 * Model objects, then asks for view counts before reporting. Each parser appends one id to
 * queryPvUvIds for every Model it adds, so the two lists stay index-aligned for setViewCount.
 * Paging state is kept on the instance: the startModel..endModel window, the next page stored in
 * each ListConfigModel, and hasMore. requestData(1) must run first, since it resets the window and
 * loads listConfigs.
 */
package com.evterio.news.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.NetUtils;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleListResult;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.BannerResult;
import com.evterio.news.model.BigPicsLiveResult;
import com.evterio.news.model.BigPicsTopicResult;
import com.evterio.news.model.BoardInfo;
import com.evterio.news.model.BoardResult;
import com.evterio.news.model.CustomPicResult;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.H5LinkResult;
import com.evterio.news.model.HoriPicsLiveResult;
import com.evterio.news.model.HoriPicsTopicResult;
import com.evterio.news.model.LeftTextRightPicResult;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.MediaNumResult;
import com.evterio.news.model.Model;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.model.NewBannerResult;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.model.PicsCollectionResult;
import com.evterio.news.model.ScrollNoticeArticleResult;
import com.evterio.news.model.ScrollNoticeTextResult;
import com.evterio.news.model.ShortVideoInfoModel;
import com.evterio.news.model.ShortVideoResult;
import com.evterio.news.model.SmallPicsLiveResult;
import com.evterio.news.model.SmallPicsTopicResult;
import com.evterio.news.model.SomePicsResult;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the paging state for one channel; every response callback writes into this instance's
 * fields, and each parsed page replaces models and queryPvUvIds.
 */
public class CommonListApi {

    private static final String TAG = "CommonListApi";

    /**
     * Supplies the company id, product id, name, type and ids that pick the endpoints and the
     * pageId parameter for both the configuration and data requests.
     */
    private ChannelItem channelItem;

    /**
     * Receives the outcome of each request; every call site checks it for null, so outcomes are
     * dropped when no listener has been set.
     */
    private GetDataListener listener;

    /**
     * Holds only the most recently parsed page, rebuilt in parserListData and indexed in parallel
     * with queryPvUvIds.
     */
    private ArrayList<Model> models;

    //列表每个模块配置
    private List<ListConfigModel> listConfigs;
    /**
     * Sent as the page size in every module spec, e.g. a module with id a at page 2 is sent as
     * "a_2_10".
     */
    private String pageCount = "10";    //请求条数
    /**
     * Stores the raw text of the last configuration reply that listed at least one module; an
     * identical later reply reuses listConfigs, keeping the page numbers updateConfig stored in
     * them.
     */
    private String preConfigString = "";    //请求配置得到的数据
    /**
     * Cleared only in updateConfig, when the last configured module has reached its final page;
     * while false, requestData answers every page after the first with loadFailed.
     */
    private boolean hasMore = true;

    /**
     * When set, queryDatas forces page 1 on each module sent for the first page.
     */
    private boolean isFirstTab = false; //第一个tab专用

    /**
     * Sets how many modules go in one data request; e.g. 12 modules are fetched as windows 0-5,
     * 5-10 and 10-12.
     */
    private static final int QUERYMODEL_COUNT_ONCE = 5;

    public CommonListApi(ChannelItem channelItem) {
        this.channelItem = channelItem;
        if (channelItem.getPosition() == 0) {
            isFirstTab = true;
        }
        isFirstTab = false;
    }

    /**
     * pNo echoes the requested page, so the caller can tell a refresh (1) from a later page.
     */
    public interface GetDataListener {
        void loadSucceeded(int pNo, ArrayList<Model> models);
        void loadFailed(int pNo);
    }

    public void setListener(GetDataListener listener) {
        this.listener = listener;
    }

    /**
     * Page 1 resets the window and reloads configuration. Later pages continue the window while
     * hasMore holds. Once the window has covered every module, only the last module is requested
     * again with its stored page number, provided checkLastConfigCanLoad accepts its type; each
     * remaining case reports loadFailed.
     */
    public void requestData(final int pNo) {
        if (pNo == 1) {
            endModel = 0;
            startModel = 0;
            queryModelsConfig(pNo);
        } else if (hasMore) {
            // An endModel below the size means some modules were never requested, e.g. endModel 5
            // of 12 sends indexes 5-10 next.
            if (listConfigs != null && endModel < listConfigs.size()) {
                queryDatas(pNo, listConfigs);
            }else{
                // A one-element list makes queryDatas take its single-config branch, which leaves
                // startModel unchanged, so later pages keep retrying this last module.
                List<ListConfigModel> lastConfigList = new ArrayList<>();
                if(listConfigs != null && listConfigs.size() > 0){
                    ListConfigModel ListConfigModel = listConfigs.get(listConfigs.size() - 1);
                    if(checkLastConfigCanLoad(ListConfigModel)){
                        lastConfigList.add(ListConfigModel);
                        queryDatas(pNo, lastConfigList);
                    }else{
                        if (listener != null) {
                            listener.loadFailed(pNo);
                        }
                    }
                }else{
                    if (listener != null) {
                        listener.loadFailed(pNo);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.loadFailed(pNo);
            }
        }
    }

    //判断最后一条配置是否可以再次拉取数据
    private boolean checkLastConfigCanLoad(ListConfigModel model){
        if(model == null) return false;
        //大图列表,左文右图,小视频播放,[图集，新版图集],文章列表,应急广播,小视频播放新
        String type = model.getType();
        if(  "大图列表".equals(type)
                || "左文右图".equals(type)
                || "小视频播放".equals(type)
                || "图集".equals(type)
                || "新版图集".equals(type)
                || "文章列表".equals(type)
                || "小视频播放新".equals(type)
                || "应急广播".equals(type)){
            return true;
        }
        return false;
    }

    private void queryModelsConfig(final int pNo) {

        // Without a channel there is no endpoint or pageId, so the page fails at once.
        if(channelItem == null){
            if (listener != null) {
                listener.loadFailed(pNo);
            }
            return;
        }

        // Channels of the OnAirConsts company, or with the one channel name tested here, use the
        // separate endpoint; other channels build the URL from their company and product ids.
        String api = "";
        if (OnAirConsts.COMPANY_ID.equals(channelItem.getCompanyId()) || "七彩号".equals(channelItem.getName())) {
            api = Api.getModelsConfigByYunnan();
        } else {
            api = Api.getModelsConfig(channelItem.getCompanyId(), channelItem.getProductId());
        }
        Map<String, String> params = new HashMap<>();
        // A channel of type "page" is itself the page, so its _id is sent as pageId; any other
        // channel sends its pageId field.
        params.put("pageId", "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId());
        Log.e("http_commonapi:",api);
        DefaultHttpManager.getInstance().callForStringData(1, api, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String res) {
                Log.d(TAG, "request list config success : " + res);
                // An empty reply, or one identical to the last used configuration, skips parsing
                // and requests data with the existing listConfigs; if that field is still null,
                // queryDatas sends an empty modules value.
                if (TextUtils.isEmpty(res) || res.equals(preConfigString)) {
                    queryDatas(pNo, listConfigs);
                    return;
                }
                JSONObject resObject = JSONObject.parseObject(res);
                if (resObject != null && resObject.getInteger("code") == 0) {
                    JSONArray dataObject = JsonUtils.safeParserJSONArrary(res, "data");
                    // Replaces listConfigs wholesale, so the page numbers updateConfig stored in
                    // the old entries are lost.
                    listConfigs = JSON.parseArray(dataObject.toJSONString(), ListConfigModel.class);
                    if (listConfigs.size() > 0) {
                        queryDatas(pNo, listConfigs);
                        // Recorded only for a non-empty configuration, so an empty reply is parsed
                        // again the next time it arrives.
                        preConfigString = res;
                    } else {
                        // With no modules, success is reported using the models field as it
                        // stands, and no data request is made.
                        if (listener != null)
                            listener.loadSucceeded(pNo, models);
                    }
                } else {
                    if (listener != null) {
                        listener.loadFailed(pNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.d(TAG, "request list config failed : " + e.getMessage());
                e.printStackTrace();
                if (listener != null) {
                    listener.loadFailed(pNo);
                }
            }
        });
    }

    /**
     * Holds the window over listConfigs for the next data request: queryDatas sends indexes from
     * startModel up to endModel, then moves startModel up to endModel.
     */
    int startModel = 0;
    int endModel = 0;
    /**
     * Builds the modules parameter as comma-separated "id_pageNo_pageCount" entries, e.g. ids a
     * and b at pages 1 and 3 give "a_1_10,b_3_10", then posts it with the pageId. A list of one
     * config is always sent whole; a longer list is sliced by the window, which advances here
     * before the response arrives.
     */
    private void queryDatas(final int pNo, List<ListConfigModel> listConfigs) {
        StringBuilder builder = new StringBuilder();
        String modules = "";

        if(listConfigs != null && listConfigs.size() > 0){
            int startIndex = startModel;
            int endIndex = 0;
            // Single-element lists come from requestData's last-module retry or from a
            // configuration with one module; only the latter sets endModel, to 1.
            if(listConfigs.size() == 1){
                startIndex = listConfigs.size() - 1;
                endIndex = listConfigs.size();
                if(this.listConfigs.size() == 1){
                    endModel = endIndex;
                }
            }else{
                // e.g. startModel 10 with 12 configs: endIndex 15 is capped to 12, and startModel
                // and endModel both become 12.
                endIndex = startIndex + QUERYMODEL_COUNT_ONCE;
                if(endIndex > listConfigs.size()){
                    endIndex = listConfigs.size();
                }
                endModel = endIndex;
                startModel = endModel;
            }
            for(int i = startIndex;i< endIndex;i++){
                ListConfigModel model = listConfigs.get(i);
                builder.append(model.get_id());
                builder.append("_");

                if(pNo == 1 && isFirstTab)model.setpNo(1);  //第一个tab专用

                // getpNo is the next page that updateConfig stored for this module.
                builder.append(model.getpNo() + "");
                builder.append("_");
                builder.append(pageCount);
                builder.append(",");
            }
            // The builder is empty only when the window holds no indexes, e.g. when startModel
            // already equals the list size.
            if (TextUtils.isEmpty(builder)) {
                if (listener != null) {
                    listener.loadFailed(pNo);
                }
                return;
            }
            // Drops the trailing comma.
            modules = builder.toString().substring(0, builder.length() - 1);
        }
        String datasApi = "";
        if (OnAirConsts.COMPANY_ID.equals(channelItem.getCompanyId()) || "七彩号".equals(channelItem.getName())) {
            datasApi = Api.getDatasYunnan();
        } else {
            datasApi = Api.getDatas(channelItem.getCompanyId(), channelItem.getProductId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("modules", modules);
        params.put("pageId", "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId());

        params.toString();
        DefaultHttpManager.getInstance().callForStringData(1, datasApi, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String res) {
                Logger.d("TAG","queryDatas------："+res);
                JSONObject object = JSONObject.parseObject(res);
                // The data object is keyed by module _id; parserListData looks up each configured
                // module in it.
                if (object != null && object.getInteger("code") == 0) {
                    JSONObject dataObject = object.getJSONObject("data");
                    parserListData(pNo, dataObject);
                } else {
                    if (listener != null) {
                        listener.loadFailed(pNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.loadFailed(pNo);
                }
            }
        });
    }

    /**
     * Starts new models and id lists for this page, then walks every configured module rather than
     * only the requested window; modules missing from the response are skipped in routeParserType.
     * Each module's index is stored as its position so that updateConfig writes it back to the
     * same slot.
     */
    private void parserListData(int pNo, JSONObject jsonObject) {
        models = new ArrayList<>();
        queryPvUvIds = new ArrayList<>();
        if (listConfigs != null && listConfigs.size() > 0) {
            //遍历页面配置列表,解析不同的类型数据
            for (int i = 0; i < listConfigs.size(); i++) {
                ListConfigModel listConfigModel = listConfigs.get(i);
                listConfigModel.setPosition(i);
                routeParserType(pNo, models, listConfigModel, jsonObject, i);
            }
        }
        //获取阅读量
        queryViewCount(pNo);
    }

    /**
     * Posts the comma-joined ids and, on a code-0 reply, copies the counts into the models. A
     * reply that parses ends in loadSucceeded whether or not counts were applied, so view counts
     * do not hold back delivery.
     */
    private void queryViewCount(final int pNo) {
        String viewCountApiUrl = com.evterio.news.network.Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        String ids = buildIds();
        Log.e("TAG", "ids ---- " + ids);
        params.put("beCountIds", ids);
        // Empty ids, as when this page produced no models, skip the request and report success
        // with the empty list.
        if (TextUtils.isEmpty(ids)) {
            if (listener != null) {
                listener.loadSucceeded(pNo,models);
            }
            return;
        }
        DefaultHttpManager.getInstance().callForStringData(1, viewCountApiUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String res) {
                Log.d("TAG", "pv uv: " + res);
                JSONObject object = JSON.parseObject(res);
                if (object != null) {
                    int code = object.getInteger("code");
                    if (code == 0) {
                        JSONObject dataObject = object.getJSONObject("data");
                        setViewCount(dataObject);
                    }
                    if (listener != null) {
                        listener.loadSucceeded(pNo, models);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                    if (listener != null) {
                        listener.loadSucceeded(pNo, models);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "query pv uv error:" + e.getMessage());
                e.printStackTrace();
                // A failed count request is reported as a load failure only when the network is
                // unavailable. Otherwise the models are delivered without view counts.
                if (listener != null) {
                    if (!NetUtils.isNetworkAvailable()) {
                        listener.loadFailed(pNo);
                    } else {
                        listener.loadSucceeded(pNo, models);
                    }
                }
            }
        });
    }

    /**
     * Holds one entry per Model in models, in the same order: a docid or _id where the parser has
     * one, otherwise a fixed numeric prefix followed by System.currentTimeMillis().
     */
    private List<String> queryPvUvIds;

    /**
     * Joins the ids with commas. The lone comma added for an empty list lets the final substring
     * yield an empty string, e.g. [x, y] gives "x,y" and [] gives "".
     */
    private String buildIds() {
        StringBuilder builder = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String s : queryPvUvIds) {
                builder.append(s);
                builder.append(",");
            }
        } else {
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * 解析每个模块的数据
     *
     * @param pNo
     * @param models
     * @param listConfigModel
     * @param jsonObject
     * @param position
     */
    private void routeParserType(int pNo, ArrayList<Model> models, ListConfigModel listConfigModel, JSONObject jsonObject, int position) {
        //根据 type和_id匹配返回的数据
        JSONObject dataObj = JsonUtils.safeParserJSONObject(jsonObject.toString(), listConfigs.get(position).get_id());
        // A module missing from the response adds no models and no ids.
        if(dataObj == null) return;
        // The branches test distinct type strings, so at most one parser runs per module, and a
        // type matched by none adds nothing.
        String type = listConfigModel.getType();
        if ("轮播图".equals(type)) {
            //轮播图
            parserBanner(pNo, listConfigModel, models, dataObj);
        }
        if ("自定义图片".equals(type)) {
            //自定义图片
            parserCustomPic(pNo, listConfigModel, models, dataObj);
        }
        if ("滚动公告区".equals(type)) {
            //滚动公告区
            parserScrollNotice(pNo,listConfigModel, models, dataObj);
        }
        if ("横版多图".equals(type)) {
            //横版多图
            parserHoriPics(pNo,listConfigModel, models, dataObj);
        }
        if ("大图列表".equals(type)) {
            //大图列表
            parserBigPic(pNo,listConfigModel, models, dataObj);
        }
        if ("左文右图".equals(type)) {
            //左文右图
            parserLeftTextRightPic(pNo,listConfigModel, models, dataObj);
        }
        if ("小视频播放".equals(type) || "小视频播放新".equals(type)) {
            //小视频播放
            parserShortVideo(pNo,listConfigModel, models, dataObj);
        }
        if ("多图列表".equals(listConfigModel.getType())) {
            //多图列表
            parserSomePics(pNo,listConfigModel, models, dataObj);
        }
        if ("小图列表".equals(type)) {
            //小图列表
            parseSmallPics(pNo,listConfigModel, models, dataObj);
        }
        if ("媒体号推荐".equals(type)) {
            //媒体号推荐
            parseMediaNumber(pNo,listConfigModel, models, dataObj);
        }
        if ("图集".equals(type) || "新版图集".equals(listConfigModel.getType())) {
            //图集
            parsePicsCollection(pNo,listConfigModel, models, dataObj);
        }
        if ("文章列表".equals(type)) {
            //文章列表
            parseArticleList(pNo,listConfigModel, models, dataObj);
        }
        if ("应急广播".equals(listConfigModel.getType())) {
            //应急广播
            parseEmerBroad(pNo,listConfigModel, models, dataObj);
        }
        if ("H5外链".equals(listConfigModel.getType())) {
            //H5外链
            parserH5Link(pNo,listConfigModel, models, dataObj);
        }
        if ("imagesNew".equals(listConfigModel.getType())) {
            //新版轮播
            parserBannerNew(pNo,listConfigModel, models, dataObj);
        }
    }

    /**
     * Wraps all new-style banner items in one model of type code 16 with one id; empty or missing
     * results add nothing, and the module's page number is not advanced.
     */
    private void parserBannerNew(int pageNum, ListConfigModel configModel, ArrayList<Model> models, JSONObject jsonObject) {
        NewBannerResult result = JSON.parseObject(jsonObject.toString(), NewBannerResult.class);
        if (result != null && result.getDocs() != null) {
            List<NewBannerInfo> list = result.getDocs().getResults();
            if (list != null && list.size() > 0) {
                Model model = new Model();
                model.setType(16);
                model.setNewBannerInfos(list);
                queryPvUvIds.add("11" + System.currentTimeMillis());
                models.add(model);
            }
        }
    }

    /**
     * H5外链
     * @param pageNum
     * @param configModel
     * @param models
     * @param dataObject
     */
    private void parserH5Link(int pageNum, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        // Puts a sub-model per link, each tagged with the module's src, under one type-15 model
        // named after the module; the module's page number is not advanced.
        H5LinkResult result = JSON.parseObject(dataObject.toString(), H5LinkResult.class);
        if (result != null && result.getDocs() != null) {
            List<H5LinkInfo> list = result.getDocs().getResults();
            if (list != null && list.size() > 0) {
                Model model = new Model();
                model.setType(15);
                List<Model> models1 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Model m1 = new Model();
                    m1.setSrc(configModel.getSrc());
                    m1.setH5LinkInfo(list.get(i));
                    models1.add(m1);
                }
                model.setModuleName(configModel.getModuleName());
                model.setSubModels(models1);
                models.add(model);
                queryPvUvIds.add("10" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Unlike the other list parsers, it calls updateConfig even when the result list is empty, so
     * an empty last module can still clear hasMore.
     */
    private void parseEmerBroad(int pageNum, ListConfigModel configModel, ArrayList<Model> models, JSONObject jsonObject) {
        BoardResult result = JSON.parseObject(jsonObject.toString(), BoardResult.class);
        // Adds one model per broadcast item, each with a placeholder entry in queryPvUvIds so
        // that the ids stay aligned with models.
        if (result != null && result.getDocs() != null && result.getDocs().getResults() != null) {
            List<BoardInfo> list = result.getDocs().getResults();
            for (int i = 0; i < list.size(); i++) {
                Model model = new Model();
                model.setSrc(configModel.getSrc());
                model.setType(14);
                model.setBoardModel(list.get(i));
                models.add(model);
                queryPvUvIds.add("12" + System.currentTimeMillis());
            }
            updateConfig(pageNum, configModel, result.getDocs());
        }
    }

    /**
     * Adds one type-13 model per article, keyed for view counts by its docid; these models get no
     * src, so setViewCount gives them only the model-level count.
     */
    private void parseArticleList(int pageNum, ListConfigModel configModel, ArrayList<Model> models, JSONObject jsonObject) {
        ArticleListResult result = JSON.parseObject(jsonObject.toString(), ArticleListResult.class);
        if (result != null && result.getDocs() != null) {
            List<ArticlesListInfo> list = result.getDocs().getResults();
            if (list != null && list.size() > 0) {
                for (ArticlesListInfo info : list) {
                    Model model = new Model();
                    model.setType(13);
                    model.setArticlesListInfo(info);
                    models.add(model);
                    queryPvUvIds.add(info.getDocid());
                }
                updateConfig(pageNum, configModel, result.getDocs());
            }
        }
    }

    /**
     * Adds one type-10 model per item, keyed by docid and without a src, then stores the module's
     * next page.
     */
    private void parsePicsCollection(int pageNum, ListConfigModel configModel, ArrayList<Model> models, JSONObject jsonObject) {
        String src = configModel.getSrc();
        PicsCollectionResult result = JSON.parseObject(jsonObject.toString(), PicsCollectionResult.class);
        if (result != null && result.getDocs() != null) {
            List<PicsCollectionInfo> list = result.getDocs().getResults();
            if (list != null && list.size() > 0) {
                for (PicsCollectionInfo info : list) {
                    Model model = new Model();
                    model.setType(10);
                    model.setPicsCollectionInfo(info);
                    models.add(model);
                    queryPvUvIds.add(info.getDocid());
                }
                updateConfig(pageNum, configModel, result.getDocs());
            }
        }
    }

    /**
     * Groups every media entry as sub-models under one type-9 model labelled with the module name,
     * adds one id, and does not advance paging.
     */
    private void parseMediaNumber(int pageNum, ListConfigModel configModel, ArrayList<Model> models, JSONObject jsonObject) {
        String src = configModel.getSrc();
        MediaNumResult result = JSON.parseObject(jsonObject.toString(), MediaNumResult.class);
        if (result != null && result.getDocs() != null) {
            List<MediaNumInfo> list = result.getDocs().getResults();
            if (list != null && list.size() > 0) {
                Model model = new Model();
                model.setType(9);
                List<Model> models1 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Model m1 = new Model();
                    m1.setSrc(src);
                    m1.setMediaNumInfo(list.get(i));
                    models1.add(m1);
                }
                model.setModuleName(configModel.getModuleName());
                model.setSubModels(models1);
                models.add(model);
                queryPvUvIds.add("9" + System.currentTimeMillis());
            }
        }
    }

    /**
     * A src of "3" or "4" reads the results as topics, and any other src reads them as live items;
     * either way they become sub-models of one type-8 model, with a different id prefix per branch
     * and no paging update.
     */
    private void parseSmallPics(int pageNum, ListConfigModel configModel, ArrayList<Model> models, JSONObject jsonObject) {
        String src = configModel.getSrc();
        if ("3".equals(src) || "4".equals(src)) {
            SmallPicsTopicResult result = JSON.parseObject(jsonObject.toString(), SmallPicsTopicResult.class);
            if (result != null && result.getDocs() != null) {
                List<TopicInfoModel> list = result.getDocs().getResults();
                if (list != null && list.size() > 0) {
                    Model model = new Model();
                    model.setType(8);
                    List<Model> models1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Model m1 = new Model();
                        m1.setSrc(configModel.getSrc());
                        m1.setTopicInfoModel(list.get(i));
                        models1.add(m1);
                    }
                    model.setSubModels(models1);
                    models.add(model);
                    queryPvUvIds.add("8" + System.currentTimeMillis());
                }
            }
        } else {
            SmallPicsLiveResult result = JSON.parseObject(jsonObject.toString(), SmallPicsLiveResult.class);
            if (result != null && result.getDocs() != null) {
                List<LiveInfoModel> list = result.getDocs().getResults();
                if (list != null && list.size() > 0) {
                    Model model = new Model();
                    model.setType(8);
                    List<Model> models1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Model m1 = new Model();
                        m1.setSrc(configModel.getSrc());
                        m1.setLiveInfoModel(list.get(i));
                        models1.add(m1);
                    }
                    model.setSubModels(models1);
                    models.add(model);
                    queryPvUvIds.add("7" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Each item becomes its own type-7 model with src forced to "1", so setViewCount writes its
     * count into the article model.
     */
    private void parserSomePics(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        SomePicsResult result = JSON.parseObject(dataObject.toString(), SomePicsResult.class);
        if (result != null && result.getDocs() != null) {
            List<ArticleInfo> articleModels = result.getDocs().getResults();
            if (articleModels != null && articleModels.size() > 0) {
                for (int i = 0; i < articleModels.size(); i++) {
                    Model model = new Model();
                    model.setType(7);
                    model.setSrc("1");
                    model.setArticleModel(articleModels.get(i));
                    models.add(model);
                    queryPvUvIds.add(articleModels.get(i).getDocid());
                }
                updateConfig(num, configModel, result.getDocs());
            }
        }
    }

    /**
     * 查询返回之后更新拉取的页码
     *
     * @param pNum
     * @param configModel
     * @param docs
     */
    private void updateConfig(int pNum, ListConfigModel configModel, BaseDoc docs) {
        // Reads the page the server returned, its total record count and its page size; these give
        // the total page count.
        int currentPage = docs.getCurrentPage();  //当前页
        int totalRecord = docs.getTotalRecord();    //总记录数
        int pageNum = docs.getPageNum();    //每页记录数
        int totalPage = 1;   //总页数
        int nextPage = 1;  //下次请求的页码
        // A page size of zero keeps totalPage at 1, so getTotalPage never divides by zero.
        if (pageNum > 0) {
            totalPage = getTotalPage(totalRecord, pageNum);
        }
        int index = listConfigs.indexOf(configModel);
        // Only the last configured module can end paging; an exhausted module anywhere else still
        // sets hasMore true. e.g. 25 records at 10 per page on page 3 give totalPage 3, so
        // nextPage stays 1 and, for the last module, hasMore becomes false.
        if (currentPage >= totalPage) {
            if (index == listConfigs.size() - 1) {
                //到最后一页了
                hasMore = false;
            } else {
                hasMore = true;
            }
        } else {
            //可以继续拉取该类型数据
            hasMore = true;
            // e.g. page 2 of 3 stores 3 as this module's next page.
            nextPage = currentPage + 1;
        }
        // An exhausted module is reset to page 1, so the next request for it starts from the
        // beginning.
        configModel.setpNo(nextPage);
        // getPosition was set in parserListData to the module's index in listConfigs.
        listConfigs.set(configModel.getPosition(), configModel);
    }

    /**
     * 根据总记录数，每页记录数计算总页数
     *
     * @param totalRecord
     * @param pageNum
     * @return
     */
    private int getTotalPage(int totalRecord, int pageNum) {
        int totalPage = 1;
        // Fewer records than one page, including zero, count as one page.
        if (totalRecord < pageNum) {
            return totalPage;
        } else if (totalRecord % pageNum == 0) {
            totalPage = totalRecord / pageNum;
        } else {
            totalPage = totalRecord / pageNum + 1;
        }
        return totalPage;
    }


    /**
     * 解析模块类型为[小视频播放]的数据
     *
     * @param num
     * @param configModel
     * @param models
     * @param dataObject
     */
    private void parserShortVideo(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        ShortVideoResult result = JSON.parseObject(dataObject.toString(), ShortVideoResult.class);
        if (result != null && result.getDocs() != null) {
            String src = configModel.getSrc();
            List<ShortVideoInfoModel> articleModels = result.getDocs().getResults();
            if (articleModels != null && articleModels.size() > 0) {
                for (int i = 0; i < articleModels.size(); i++) {
                    Model model = new Model();
                    model.setSrc(src);
                    ShortVideoInfoModel shortVideoInfoModel = articleModels.get(i);
                    // The type "小视频播放" yields type code 6, and "小视频播放新" yields 12; the code is set
                    // on both the model and its item, and setViewCount treats 6 and 12 alike.
                    if("小视频播放".equals(configModel.getType())){
                        model.setType(6);
                        shortVideoInfoModel.setType(6);
                    }else{
                        model.setType(12);
                        shortVideoInfoModel.setType(12);
                    }
                    model.setShortVideoInfoModel(shortVideoInfoModel);
                    models.add(model);
                    queryPvUvIds.add(articleModels.get(i).getDocid());
                }
                updateConfig(num, configModel, result.getDocs());
            }
        }
    }

    /**
     * 解析类型为[左文右图]的数据
     *
     * @param num
     * @param configModel
     * @param models
     * @param dataObject
     */
    private void parserLeftTextRightPic(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        LeftTextRightPicResult result = JSON.parseObject(dataObject.toString(), LeftTextRightPicResult.class);
        String src = configModel.getSrc();
        if (result != null && result.getDocs() != null) {
            List<ArticleInfo> articleInfos = result.getDocs().getResults();
            if (articleInfos != null && articleInfos.size() > 0) {
                for (int i = 0; i < articleInfos.size(); i++) {
                    Model model = new Model();
                    model.setSrc(src);
                    model.setType(5);
                    ArticleInfo articleModel = articleInfos.get(i);
                    // The module's src is copied onto each article as well as onto its model; with
                    // src "1", setViewCount writes the count into that article.
                    articleModel.setSrc(src);
                    model.setArticleModel(articleModel);
                    models.add(model);
                    queryPvUvIds.add(articleInfos.get(i).getDocid());
                }
                updateConfig(num, configModel, result.getDocs());
            }
        }
    }

    /**
     * 解析模块类型为大图列表的数据
     *
     * @param num
     * @param configModel
     * @param models
     * @param dataObject
     */
    private void parserBigPic(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        String src = configModel.getSrc();
        // A src of "3" reads topics and any other src reads live items; both become type-4 models
        // keyed by _id, and setViewCount updates the topic for src "3" and the live item for src
        // "2".
        if ("3".equals(src)) {
            //专题
            BigPicsTopicResult result = JSON.parseObject(dataObject.toString(), BigPicsTopicResult.class);
            if (result != null && result.getDocs() != null) {
                List<TopicInfoModel> topicInfoModels = result.getDocs().getResults();
                if (topicInfoModels != null && topicInfoModels.size() > 0) {
                    for (int i = 0; i < topicInfoModels.size(); i++) {
                        Model model = new Model();
                        model.setType(4);
                        model.setTopicInfoModel(topicInfoModels.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(topicInfoModels.get(i).get_id());
                    }
                    updateConfig(num, configModel, result.getDocs());
                }

            }
        } else {
            //直播
            BigPicsLiveResult result = JSON.parseObject(dataObject.toString(), BigPicsLiveResult.class);
            if (result != null && result.getDocs() != null) {
                List<LiveInfoModel> liveInfoModels = result.getDocs().getResults();
                if (liveInfoModels != null && liveInfoModels.size() > 0) {
                    for (int i = 0; i < liveInfoModels.size(); i++) {
                        Model model = new Model();
                        model.setType(4);
                        model.setLiveInfoModel(liveInfoModels.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(liveInfoModels.get(i).get_id());
                    }
                    updateConfig(num, configModel, result.getDocs());
                }
            }
        }
    }

    /**
     * Builds one type-3 model that holds the whole docs object, read as topics for src "3" and as
     * live items otherwise; the model is added only for non-empty results, and then it advances
     * the module's page number and adds one id.
     */
    private void parserHoriPics(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        String src = configModel.getSrc();
        Model model = new Model();
        model.setSrc(src);
        if ("3".equals(src)) {
            //专题
            HoriPicsTopicResult result = JSON.parseObject(dataObject.toString(), HoriPicsTopicResult.class);
            if (result != null && result.getDocs() != null && result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
                model.setType(3);
                model.setTopicModel(result.getDocs());
                models.add(model);
                updateConfig(num, configModel, result.getDocs());
                queryPvUvIds.add("6" + System.currentTimeMillis());
            }
        } else {
            HoriPicsLiveResult result = JSON.parseObject(dataObject.toString(), HoriPicsLiveResult.class);
            if (result != null && result.getDocs() != null && result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
                //从接口单独获取浏览量
                model.setType(3);
                model.setLiveModel(result.getDocs());
                models.add(model);
                updateConfig(num, configModel, result.getDocs());
                queryPvUvIds.add("5" + System.currentTimeMillis());
            }
        }
    }

    private void parserScrollNotice(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        String src = configModel.getSrc();
        Model model = new Model();
        model.setSrc(src);
        // A src of "1" or "8" reads article notices and needs a non-empty result list; any other
        // src reads text notices and needs only docs to be present. Either way one type-2 model is
        // added, and setViewCount leaves its inner data alone.
        if ("1".equals(src) || "8".equals(src)) {
            ScrollNoticeArticleResult result = JSON.parseObject(dataObject.toString(), ScrollNoticeArticleResult.class);
            if (result != null && result.getDocs() != null && result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
                model.setType(2);
                model.setScrollNoticeArticleModel(result.getDocs());
                models.add(model);
                queryPvUvIds.add("4" + System.currentTimeMillis());
            }
        } else {
            ScrollNoticeTextResult result = JSON.parseObject(dataObject.toString(), ScrollNoticeTextResult.class);
            if (result != null && result.getDocs() != null) {
                model.setType(2);
                model.setScrollNoticeTextModel(result.getDocs());
                models.add(model);
                queryPvUvIds.add("3" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Adds one type-1 model whenever docs is present, with no check of its content and no paging
     * update.
     */
    private void parserCustomPic(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        CustomPicResult result = JSON.parseObject(dataObject.toString(), CustomPicResult.class);
        if (result != null && result.getDocs() != null) {
            Model model = new Model();
            model.setSrc(configModel.getSrc());
            model.setType(1);
            model.setCustomPicModel(result.getDocs());
            model.setSrc(configModel.getSrc());
            models.add(model);
            queryPvUvIds.add("2" + System.currentTimeMillis());
        }
    }

    /**
     * Adds one type-0 model for a non-empty banner list; setViewCount sets only its model-level
     * count.
     */
    private void parserBanner(int num, ListConfigModel configModel, ArrayList<Model> models, JSONObject dataObject) {
        BannerResult result = JSON.parseObject(dataObject.toString(), BannerResult.class);
        if (result != null && result.getDocs() != null && result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
            Model model = new Model();
            model.setSrc(configModel.getSrc());
            model.setType(0);
            model.setBanners(result.getDocs());
            models.add(model);
            queryPvUvIds.add("1" + System.currentTimeMillis());
        }
    }

    /**
     * Walks queryPvUvIds by index and, for each id found in pvResults, applies the count to
     * models.get(i); this depends on the parsers having appended one id per model in order. The
     * src and type decide which inner object also gets the count, while the model itself gets it
     * in every matched case.
     */
    public void setViewCount(JSONObject jsonObject) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject results = jsonObject.getJSONObject("pvResults");
            // An empty result map leaves every count unset.
            if (results.isEmpty()) return;
            for (int i = 0; i < queryPvUvIds.size(); i++) {
                if (results.containsKey(queryPvUvIds.get(i))) {
                    int viewCount = results.getInteger(queryPvUvIds.get(i));
                    //看当前model的[src]字段, [src=1], 数据源为文章, [src=2], 数据源为直播, [src=3], 为专题
                    Model model = models.get(i);
                    String src = model.getSrc();
                    if ("1".equals(src)) {
                        if (6 == model.getType() || 12 == model.getType()) {
                            ShortVideoInfoModel shortVideoInfoModel = model.getShortVideoInfoModel();
                            shortVideoInfoModel.setViewCount(viewCount);
                            model.setShortVideoInfoModel(shortVideoInfoModel);
                        } else if (model.getType() == 0 || 2 == model.getType()) {
                            //轮播和滚动公告不设置

                        } else {
                            ArticleInfo articleInfo = model.getArticleModel();
                            articleInfo.setViewCount(viewCount);
                            model.setArticleModel(articleInfo);
                        }
                    } else if ("2".equals(src)) {
                        if (model.getType() == 4) {
                            LiveInfoModel liveInfoModel = model.getLiveInfoModel();
                            if (liveInfoModel != null) {
                                liveInfoModel.setViewCount(viewCount);
                                model.setLiveInfoModel(liveInfoModel);
                            }
                        }
                    } else if ("3".equals(src)) {
                        if (model.getType() == 4) {
                            TopicInfoModel topicInfoModel = model.getTopicInfoModel();
                            topicInfoModel.setViewCount(viewCount);
                            model.setTopicInfoModel(topicInfoModel);
                        }
                    }
                    // Runs for every matched id, so models whose src matches no branch still carry
                    // the count at model level.
                    model.setViewCount(viewCount);
                    models.set(i, model);
                }
            }
        }
    }
}
