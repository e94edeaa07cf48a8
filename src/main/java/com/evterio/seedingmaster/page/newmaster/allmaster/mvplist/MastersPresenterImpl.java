/*
 * Loads the member list of a circle and follows or unfollows members over HTTP, and reports the
 * outcome of each request to the attached view through its success or fail callbacks. Both network
 * methods take a JSON string of parameters from the caller, log the URL and parameters, and post
 * them through the shared DefaultHttpManager. The view is reached through getView() inside the
 * asynchronous callbacks. addPv only hands a page-view record to the interaction service and does
 * not touch the view.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.MembersManagerResult;
import com.evterio.seedingmaster.network.Api;

public class MastersPresenterImpl extends BasePresenter<BaseModel, MastersConstant.MastersView> implements MastersConstant.IMasterDymicPresenter {

    @Override
    public void listCircleMember(String params) {
        String url = Api.listCircleMember();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params,
                new DefaultHttpCallback<MembersManagerResult>() {
                    @Override
                    public void handleResponse(MembersManagerResult result) {
                        if (result != null) {
                            // Only code 0 with a non-null data block counts as success. A non-zero
                            // code, missing data or a null result all reach the view as
                            // queryMastersSuccess(null), so the view has to treat null as "no
                            // members" rather than as an error.
                            if (result.getCode() == 0 && result.getData() != null) {
                                getView().queryMastersSuccess(result.getData().getResults());
                            } else {
                                getView().queryMastersSuccess(null);
                            }
                        } else {
                           getView().queryMastersSuccess(null);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // Transport failures go to showError with an empty message, not to
                        // queryMastersSuccess.
                        getView().showError("");
                        e.printStackTrace();
                    }
                });
    }


    @Override
    public void addOrCancelFocus(String params, final boolean addFocus, final int postion) {
        // The unfollow endpoint is the default and is replaced by the follow endpoint only when
        // addFocus is true, so one callback handles both directions.
        String url = CommonApi.unsubscribe();
        if (addFocus) {
            url = CommonApi.attention();
        }
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String str) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " +str);
                        JSONObject result = JSON.parseObject(str);
                        // A response counts as accepted only when it parses and its code is 0.
                        if (result != null && result.getInteger("code") == 0) {
                            // A follow succeeds on code 0 alone. An unfollow also needs data equal
                            // to 1: code 0 with data 0 is reported as a failure. On success the
                            // row position is echoed back so the view can update that row.
                            if (addFocus) {
                                getView().addOrCancelFocusSuccess(addFocus, postion);
                            } else {
                                int focusStatus = result.getInteger("data");
                                if (focusStatus == 1) {
                                    getView().addOrCancelFocusSuccess(addFocus, postion);
                                } else {
                                    getView().addOrCancelFocusFail(addFocus);
                                }
                            }

                        } else {
                            getView().addOrCancelFocusFail(addFocus);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // On a transport failure a toast is shown and the view's fail callback
                        // is called.
                        Log.e("TAG", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                        ToastUtils.show(addFocus ? "关注失败" : "取消关注失败");
                        getView().addOrCancelFocusFail(addFocus);
                    }
                });
    }

    /**
     * The record is tagged with type "anchor", and a null callback is passed, so the outcome of
     * the upload is ignored.
     */
    @Override
    public void addPv(String id, String name) {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = id;
        pvInfo.name = name;
        pvInfo.type = "anchor";
        IService.getService(IInteract.class).addPv(pvInfo, null);
    }
}
