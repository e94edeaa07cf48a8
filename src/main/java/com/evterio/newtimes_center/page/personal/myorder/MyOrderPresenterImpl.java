/*
 * Adds nothing to the request, unlike the activity presenter. The caller builds the whole body,
 * including any user id, and it is posted unchanged to queryMyOrderList.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseListModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.evterio.seedingmaster.network.Api;

/**
 * Posts the JSON page request for the user's orders; a failed answer reaches the view as an error.
 */
public class MyOrderPresenterImpl extends BasePresenter<BaseModel, MyOrderContract.MyOrderView> implements MyOrderContract.IMyOrderPresenter {

    @Override
    public void queryMyOrderList(String body) {
        // The URL's app code suffix comes from the centre ids stored at call time.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryMyOrderList(), body, new DefaultHttpCallback<BaseListModel<DispatchOrderInfo>>() {
            @Override
            public void handleResponse(BaseListModel<DispatchOrderInfo> result) {
                // Only a non-null result with code 0 reaches queryOrderListSuccess; everything
                // else calls showError.
                if (result != null && result.getCode() == 0) {
                    getView().queryOrderListSuccess(result.getData());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }
}
