/*
 * Backs a media-number detail screen. It loads a profile's details and its background image, pages
 * through its published content and fills in view counts, and reads or changes whether the
 * signed-in user follows it. Every request is built from fansId and sends its outcome to the
 * single DetailDataListener, which must be set before a call or the outcome is dropped. For lists,
 * getContentOfficial4Page or its V2 form hands each page to handlerList. handlerList stores the
 * page in the shared queryPvUvIds and results fields, and queryViewCount then fetches counts that
 * setViewCount writes onto the items before onListSuccess fires.
 */
package com.evterio.medianumber.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.medianumber.model.MediaNumPublishListModel;
import com.evterio.medianumber.model.MediaNumPublishListResult;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.model.MediaNumberDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaNumberDetailApi {

    private String mediaNumId;
    /**
     * The target profile's id, sent under a different key by each request: _id, fansId, userIds,
     * fansIds or attentionFansId.
     */
    private String fansId;
    /**
     * May be null; every callback checks it first, so responses that arrive while it is unset are
     * discarded.
     */
    private DetailDataListener detailDataListener;
    /**
     * Set only by the three-argument constructor; getArticleType turns it into the articleType
     * request value, and when it is null that value is an empty string.
     */
    private String pageType;
    /**
     * Docids of the most recent page that can be counted; handlerList replaces it with a new list
     * on each page, and buildIds and the public setViewCount read it.
     */
    private List<String> queryPvUvIds;
    /**
     * The item list of the most recent page, replaced together with queryPvUvIds.
     */
    private List<DynamicInfo> results;

    public MediaNumberDetailApi(String mediaNumId, String fansId) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
    }

    public MediaNumberDetailApi(String mediaNumId, String fansId, String pageType) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
        this.pageType = pageType;
    }

    public void setDetailDataListener(DetailDataListener detailDataListener) {
        this.detailDataListener = detailDataListener;
    }

    /**
     * Success needs code 0 and non-null data; any other reply or a network error calls
     * onDetailInfoFail instead. isFirst is passed back unchanged so the listener can tell a first
     * load from a reload.
     */
    public void queryDetail(final boolean isFirst) {
        String url = Api.queryColorfulFansDetail();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("_id", fansId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("queryColorfulFansDetail", data);
                MediaNumberDetailResult result = JSON.parseObject(data, MediaNumberDetailResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    if (detailDataListener != null) {
                        detailDataListener.onDetailInfoSuccess(result.getData(), isFirst);
                    }
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.onDetailInfoFail(isFirst);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onDetailInfoFail(isFirst);
                }
            }
        });
    }

    /**
     * Sends the paging values as request parameters under the key userIds, with a fixed page size
     * of 10. A failed or empty reply still calls onListSuccess, but with a null list, so the
     * listener must read null as "no page".
     */
    public void getContentOfficial4Page(final int currentPage) {
        String url = Api.getContentOfficial4Page();

        Map<String, String> map = new HashMap<>();
        map.put("userIds", fansId);
        map.put("currentPage", String.valueOf(currentPage));
        map.put("pageNum", String.valueOf(10));
        map.put("articleType", getArticleType(pageType));

        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MediaNumPublishListResult result = JSON.parseObject(data, MediaNumPublishListResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null) {
                    handlerList(currentPage, result.getData().getResults());
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.onListSuccess(currentPage, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onListSuccess(currentPage, null);
                }
            }
        });
    }

    /**
     * Same paging as getContentOfficial4Page, but posts a JSON body and names the profile fansIds
     * instead of userIds; both feed the same handlerList path.
     */
    public void getContentOfficial4PageV2(final int currentPage) {
        String url = Api.getContentOfficial4PageV2();

        JSONObject json = new JSONObject();
        json.put("fansIds", fansId);
        json.put("currentPage", String.valueOf(currentPage));
        json.put("pageNum", String.valueOf(10));
        json.put("articleType", getArticleType(pageType));

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MediaNumPublishListResult result = JSON.parseObject(data, MediaNumPublishListResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null) {
                    handlerList(currentPage, result.getData().getResults());
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.onListSuccess(currentPage, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onListSuccess(currentPage, null);
                }
            }
        });
    }

    /**
     * Parses the reply with the same result model as queryDetail. Failures also go to
     * onDetailInfoFail(isFirst), so the listener gets the same failure callback from this request
     * and from queryDetail.
     */
    public void queryBackImg(final boolean isFirst) {
        String url = Api.queryColorfulFansDetailImg();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", fansId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MediaNumberDetailResult result = JSON.parseObject(data, MediaNumberDetailResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    if (detailDataListener != null) {
                        detailDataListener.onDetailInfoImgSuccess(result.getData());
                    }
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.onDetailInfoFail(isFirst);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onDetailInfoFail(isFirst);
                }
            }
        });
    }

    /**
     * Maps four fixed type labels to the codes "0", "1", "3" and "2", in that order of checks. Any
     * other value, null included, falls through to an empty string; null is safe because equals is
     * called on the literal.
     */
    private String getArticleType(String type) {
        if ("\u52a8\u6001".equals(type)) {
            return "0";
        } else if ("\u6587\u7ae0".equals(type)) {
            return "1";
        } else if ("\u89c6\u9891".equals(type)) {
            return "3";
        } else if ("\u56fe\u96c6".equals(type)) {
            return "2";
        }
        return "";
    }

    /**
     * Both list fields are replaced on every page; queryViewCount keeps the lists of its own page
     * for its callback. Items whose docid is empty or the literal text "null" are
     * left out of the count request but stay in results.
     */
    private void handlerList(int currentPage, List<DynamicInfo> results) {
        // A new list for each page keeps ids of an earlier page out of this page's count request.
        queryPvUvIds = new ArrayList<>();
        this.results = results;
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                String id = results.get(i).getDocid();
                // Empty docids and the literal text "null" are skipped; for example, docids ["x",
                // "", "null"] give ["x"].
                if (!TextUtils.isEmpty(id) && !"null".equals(id)) {
                    queryPvUvIds.add(id);
                }

            }
        }
        // With nothing to count, the page is delivered at once and no count request is sent.
        if (queryPvUvIds.size() == 0) {
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(currentPage, results);
            }
        } else {
            queryViewCount(currentPage);
        }

    }

    /**
     * 获取观看数量
     */
    private void queryViewCount(final int currentPage) {
        // Fetches view counts for the current page's docids in one batch request.
        String url = Api.queryPvUvNumBatch();

        Map<String, String> map = new HashMap<>();
        map.put("token", "TOKEN");
        String beCountIds = buildIds();
        map.put("beCountIds", beCountIds);

        // buildIds returns an empty string when there are no ids, so this guard delivers the page
        // without counts instead of sending an empty query.
        if (TextUtils.isEmpty(beCountIds)) {
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(currentPage, results);
            }
            return;
        }

        // These copies fix the lists of this page for the callback. If another page loads before
        // this reply arrives, the counts still land on this page's items and not on the newer
        // fields.
        final List<DynamicInfo> pageResults = results;
        final List<String> pageIds = queryPvUvIds;
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                JSONObject obj = JSON.parseObject(data);
                if (obj != null) {
                    // Counts are written only when code is 0, but onListSuccess runs in every
                    // branch, so the page is always delivered, at worst without its counts.
                    if (obj.getInteger("code") == 0) {
                        JSONObject result = obj.getJSONObject("data");
                        setViewCount(result, pageIds, pageResults);
                    }
                    if (detailDataListener != null) {
                        detailDataListener.onListSuccess(currentPage, pageResults);
                    }
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.onListSuccess(currentPage, pageResults);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onListSuccess(currentPage, pageResults);
                }
            }
        });

    }

    /**
     * Applies counts to the fields of whichever page handlerList stored last, not to a page
     * captured earlier.
     */
    public void setViewCount(JSONObject result) {
        setViewCount(result, queryPvUvIds, results);
    }

    /**
     * Reads the "pvResults" object, which is keyed by docid, and looks up each item by its own
     * docid. For example, pvResults {"a1": 5} with items a1 and b2 gives a1 a viewCount of 5 and
     * leaves b2 unchanged. An empty pvResults changes nothing.
     */
    private void setViewCount(JSONObject result, List<String> queryPvUvIds, List<DynamicInfo> results) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject pvResult = result.getJSONObject("pvResults");

            if (pvResult.isEmpty()) {
                return;
            }

            // match counts by each item's own docid, since items without one are not in queryPvUvIds
            for (int i = 0; i < results.size(); i++) {
                DynamicInfo dynamicInfo = results.get(i);
                String id = dynamicInfo.getDocid();
                boolean containsKey = id != null && pvResult.containsKey(id);

                if (containsKey) {
                    int viewCount = pvResult.getInteger(id);
                    dynamicInfo.setViewCount(viewCount);
                    results.set(i, dynamicInfo);
                }
            }
        }
    }

    /**
     * Joins the ids with commas, then drops the final character. For example, ["a", "b"] becomes
     * "a,b," and then "a,b". With no ids the builder holds only ",", which trims to "" and tells
     * queryViewCount to skip the request.
     */
    private String buildIds() {
        StringBuilder beCountIds = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String id : queryPvUvIds) {
                beCountIds.append(id).append(",");
            }
        } else {
            beCountIds.append(",");
        }

        return beCountIds.toString().substring(0, beCountIds.toString().length() - 1);
    }

    /**
     * 查询是否已关注
     */
    public void queryFocus() {
        String url = Api.queryColorfulFansAttentionStatus();
        /*
         *  fansId
         *  companyId
         *  attentionFansId
         */
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", fansId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    if (jsonObject.getJSONObject("data") == null) {
                        // 未关注
                        updateFocusStatus(false, false);
                    } else {
                        // 已关注
                        updateFocusStatus(false, true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * isFocus is false for a status read from queryFocus and true after a follow or unfollow
     * action; add tells whether the user now follows the profile.
     */
    private void updateFocusStatus(boolean isFocus, boolean add) {
        if (detailDataListener != null) {
            detailDataListener.focusStatus(isFocus, add);
        }
    }

    /**
     * 关注
     */
    public void addFocus() {
        String url = CommonApi.attention();
        /*
         *  fansId
         *  companyId
         *  attentionFansId
         */
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", fansId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    updateFocusStatus(true, true);
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.focusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.focusFail();
                }
            }
        });
    }

    /**
     * 取消关注
     */
    public void cancelFocus() {
        String url = CommonApi.unsubscribe();
        /*
         *  fansId
         *  companyId
         *  attentionFansId
         */
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", fansId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    if (jsonObject.getInteger("data") == 1) {
                        updateFocusStatus(true, false);
                    } else {
                        if (detailDataListener != null) {
                            detailDataListener.cancelFocusFail();
                        }
                    }
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.cancelFocusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.cancelFocusFail();
                }
            }
        });

    }


    /**
     * The single receiver for every request in this class. List results arrive through
     * onListSuccess both on success and, with a null list, on failure.
     */
    public interface DetailDataListener {

        void onDetailInfoSuccess(MediaNumberDetailInfo result, boolean isFirst);

        /**
         * isFocus separates a status read (false) from the outcome of a follow or unfollow action
         * (true); add is the resulting followed state.
         */
        void focusStatus(boolean isFocus, boolean add);

        void onDetailInfoFail(boolean isFirst);

        void onDetailInfoImgSuccess(MediaNumberDetailInfo result);

        /**
         * The list is null when the page request failed. Otherwise it is the page's items, with
         * view counts set only where the count reply matched them.
         */
        void onListSuccess(int currentPage, List<DynamicInfo> results);

        void focusFail();

        void cancelFocusFail();
    }
}
