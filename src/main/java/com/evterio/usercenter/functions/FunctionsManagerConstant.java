/*
 * Holds the view and presenter contracts of the functions-manager screen. Each presenter method
 * takes a map carrying circleId, and its result comes back through the matching queryUntreated
 * view method.
 */
package com.evterio.usercenter.functions;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.Map;

public class FunctionsManagerConstant {

    interface FunctionsManagerView extends BaseView {

        void queryUntreatedDynamicCount(int count);

        void queryUntreatedCommentsCount(int count);

        void queryUntreatedMemberCount(int count);
    }

    interface IFunctionsManagerViewPresenter {

        void dynamicManagement(Map<String,String> map);

        void commentManagement(Map<String, String> map);

        void memberManagement(Map<String, String> map);
    }
}
