/*
 * Builds a fresh parameter map holding only the type, so nothing carries over between calls, and
 * requests queryIntegralRanking with it. Code 0 sends the row list to queryListSuccess; a null
 * result, another code or a failed call goes to showError.
 */
package com.evterio.newtimes_center.page.ranking.presenter;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseListModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.IntegralInfo;
import com.evterio.newtimes_center.page.ranking.contract.RankingContract;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the ranking of one type ("volunteer" or "team"), best first.
 */
public class RankingPresenterImpl extends BasePresenter<BaseModel, RankingContract.RankingView> implements RankingContract.IRankingPresenter {

    @Override
    public void queryList(String type) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as given, for example "volunteer" or "team" from RankingPagerAdapter,
        // with no check here.
        params.put("type", type);
        DefaultHttpManager.getInstance().callForJsonData(1, Api.queryIntegralRanking(), params, new DefaultHttpCallback<BaseListModel<IntegralInfo>>() {
            @Override
            public void handleResponse(BaseListModel<IntegralInfo> result) {
                if (result != null && result.getCode() == 0) {
                    // Rows are handed on in the order received; no sorting happens here.
                    getView().queryListSuccess(result.getData());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Failed calls pass the throwable's message to the view.
                getView().showError(e.getMessage());
            }
        });
    }
}
