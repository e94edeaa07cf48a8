/*
 * The presenter takes the query as a JSON string body; the view gets the page back as a list,
 * which may be empty.
 */
package com.evterio.usercenter.myfans;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.MyFansInfo;

import java.util.ArrayList;

/**
 * Contract between the fans list and its presenter.
 */
public class MyFansConstant {
    interface MyFansView extends BaseView {
        void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> followList);
    }

    interface IMyFansPresenter {
        void queryFollowByFansId(String params);
    }
}
