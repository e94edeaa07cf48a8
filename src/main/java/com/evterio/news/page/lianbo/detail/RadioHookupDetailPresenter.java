/*
 * Issues the three requests behind the detail screen and turns each response into one view
 * callback. getYunnanModelsData posts the module query as JSON and extracts a special label id and
 * a live label id. The view then calls queryLiveData and queryContentList, which send map
 * parameters. Each response is parsed with fastjson, and a non-zero code, an empty result or a
 * request error reaches the view as null or as no labels.
 */
package com.evterio.news.page.lianbo.detail;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanDataModel;
import com.evterio.news.model.YunnanLiveModel;
import com.evterio.news.network.Api;

import java.util.List;
import java.util.Map;

public class RadioHookupDetailPresenter extends BasePresenter<BaseModel, RadioHookupConst.RadioHookupDetailView> implements RadioHookupConst.IRadioHookupDetailPresenter {

	@Override
	public void getYunnanModelsData(String params,String companyId) {
		String url = Api.getYunnanModelsData(companyId);
		Log.e("http", "ur:" + url);
		Log.e("http", "params" + params);
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String data) {
				String ztId = null;
				String liveId = null;
				Log.e("TAG", "data:" + data);
				YunnanDataModel dataModel = JSONObject.parseObject(data, YunnanDataModel.class);
				// Every answer reaches the view. Without code 0 and results it gets no labels, as on
				// error.
				if (dataModel.getCode() == 0) {
					List<YunnanDataModel.DataBean.ResultsBean> list = null;
					if (dataModel.getData() != null) {
						list = dataModel.getData().getResults();
					}
					if (list != null) {
						// Scans every label; when a type appears more than once the last id wins,
						// and labels of other types are ignored.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getLabelType().equals("special")) {
								ztId = list.get(i).getLabelId();
							} else if (list.get(i).getLabelType().equals("live")) {
								liveId = list.get(i).getLabelId();
							}
						}
					}
				}
				// The live flag depends only on whether a live label id was found, not on whether
				// that live has a stream.
				getView().querySpecialLiveLabelId(TextUtils.isEmpty(liveId) ? false : true, liveId, ztId);
			}

			@Override
			public void onResponseError(Throwable throwable) {
				getView().querySpecialLiveLabelId(false, null, null);
			}
		});
	}

	@Override
	public void queryLiveData(Map<String, String> params,String companyId) {

		String url = Api.getYunnanLiveData(companyId);
		Log.e("http", "ur:" + url);
		Log.e("http", "params" + params);
		DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String data) {
				Log.e("TAG", "data:" + data);
				YunnanLiveModel model = JSONObject.parseObject(data, YunnanLiveModel.class);
				// Lists with results are passed on as they are. A zero code with no results, a
				// non-zero code and a failed request all become null, which the view treats as no
				// live.
				if (model.getCode() == 0) {
					if (model.getData().getResults() != null && model.getData().getResults().size() > 0) {
						getView().queryLiveDetailSuccess(model.getData().getResults());
					} else {
						getView().queryLiveDetailSuccess(null);
					}
				} else {
					getView().queryLiveDetailSuccess(null);
				}
			}

			@Override
			public void onResponseError(Throwable throwable) {
				getView().queryLiveDetailSuccess(null);
				throwable.printStackTrace();
			}
		});
	}

	@Override
	public void queryContentList(Map<String, String> params,String companyId) {

		String url = Api.getContentByZtId(companyId);
		Log.e("请求联播云南列表", "url" + url);
		DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {

			@Override
			public void handleResponse(String data) {
				Log.e("TAG", "联播云南列表data:" + data);
				YunnanContentModel conentModel = JSONObject.parseObject(data, YunnanContentModel.class);
				// Null stands for both an empty page and a failure; the view uses its own pageNo
				// to decide whether that clears the list or just ends loading.
				if (conentModel.getCode() == 0) {
					if (conentModel.getData().getResults() != null && conentModel.getData().getResults().size() > 0) {
						getView().queryContentListSuccess(conentModel.getData().getResults());
					} else {
						getView().queryContentListSuccess(null);
					}
				} else {
					getView().queryContentListSuccess(null);
				}
			}

			@Override
			public void onResponseError(Throwable throwable) {
				getView().queryContentListSuccess(null);
			}
		});
	}

}
