/*
 * Sends the member search and invite requests as JSON strings to the endpoints from Api, and turns
 * each reply into a call on the attached view. Search replies become queryFansSuccess or
 * showError, and invite replies become inviteComplete, with toasts for the invite outcome.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.bean.FansInfoModel;
import com.evterio.usercenter.bean.FansInfoResult;
import com.evterio.usercenter.network.Api;

public class SearchMembersPresenterImpl extends BasePresenter<BaseModel, SearchMembersListConstant.SearchMembersListView> implements SearchMembersListConstant.ISearchMembersListPresenter {
	@Override
	public void queryV2Fans4page(String params) {
		String requestUrl = Api.queryV2Fans4page();
		Log.d("http", "url: " + requestUrl);
		Log.d("http", "params: " + params);
		DefaultHttpManager.getInstance().postJsonStringForData(2, requestUrl, params, new DefaultHttpCallback<FansInfoResult>() {
			@Override
			public void handleResponse(FansInfoResult response) {
				if (response != null) {
					// Only code 0 with data passes results on; any other reply, including null,
					// reaches the view as a null list, which the fragment treats as an empty page.
					if (response.getCode() == 0 && response.getData() != null) {
						getView().queryFansSuccess(((FansInfoModel) response.getData()).getResults());
					} else {
						getView().queryFansSuccess(null);
					}
				} else {
					getView().queryFansSuccess(null);
				}
			}

			@Override
			public void onResponseError(Throwable throwable) {
				getView().showError("");
			}
		});
	}

	@Override
	public void invitCircleMember(String params) {
		String requestUrl = Api.invitCircleMember();
		Log.d("http", "url: " + requestUrl);
		Log.d("http", "params: " + params);
		DefaultHttpManager.getInstance().postJsonStringForData(2, requestUrl, params, new DefaultHttpCallback<FansInfoResult>() {
			@Override
			public void handleResponse(FansInfoResult response) {
				if (response != null) {
					if (response.getCode() == 0) {
						getView().inviteComplete(true);
					} else {
						getView().inviteComplete(false);
					}
					// The server message is shown as a toast for both outcomes; a null message
					// appears as the text "null" because of the string concatenation.
					ToastUtils.show("" + response.getMessage());
				} else {
					getView().inviteComplete(false);
				}
			}
			@Override
			public void onResponseError(Throwable throwable) {
				// Network failures get a fixed toast and still report false, so the fragment
				// dismisses its loading dialog.
				ToastUtils.show("操作失败");
				getView().inviteComplete(false);
			}
		});
	}
}
