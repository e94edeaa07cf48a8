/*
 * A presenter in which every request posts a JSON body through DefaultHttpManager and turns the
 * answer into one call on the attached view. Circle details, speak status, members and dynamics
 * each still reach the view on an unusable answer, with null or a fallback, so the view's chain of
 * requests goes on. On a network error, details, members and dynamics go to showError, while speak
 * status falls back to a guest's state. Joining and leaving share the post helper, and its apply
 * flag decides which view callback gets the code.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.model.MembersManagerResult;
import com.evterio.seedingmaster.model.SpeakStatusModel;
import com.evterio.seedingmaster.model.SpeakStatusResult;
import com.evterio.seedingmaster.network.Api;

/**
 * Loads a circle's page in the order the view chains it, and joins or leaves the circle. A failed
 * member or list request reaches showError, so the view can offer a retry.
 */
public class CircleDynamicsPresenterImpl extends BasePresenter<BaseModel, CircleDynamicsConstant.CircleDynamicView>
        implements CircleDynamicsConstant.ICircleDynamicPresenter {

    @Override
    public void getCircleDetails(String circleId) {
        JSONObject params = new JSONObject();
        // This request names the circle "id", while querySpeakStatus sends it as "circleId".
        params.put("id", circleId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCircleById(), params.toString(), new DefaultHttpCallback<BaseBodyDataModel<CircleListInfo>>() {
            @Override
            public void handleResponse(BaseBodyDataModel<CircleListInfo> result) {
                // A missing answer or a non-zero code passes null, so queryCircleDetailsSuccess
                // must accept null details.
                getView().queryCircleDetailsSuccess(result != null && result.getCode() == 0 ? result.getData() : null);
            }

            @Override
            public void onResponseError(Throwable e) {
                // Every showError call here passes an empty message.
                getView().showError("");
            }
        });
    }

    /**
     * A guest or a non-member can apply and not post; a failed query counts the same way.
     */
    @Override
    public void querySpeakStatus(String circleId) {
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        // The membership is looked up for the user that IUserData reports.
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDetailByMemberIdAndCircleId(), params.toString(), new DefaultHttpCallback<SpeakStatusResult>() {
            @Override
            public void handleResponse(SpeakStatusResult result) {
                SpeakStatusModel model = result != null && result.getCode() == 0 ? result.getData() : null;
                // Only status 1 counts as membership. Any other status, a non-zero code or missing
                // data makes the user a non-member.
                boolean member = model != null && model.getStatus() == 1;
                // For example, status 1 with speakStatus 0 gives (true, false, 0), a muted member.
                // Every non-member gets count 1, so only a member can ever show as muted.
                getView().querySpeakStatusSuccess(member, !member, member ? model.getSpeakStatus() : 1);
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed query sends exactly the non-member values, so the view cannot tell a
                // network error from a non-member.
                getView().querySpeakStatusSuccess(false, true, 1);
            }
        });
    }

    @Override
    public void listCircleMember(String body) {
        // The body is sent as the caller built it; this method adds no parameters.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.listCircleMember(), body, new DefaultHttpCallback<MembersManagerResult>() {
            @Override
            public void handleResponse(MembersManagerResult data) {
                // A non-zero code or missing data gives the view null rather than an empty list.
                if (data != null && data.getCode() == 0 && data.getData() != null) {
                    getView().queryMastersSuccess(data.getData().getResults());
                } else {
                    getView().queryMastersSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().showError("");
            }
        });
    }

    @Override
    public void getDynamicsOfCircleByOrder(String body) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDynamicsOfCircleByOrder(), body, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult data) {
                // A missing answer or missing data gives null. DynamicDetailActivity reads null as
                // a deleted dynamic.
                getView().queryDynamicsSuccess(data != null && data.getData() != null ? data.getData().getResults() : null);
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().showError("");
            }
        });
    }

    @Override
    public void applyCircleMember(String body) {
        // apply true routes the code to queryApplyCircleMemberSuccess; exitCircleMember passes
        // false.
        post(Api.bindMember2Circle(), body, true);
    }

    @Override
    public void exitCircleMember(String body) {
        post(Api.removeMember2Circle(), body, false);
    }

    /**
     * Hands the answer's code to the view; a refusal also shows the server's message.
     */
    private void post(String url, String body, final boolean apply) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel result) {
                // With no answer, only the toast shows and neither view callback runs.
                if (result == null) {
                    getView().showToast("操作失败");
                    return;
                }
                // A refusal with an empty message shows no toast, but its code still reaches the
                // view below.
                if (result.getCode() != 0 && !TextUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                }
                if (apply) {
                    getView().queryApplyCircleMemberSuccess(result.getCode());
                } else {
                    getView().exitCircleMemberSuccess(result.getCode());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A network failure only shows a toast, so the view receives no code for this
                // attempt.
                getView().showToast("操作失败");
            }
        });
    }
}
