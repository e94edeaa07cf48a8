/*
 * Adds the logged-in user's id to the caller's params and requests queryMyActivitys. The answer
 * goes back to the attached view: code 0 delivers the data list through queryListSuccess, and any
 * other outcome calls showError.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseListModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.seedingmaster.network.Api;

import java.util.Map;

/**
 * Asks for one page of the logged-in user's activities; a failed answer reaches the view as an
 * error.
 */
public class MyActionPresenterImpl extends BasePresenter<BaseModel, MyActionContract.MyActionView> implements MyActionContract.IMyActionPresenter {

    @Override
    public void queryActivitysList(Map<String, String> params) {
        // Writes into the caller's map, so params must be non-null and writable, a reused map
        // keeps fansId, and an existing fansId is overwritten.
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        // The URL is built per call, so it uses the centre ids stored at this moment.
        DefaultHttpManager.getInstance().callForJsonData(1, Api.queryMyActivitys(), params, new DefaultHttpCallback<BaseListModel<ActionInfo>>() {
            @Override
            public void handleResponse(BaseListModel<ActionInfo> result) {
                // A null result and a non-zero code both end in showError; only code 0 reaches
                // queryListSuccess.
                if (result != null && result.getCode() == 0) {
                    getView().queryListSuccess(result.getData());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Failures reported by the HTTP manager pass the throwable's message to the view.
                getView().showError(e.getMessage());
            }
        });
    }
}
