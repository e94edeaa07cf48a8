/*
 * Sends the fragment's JSON request bodies to the member and note endpoints and passes the parsed
 * results back to the view. Each call posts through DefaultHttpManager with mode 2. The member
 * result is passed only when the code is 0 and data is present; otherwise null is passed. Note
 * results need only data to be present. A member request error only prints the stack trace, so the
 * view is not told. A note request error calls showError(""). Both note methods report to the same
 * queryDynamicsSuccess.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.seedingmaster.model.DynamicModel;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.model.MembersManagerModel;
import com.evterio.seedingmaster.model.MembersManagerResult;
import com.evterio.seedingmaster.network.Api;

public class MasterDynamicsPresenterImpl extends BasePresenter<BaseModel, MasterDynamicsConstant.MasterDynamicView> implements MasterDynamicsConstant.IMasterDymicPresenter {

    @Override
    public void listCircleMember(String body) {
        String url = Api.listCircleMember();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body, new DefaultHttpCallback<MembersManagerResult>() {
            @Override
            public void handleResponse(MembersManagerResult data) {
                // A non-zero code or missing data reaches the view as null, which the fragment
                // treats as no members.
                if (data != null && data.getCode() == 0 && data.getData() != null) {
                    getView().queryMastersSuccess(((MembersManagerModel) data.getData()).getResults());
                }else {
                    getView().queryMastersSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // The view gets no callback on this path, so noMember and the header keep their
                // previous state.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void getDynamicsOfCircleByOrder(String body) {
        String url = Api.getDynamicsOfCircleByOrder();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult data) {
                // Only data being present is checked here, with no code check, unlike the member
                // request.
                if (data != null && data.getData() != null) {
                    getView().queryDynamicsSuccess(((DynamicModel) data.getData()).getResults());
                } else {
                    getView().queryDynamicsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                // The empty message goes to the view's showError, which chooses between the error
                // view and a toast by page number.
                getView().showError("");
            }
        });
    }

    @Override
    public void getDynamicsByCompanyGroup(String body) {
        String url = Api.getDynamicsByCompanyGroup();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult data) {
                if (data != null && data.getData() != null) {
                    getView().queryDynamicsSuccess(((DynamicModel) data.getData()).getResults());
                } else {
                    getView().queryDynamicsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                getView().showError("");
            }
        });
    }
}
