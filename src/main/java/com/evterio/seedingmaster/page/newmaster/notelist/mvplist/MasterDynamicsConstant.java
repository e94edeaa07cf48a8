/*
 * Declares what a circle's member header and dynamics screen exchanges: the presenter sends
 * requests built from a body string, and the view gets back either the circle's members or a list
 * of dynamics.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The contract of a circle's dynamics list under its member header.
 */
public interface MasterDynamicsConstant {

    interface MasterDynamicView extends BaseView {
        void queryMastersSuccess(List<MemberModel> memberModels);

        void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfos);
    }

    interface IMasterDymicPresenter {
        void listCircleMember(String body);

        void getDynamicsOfCircleByOrder(String body);

        void getDynamicsByCompanyGroup(String body);
    }
}
