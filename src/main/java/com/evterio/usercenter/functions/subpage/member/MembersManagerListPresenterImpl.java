/*
 * Each method posts its JSON string to one Api endpoint through the shared DefaultHttpManager and
 * maps the reply onto one view callback. The listing reports the result rows, or null for a null
 * reply, a non-zero code or missing data, through queryManagerMembersSuccess, and a transport
 * failure through showError. Muting and unmuting report the new speak status 0 or 1, while removal
 * and approval report their outcome and then toast the server's message. For these four actions a
 * transport failure shows only a toast.
 */
package com.evterio.usercenter.functions.subpage.member;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.seedingmaster.model.MembersManagerModel;
import com.evterio.seedingmaster.model.MembersManagerResult;
import com.evterio.usercenter.network.Api;

public class MembersManagerListPresenterImpl extends BasePresenter<BaseModel , MembersManagerListConstant.MembersManagerListView> implements MembersManagerListConstant.IMembersManagerListPresenter {
    @Override
    public void listCircleMember(String params) {
        String url = Api.listCircleMember();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<MembersManagerResult>() {
            @Override
            public void handleResponse(MembersManagerResult response) {
                // Every failure other than transport arrives as null, which the fragment treats
                // the same as an empty page.
                if(response != null){
                    if(response.getCode() == 0 && response.getData() != null){
                        getView().queryManagerMembersSuccess(((MembersManagerModel) response.getData()).getResults());
                    }else{
                        getView().queryManagerMembersSuccess(null);
                    }
                }else{
                    getView().queryManagerMembersSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // The message is empty because the fragment's showError picks the error view or
                // its own toast itself.
                getView().showError("");
            }
        });
    }

    @Override
    public void forbidenSpeak(String params) {
        String url = Api.forbidenSpeak();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel response) {
                if(response != null){
                    if(response.getCode() == 0){
                        // 0 is written into the row's speakStatus, the value for which the adapter
                        // shows the muted marker.
                        getView().forbindenStatusUpdate(0);
                    }else{
                        // On a non-zero code the server's message is shown and the row is left
                        // unchanged.
                        getView().showToast(response.getMessage());
                    }
                }else{
                    getView().showToast("操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                getView().showToast("操作失败");
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void relieveForbidenSpeak(String params) {
        String url = Api.relieveForbidenSpeak();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel response) {
                if(response != null){
                    if(response.getCode() == 0){
                        // 1 is written into speakStatus, which hides the muted marker and makes
                        // the menu offer muting again.
                        getView().forbindenStatusUpdate(1);
                    }else{
                        getView().showToast(response.getMessage());
                    }
                }else{
                    getView().showToast("操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                getView().showToast("操作失败");
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void removeMember2Circle(String params) {
        String url = Api.removeMember2Circle();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel response) {
                if(response != null){
                    if(response.getCode() == 0){
                        // The outcome goes to the fragment first, and the server's message is
                        // toasted for success and failure alike.
                        getView().removeMemberSuccess(true);
                    }else{
                        getView().removeMemberSuccess(false);
                    }
                    getView().showToast(response.getMessage());
                }else{
                    getView().showToast("操作失败");
                    getView().removeMemberSuccess(false);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                getView().showToast("操作失败");
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void agreeMember2Circle(String params) {
        String url = Api.agreeMember2Circle();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel response) {
                if(response != null){
                    if(response.getCode() == 0){
                        // Both branches pass the raw code and the fragment acts only on 0; a null
                        // reply is reported as -1 so it never matches.
                        getView().agreeMemberSuccess(response.getCode());
                    }else{
                        getView().agreeMemberSuccess(response.getCode());
                    }
                    getView().showToast(response.getMessage());
                }else{
                    getView().showToast("操作失败");
                    getView().agreeMemberSuccess(-1);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // A transport failure only shows a toast, and the view gets no result callback.
                getView().showToast("操作失败");
                exception.printStackTrace();
            }
        });
    }
}
