/*
 * Declares the view callbacks and presenter calls for the notices screen: the presenter fetches
 * circles and binds the member, then reports back through the three view methods.
 */
package com.evterio.usercenter.mynotices;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

public class MyNoticesConstant {
    interface MyNoticesView extends BaseView {
        void queryManagerCirclesSuccess(List<CircleModel> models);
        void setManagerSuccess();
        void setManagerFailed(BaseBodyDataModel model);
    }

    interface IMyNoticesPresenter {
        void getCirclesByFansId(String parms);
        void bindMember2Circle(String parms);
    }
}
