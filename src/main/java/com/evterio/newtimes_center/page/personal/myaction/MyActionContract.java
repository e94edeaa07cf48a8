/*
 * Pairs the activity list view and presenter: the presenter takes query params, and the view
 * receives the list or, through BaseView, an error.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.ActionInfo;

import java.util.List;
import java.util.Map;

public interface MyActionContract {

    interface MyActionView extends BaseView {
        void queryListSuccess(List<ActionInfo> list);
    }

    interface IMyActionPresenter {
        void queryActivitysList(Map<String, String> params);
    }
}
