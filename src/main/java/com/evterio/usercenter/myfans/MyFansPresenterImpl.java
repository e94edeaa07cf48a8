/*
 * queryFollowByFansId posts the caller's JSON body as it is. handleResponse turns the answer into
 * a list of MyFansInfo and always hands that list to the view, empty when the answer is refused.
 * onResponseError reports transport failures through showError instead.
 */
package com.evterio.usercenter.myfans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.MyFansInfo;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

/**
 * Posts the followers query; an answer without code 0 reaches the view as an empty page, a
 * transport error as an error.
 */
public class MyFansPresenterImpl extends BasePresenter<BaseModel, MyFansConstant.MyFansView>
        implements MyFansConstant.IMyFansPresenter {

    @Override
    public void queryFollowByFansId(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryFollowByFansId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Starts empty, so every refused answer still reaches the view as an empty page
                // rather than as an error.
                ArrayList<MyFansInfo> fans = new ArrayList<>();
                JSONObject result = JSON.parseObject(response);
                // A null parse, a nonzero code or a missing data object each leave the list empty;
                // for example, {"code":1} gives an empty page.
                if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    fans.addAll(result.getJSONObject("data").getJSONArray("results").toJavaList(MyFansInfo.class));
                }
                getView().queryFollowByFansIdSuccess(fans);
            }

            @Override
            public void onResponseError(Throwable e) {
                // An empty message is passed, so the view chooses what to show.
                getView().showError("");
            }
        });
    }
}
