package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The contract of a circle's dynamics page: circle details, the user's membership, members and
 * the dynamics list, joining and leaving.
 */
public interface CircleDynamicsConstant {

    interface CircleDynamicView extends BaseView {
        void queryMastersSuccess(List<MemberModel> memberModels);

        void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicsModels);

        /**
         * @param hasUploadDynamics the user is a member and may post
         * @param isApply the user is no member yet
         * @param count the speak status, 0 when muted
         */
        void querySpeakStatusSuccess(boolean hasUploadDynamics, boolean isApply, int count);

        void queryCircleDetailsSuccess(CircleListInfo circleInfo);

        void queryApplyCircleMemberSuccess(int code);

        void exitCircleMemberSuccess(int code);
    }

    interface ICircleDynamicPresenter {
        void getCircleDetails(String circleId);

        void querySpeakStatus(String circleId);

        void listCircleMember(String body);

        void getDynamicsOfCircleByOrder(String body);

        void applyCircleMember(String body);

        void exitCircleMember(String body);
    }
}
