/*
 * Makes the HTTP calls for the news-detail page and hands each result to one
 * CommonNewsDetailListener. The calls load the article by docId, load media-account detail,
 * query/add/cancel a follow, and fetch the page's app config. The listener is read when each reply
 * arrives, and a null listener drops results. addFocus and cancelFocus store the target user id in
 * userId, and updateFocusStatus uses it when it posts an AttentionEvent on the default EventBus.
 * queryFocus leaves userId as it is and never posts an event.
 */
package com.evterio.news.page.newsdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;

import org.greenrobot.eventbus.EventBus;

public class CommonNewsDetailApi {

    private String docId;
    private CommonNewsDetailListener listener;
    /**
     * The user id of the last add or cancel follow request; it starts empty and goes into each
     * AttentionEvent.
     */
    private String userId = "";

    public CommonNewsDetailApi(String docId) {
        this.docId = docId;
    }

    /**
     * Posts docid with isNew set to "yes". A network error also goes to onDetailInfoSuccess, but
     * with null, so the listener must treat a null body as failure.
     */
    public void queryContentByDocId() {
        String url = Api.queryContentByDocId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docid", docId);
        jsonObject.put("isNew", "yes");

        Log.d("http", "url: "+ url);
        Log.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),
                new DefaultHttpCallback<String>(){

                    @Override
                    public void handleResponse(String jsonObject) {
                        if (listener != null) {
                            listener.onDetailInfoSuccess(jsonObject);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        if (listener != null) {
                            listener.onDetailInfoSuccess(null);
                        }
                    }
                });

    }

    public void setListener(CommonNewsDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Posts the id as "_id" and passes the raw reply body to onMediaNumInfo. Errors are only
     * logged, so the listener gets no callback on failure.
     */
    public void queryMediaNumDetail(String artId) {
        String url = Api.queryColorfulFansDetail();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("_id", artId);

        Log.d("http", "url: "+ url);
        Log.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),
                new DefaultHttpCallback<String>(){

                    @Override
                    public void handleResponse(String jsonObject) {

                        Log.d("TAG", "/queryColorfulFansDetail: "+jsonObject);

                        if (listener != null) {
                            listener.onMediaNumInfo(jsonObject);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                    }
                });

    }

    /**
     * The current user is sent as fansId and the target as attentionFansId. The reply only reports
     * the state and changes nothing, so isChange is false and no event is posted.
     */
    public void queryFocus(String userId) {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", userId);

        Log.d("http", "url: "+ url);
        Log.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),
                new DefaultHttpCallback<String>(){

                    @Override
                    public void handleResponse(String jsonObject) {

                        Log.d("TAG", "/queryColorfulFansAttentionStatus: "+jsonObject);
                        JSONObject data = JSON.parseObject(jsonObject);
                        if (data != null) {
                            if (data.getInteger("code") == 0) {
                                JSONObject data1 = data.getJSONObject("data");
                                // With code 0, a missing data object means not following and a
                                // present one means following; other codes bring no callback.
                                if (data1 == null) {
                                    //未关注
                                    updateFocusStatus(false, false);
                                } else {
                                    updateFocusStatus(false,true);
                                    //已关注
                                }
                            }
                        }


                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                    }
                });

    }

    /**
     * Stores the target id first, so the AttentionEvent sent from the reply names this user. Code
     * 0 counts as success, changes the state and shows a toast. Any other code, a body that parses
     * to null, or a network error calls focusFail.
     */
    public void addFocus(String userId) {
        this.userId = userId;
        String url = CommonApi.attention();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", userId);

        Log.d("http", "url: "+ url);
        Log.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),
                new DefaultHttpCallback<String>(){

                    @Override
                    public void handleResponse(String jsonObject) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: "+jsonObject);
                        JSONObject data = JSON.parseObject(jsonObject);
                        if (data != null && data.getInteger("code") == 0) {
                            //已关注
                            updateFocusStatus(true, true);
                            ToastUtils.show("关注成功");

                        } else {
                            if (listener != null) {
                                listener.focusFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        if (listener != null) {
                            listener.focusFail();
                        }
                    }
                });
    }

    /**
     * Stores the target id first, so the AttentionEvent names this user. Success needs both code 0
     * and a data value of 1; getIntValue reads a missing data field as 0, which counts as failure
     * and calls cancelFocusFail.
     */
    public void cancelFocus(String userId) {
        this.userId = userId;
        String url = CommonApi.unsubscribe();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", userId);

        Log.d("http", "url: "+ url);
        Log.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),
                new DefaultHttpCallback<String>(){

                    @Override
                    public void handleResponse(String jsonObject) {

                        Log.d("TAG", "/queryColorfulFansAttentionStatus: "+jsonObject);
                        JSONObject data = JSON.parseObject(jsonObject);
                        if (data != null && data.getInteger("code") == 0) {

                            if (data.getIntValue("data") == 1) {
                                updateFocusStatus(true, false);
                                ToastUtils.show("取消成功");
                            } else {
                                if (listener != null) {
                                    listener.cancelFocusFail();
                                }
                            }

                        } else {
                            if (listener != null) {
                                listener.cancelFocusFail();
                            }
                        }

                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        if (listener != null) {
                            listener.cancelFocusFail();
                        }
                    }
                });
    }

    /**
     * Always reports the state to the listener. Only a real change (isChange true) posts an
     * AttentionEvent on the default EventBus, with status "yes" for following and "no" otherwise,
     * plus the stored userId.
     */
    private void updateFocusStatus(boolean isChange,boolean isAttention){
        if (listener != null) {
            listener.focusStatus(isChange,isAttention);
        }
        if (isChange) {
            AttentionEvent attentionEvent = new AttentionEvent();
            if (isAttention) {
                attentionEvent.status = "yes";
            } else {
                attentionEvent.status = "no";
            }
            attentionEvent.userId = userId;
            EventBus.getDefault().post(attentionEvent);
        }
    }

    /**
     * Fetches the config for the given tab with no request body. The listener gets showDetailPv
     * only when the code is 0 and both data and its docDetailPage are present; errors are ignored.
     */
    public void queryAppConfig(String tab) {
        final String url = CommonApi.queryAppConfig(tab);

        DefaultHttpManager.getInstance().callForStringData(
                1,
                url, null, new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String jsonObjectData) {
                        Log.d("TAG", "/queryConfig: "+jsonObjectData);
                        ConfigResult configResult = JSON.parseObject(jsonObjectData, ConfigResult.class);
                        if (configResult.getData() != null && configResult.getCode() == 0) {
                            if (configResult.getData().getDocDetailPage() != null) {
                                DocDetailPageBean docDetailPageBean = configResult.getData().getDocDetailPage();
                                if (listener != null) {
                                    listener.showDetailPv(docDetailPageBean);
                                }
                            }
                        }

                    }

                    @Override
                    public void onResponseError(Throwable error) {
                    }
                });
    }

    /**
     * All callbacks run on reply; onDetailInfoSuccess also receives null on network failure.
     */
    public  interface CommonNewsDetailListener {

        public void onDetailInfoSuccess(String jsonData);

        public void onMediaNumInfo(String jsonData);

        public void focusStatus(boolean isChange,boolean isAttention);

        public void focusFail();

        public void cancelFocusFail();

        public void showDetailPv(DocDetailPageBean docDetailPageBean);
    }
}
