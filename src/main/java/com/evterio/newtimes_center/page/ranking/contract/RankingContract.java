/*
 * The presenter takes a ranking type string; the view receives that ranking's rows or, via
 * BaseView, an error.
 */
package com.evterio.newtimes_center.page.ranking.contract;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.IntegralInfo;

import java.util.List;

public interface RankingContract {

    interface RankingView extends BaseView {
        void queryListSuccess(List<IntegralInfo> list);
    }

    interface IRankingPresenter {
        void queryList(String type);
    }
}
