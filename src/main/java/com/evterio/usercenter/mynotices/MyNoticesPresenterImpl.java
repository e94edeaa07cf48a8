/*
 * Sends the notices screen's two HTTP requests and maps each reply onto the view callbacks. Both
 * methods log the URL and JSON body, then post the body through DefaultHttpManager with a typed
 * callback. A list reply with code 0 and data passes its results on; any other reply becomes null,
 * which the fragment shows as an empty page. A bind reply becomes a success on code 0 and a
 * failure otherwise.
 */
package com.evterio.usercenter.mynotices;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CircleManagerModel;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.network.Api;

public class MyNoticesPresenterImpl extends BasePresenter<BaseModel, MyNoticesConstant.MyNoticesView>
        implements MyNoticesConstant.IMyNoticesPresenter {


    @Override
    public void getCirclesByFansId(String params) {
        String url = Api.getCirclesByFansId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult circles) {
                if (circles != null) {
                    if (circles.getCode() == 0 && circles.getData() != null) {
                        // The data payload is cast to CircleManagerModel to reach its results
                        // list.
                        getView().queryManagerCirclesSuccess(((CircleManagerModel) circles.getData()).getResults());
                    } else {
                        getView().queryManagerCirclesSuccess(null);
                    }
                } else {
                    getView().queryManagerCirclesSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A transport error reaches the view as showError with an empty message, so the
                // fragment picks its own wording based on the page.
                getView().showError("");
            }
        });
    }

    @Override
    public void bindMember2Circle(String params) {
        String url = Api.bindMember2Circle();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel model) {
                if (model != null) {
                    if (model.getCode() == 0 ) {
                        getView().setManagerSuccess();
                    } else {
                        // A non-zero code passes the model along so the fragment can show its
                        // message; a null body or a transport error passes null instead.
                        getView().setManagerFailed(model);
                    }
                } else {
                    getView().setManagerFailed(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().setManagerFailed(null);
            }
        });
    }
}
