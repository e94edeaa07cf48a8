/*
 * Declares the contract between the detail screen and its presenter. The presenter methods start
 * requests for a module's labels, a live stream and a content page, and the view methods receive
 * each result. The label callback is the one that starts the other two requests.
 */
package com.evterio.news.page.lianbo.detail;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanLiveModel;

import java.util.List;
import java.util.Map;

public class RadioHookupConst {

	interface RadioHookupDetailView extends BaseView {
		/**
		 * Gets the live and special label ids. isHaveLive is true only when a live id was found.
		 * Either id may be null when the label request failed or found nothing.
		 */
		void querySpecialLiveLabelId(boolean isHaveLive, String liveLabelId, String specialLabelId);

		void queryLiveDetailSuccess(List<YunnanLiveModel.DataBean.ResultsBean> results);

		void queryContentListSuccess(List<YunnanContentModel.DataBean.ResultsBean> results);
	}

	interface IRadioHookupDetailPresenter {
		void getYunnanModelsData(String params, String companyId);

		void queryLiveData(Map<String, String> params, String companyId);

		void queryContentList(Map<String, String> params, String companyId);
	}
}
