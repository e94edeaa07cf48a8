/*
 * Reports page views and like/unlike actions to remote HTTP endpoints and hands the results back
 * through caller-supplied callbacks. Each public method builds a form map or a JSON body, sends it
 * through DefaultHttpManager, parses the reply string with fastjson and, when "code" is 0, usually
 * reads "data.num". Like handling is chained: checkSupport asks whether an item is liked and then
 * calls querySupportCount for its total, while the add and cancel methods follow a successful
 * reply with addOneCount to update the counter. The class has no fields, so all state travels in
 * arguments and in the final variables captured by the anonymous callbacks.
 */
package com.evterio.huapingyun.service.pv;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.huapingyun.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless implementation of IInteract, so one instance can serve any number of calls, each
 * working only on its own arguments.
 */
public class InteractImpl implements IInteract {
    /**
     * Sends one view of pvInfo to Api.addPv and, on a reply with code 0, passes the server's
     * data.num to onSuccess. A reply that does not parse or carries another code produces no
     * callback at all; only transport errors reach onError.
     */
    @Override
    public void addPv(PvInfo pvInfo, final PvCallback callback) {
        String url = Api.addPv();
        Map<String,String> params = new HashMap<>();
        params.put("beCountId",pvInfo.id);
        params.put("beCountName",pvInfo.name);
        // The fingerprint is the device IMEI taken from the application context, so repeated calls
        // from one device send the same value.
        params.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        params.put("type",pvInfo.type);
        params.put("token", "TOKEN");
        // The nickname is read from the IUserData service at call time, so it reflects whoever is
        // signed in when the view is sent.
        params.put("userName", IService.getService(IUserData.class).getNickName());
        Log.e("====params",params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url,params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/addPv" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    if (json.getInteger("code") == 0) {
                        JSONObject dataObject = json.getJSONObject("data");
                        int num = dataObject.getInteger("num");
                        if(callback != null) {
                            callback.onSuccess(num);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A null throwable gives no callback, so the caller hears nothing in that case.
                if(callback != null && throwable != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Same request and reply handling as addPv, but sent to Api.addPvNew and able to carry the
     * user id.
     */
    @Override
    public void addPvNew(PvInfo pvInfo, final PvCallback callback) {
        String url = Api.addPvNew();
        Map<String, String> params = new HashMap<String, String>();
        params.put("beCountId", pvInfo.id);
        // userId is added only when non-empty; a null or "" value leaves the key out of the form
        // entirely rather than sending it blank.
        if(!TextUtils.isEmpty(pvInfo.userId)){
            params.put("userId", pvInfo.userId);
        }
        params.put("beCountName", pvInfo.name);
        params.put("fingerprint",ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        params.put("type", pvInfo.type);
        params.put("token", "TOKEN");
        params.put("userName", IService.getService(IUserData.class).getNickName());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/addPv" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    if (json.getInteger("code") == 0) {
                        JSONObject dataObject = json.getJSONObject("data");
                        int num = dataObject.getInteger("num");
                        if(callback != null) {
                            callback.onSuccess(num);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if(callback != null && throwable != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Works in two steps: first asks the checkLike endpoint whether id is liked, then calls
     * querySupportCount, which makes the single supportStatus call that combines the flag with the
     * total. The body is a JSON string holding the access token and the current time in
     * milliseconds.
     */
    @Override
    public void checkSupport(final String id, final SupportCallback supportCallback){
        String url = CommonApi.checkLike();
        JSONObject vaule = new JSONObject();
        vaule.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        vaule.put("timeStamp", System.currentTimeMillis());
        vaule.put("beLikeId", id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, vaule.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if(json != null) {
                    if (json.getInteger("code") == 0) {
                        JSONObject dataObj = json.getJSONObject("data");
                        // If the reply has a nonzero code or lacks "checkFlag", it is treated as
                        // "not liked" and the total is still fetched.
                        if(dataObj.containsKey("checkFlag")){
                            boolean checkFlag = dataObj.getBooleanValue("checkFlag");
                            querySupportCount(checkFlag, id, supportCallback);
                        } else {
                            querySupportCount(false, id, supportCallback);
                        }
                    } else {
                        querySupportCount(false, id, supportCallback);
                    }
                } else {
                    // A reply that cannot be parsed also falls back to false, so the caller still
                    // receives a status with the total.
                    querySupportCount(false, id, supportCallback);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Even on a transport error the total is still fetched, with the flag set to
                // false.
                querySupportCount(false, id, supportCallback);
            }
        });
    }

    /**
     * Fetches the like total for id and reports supportStatus(checkFlag, num), passing the flag
     * from checkSupport through unchanged.
     */
    private void querySupportCount(final boolean checkFlag, String id, final SupportCallback supportCallback) {
        String url = CommonApi.querySupportNum();
        Map<String, String> params = new HashMap<>();
        params.put("token", "Token");
        params.put("beCountId", id);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if(json != null) {
                    // With code 0 but no "num", or with a nonzero code, no callback fires; only an
                    // unparseable reply or a transport error falls back to a total of 0.
                    if (json.getInteger("code") == 0) {
                        JSONObject dataobj = json.getJSONObject("data");
                        if(dataobj.containsKey("num")){
                            int num = dataobj.getInteger("num");
                            if(supportCallback != null){
                                supportCallback.supportStatus(checkFlag, num);
                            }
                        }
                    }
                } else {
                    if(supportCallback != null){
                        supportCallback.supportStatus(checkFlag, 0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (supportCallback != null) {
                    supportCallback.supportStatus(checkFlag, 0);
                }
            }
        });
    }

    // Request body as text for logging, without the access token
    private static String paramsForLog(JSONObject params) {
        // The body is copied into a new map first so that removing the token affects only the
        // logged text, not the body sent afterwards. Example: {"accessToken":..., "beLikeId":"42"}
        // is logged as {"beLikeId":"42"}.
        JSONObject copy = new JSONObject(new HashMap<String, Object>(params));
        copy.remove("accessToken");
        return copy.toString();
    }

    /**
     * Posts a like to addLike. Success is not reported here: on code 0 it calls addOneCount with
     * count 1, whose reply delivers addSupportSuccess with the server's total. Every failure path
     * reports failed(true), the same flag addOneCount passes for count 1.
     */
    @Override
    public void addSupport(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.addLike();
        JSONObject vaule = new JSONObject();
        vaule.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        vaule.put("timeStamp",  System.currentTimeMillis());
        vaule.put("beLikeId", supportInfo.id);
        vaule.put("beLikeName", supportInfo.name);
        vaule.put("beLikeType", supportInfo.type);
        Log.d("TAG", "old_url:" + url);
        Log.d("TAG", "params:" + paramsForLog(vaule));
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, vaule.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if(json != null) {
                    if (json.getInteger("code") == 0) {
                        addOneCount(supportInfo, 1, supportCallback);
                    } else {
                        if(supportCallback != null){
                            supportCallback.failed(true);
                        }
                    }
                } else {
                    if(supportCallback != null){
                        supportCallback.failed(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }
            }
        });
    }

    /**
     * Posts a like to addLikeNew and, on code 0, reports success at once with a locally computed
     * total rather than waiting for the counter service.
     */
    @Override
    public void addSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.addLikeNew();
        JSONObject vaule = new JSONObject();
        vaule.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        vaule.put("timeStamp",  System.currentTimeMillis());
        vaule.put("beLikeId", supportInfo.id);
        vaule.put("beLikeName", supportInfo.name);
        vaule.put("beLikeType", supportInfo.type);
        Log.d("TAG", "new_url:" + url);
        Log.d("TAG", "params:" + paramsForLog(vaule));
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, vaule.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if(json != null) {
                    if (json.getInteger("code") == 0) {
                        // Count -2 makes addOneCount send num "0" with no sid and never call back,
                        // so the addSupportSuccess below is the only success report. As
                        // addOneCount runs asynchronously, that report does not wait for the
                        // counter update.
                        addOneCount(supportInfo, -2, supportCallback);
                        if(supportCallback != null){
                            // The total is computed locally, e.g. countNum 10 gives
                            // addSupportSuccess(11).
                            supportCallback.addSupportSuccess(supportInfo.countNum + 1);
                        }
                    } else {
                        if(supportCallback != null){
                            supportCallback.failed(true);
                        }
                    }
                } else {
                    if(supportCallback != null){
                        supportCallback.failed(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }
            }
        });
    }

    /**
     * Mirror of addSupport for removing a like: a successful reply calls addOneCount with count
     * -1, which later reports cancelSupportSuccess with the server's total, and every failure path
     * reports failed(false).
     */
    @Override
    public void cancelSupport(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.cancelLike();
        JSONObject vaule = new JSONObject();
        vaule.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        vaule.put("timeStamp",  System.currentTimeMillis());
        vaule.put("beLikeId", supportInfo.id);
        Log.d("TAG", "old_url:" + url);
        Log.d("TAG", "params:" + paramsForLog(vaule));
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, vaule.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if(json != null) {
                    if (json.getInteger("code") == 0) {
                        addOneCount(supportInfo, -1, supportCallback);
                    } else {
                        if(supportCallback != null){
                            supportCallback.failed(false);
                        }
                    }
                } else {
                    if(supportCallback != null){
                        supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (supportCallback != null) {
                    supportCallback.failed(false);
                }
            }
        });
    }

    /**
     * Mirror of addSupportNew for removing a like; it also sends beLikeType, and on code 0 it
     * reports success itself instead of waiting on the counter.
     */
    @Override
    public void cancelSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.cancelLikeNew();
        JSONObject vaule = new JSONObject();
        vaule.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        vaule.put("timeStamp",  System.currentTimeMillis());
        vaule.put("beLikeId", supportInfo.id);
        vaule.put("beLikeType", supportInfo.type);
        Log.d("TAG", "new_url:" + url);
        Log.d("TAG", "params:" + paramsForLog(vaule));
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, vaule.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if(json != null) {
                    if (json.getInteger("code") == 0) {
                        // Count -3 behaves like -2: num "0" is sent and addOneCount stays silent,
                        // leaving the report below as the only success callback.
                        addOneCount(supportInfo, -3, supportCallback);
                        if(supportCallback != null){
                            // Example: countNum 10 gives cancelSupportSuccess(9).
                            supportCallback.cancelSupportSuccess(supportInfo.countNum -1);
                        }
                    } else {
                        if(supportCallback != null){
                            supportCallback.failed(false);
                        }
                    }
                } else {
                    if(supportCallback != null){
                        supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (supportCallback != null) {
                    supportCallback.failed(false);
                }
            }
        });
    }

    /**
     * Sends a counter update to addCount, with count choosing what is sent and which callback
     * follows. Callbacks fire only when supportInfo.ACTION is 1; with any other ACTION the request
     * is still sent but the caller hears nothing back.
     */
    @Override
    public void addOneCount(final SupportInfo supportInfo, final int count, final SupportCallback supportCallback){
        String url = CommonApi.addCount();
        Map params = new HashMap<>();
        params.put("userName", IService.getService(IUserData.class).getNickName());
        params.put("beCountId", supportInfo.id);
        params.put("beCountName", supportInfo.name);
        params.put("type", supportInfo.type);
        params.put("token", "TOKEN");
        // Traced: count 1 sends "1", -1 sends "-1", and -2 or -3 are below -1 and send "0".
        if(count < -1) {
            params.put("num", "0");
        } else {
            params.put("num", "" + count);
        }
        params.put("countType", supportInfo.countType);
        // The session id goes out only for a new like (count 1), never for cancels or the silent
        // -2/-3 updates.
        if(count == 1){
            params.put("sid", supportInfo.sid);
        }
        Log.d("===addOneCountHttp", url);
        Log.d("===addOneCountParams", params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data_count:" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    if (json.getInteger("code") == 0) {
                        JSONObject dataObj = json.getJSONObject("data");
                        int num = dataObj.getInteger("num");
                        // On code 0, count -1 reports cancelSupportSuccess(num) and count 1
                        // reports addSupportSuccess(num), both with the server's new total; any
                        // other count, such as -2 or -3, gets no callback here.
                        if(supportInfo.ACTION == 1) { //点赞回调
                            if (count == -1) {
                                if(supportCallback != null){
                                    supportCallback.cancelSupportSuccess(num);
                                }
                            } else if (count == 1){
                                if(supportCallback != null) {
                                    supportCallback.addSupportSuccess(num);
                                }
                            }
                        }
                    } else if(supportInfo.ACTION == 1 && supportCallback != null
                            && count != -2 && count != -3) {
                        // A nonzero code reports failed(count == 1): true after a like (1), false
                        // after a cancel (-1). Counts -2 and -3 are left out because their callers
                        // have already reported success.
                        supportCallback.failed(count == 1);
                    }
                } else {
                    // An unparseable reply follows the same rule as a nonzero code.
                    if(supportInfo.ACTION == 1){
                        if(supportCallback != null){
                            if(count != -2 && count != -3) {
                                supportCallback.failed(count == 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On a transport error, counts 1 and -1 with ACTION 1 report failed(count == 1).
                // -2 and -3 stay silent, as their callers have already reported success.
                if(supportInfo.ACTION == 1 && count != -2 && count != -3) {
                    if (supportCallback != null) {
                        supportCallback.failed(count == 1);
                    }
                }
            }
        });
    }

    /**
     * Fetches a statistic total for supportInfo.id and countType and always answers through
     * allCommentsCount. A nonzero code, an unparseable reply and a transport error all report 0,
     * so 0 can mean either an empty count or a failed request.
     */
    @Override
    public void queryCommentsCount(SupportInfo supportInfo, final CommentsCountCallback commentsCountCallback) {
        String url = CommonApi.queryStatisticNum();
        Map<String, String> params = new HashMap<String, String>();
        params.put("beCountId", supportInfo.id);
        params.put("countType", supportInfo.countType);
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if(json != null) {
                    if (json.getInteger("code") == 0) {
                        JSONObject dataObj = json.getJSONObject("data");
                        // Only this path passes the server's value; every other branch below
                        // substitutes 0.
                        int num = dataObj.getInteger("num");
                        if(commentsCountCallback != null) {
                            commentsCountCallback.allCommentsCount(num);
                        }
                    } else {
                        if(commentsCountCallback != null) {
                            commentsCountCallback.allCommentsCount(0);
                        }
                    }
                } else {
                    if(commentsCountCallback != null) {
                        commentsCountCallback.allCommentsCount(0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (commentsCountCallback != null) {
                    commentsCountCallback.allCommentsCount(0);
                }
            }
        });
    }

}
