/*
 * Defines the contract between the member-list screen and its presenter: each presenter method
 * takes the request parameters as a JSON string, and each view method receives the outcome of one
 * of those requests.
 */
package com.evterio.usercenter.functions.subpage.member;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

public class MembersManagerListConstant {
    interface MembersManagerListView extends BaseView{
        void queryManagerMembersSuccess(List<MemberModel> memberModels);

        void forbindenStatusUpdate(int status);

        void removeMemberSuccess(boolean success);

        void agreeMemberSuccess(int success);
    }

    interface IMembersManagerListPresenter{
        void listCircleMember(String params);

        void forbidenSpeak(String params);

        void relieveForbidenSpeak(String params);

        void removeMember2Circle(String params);

        void agreeMember2Circle(String params);
    }
}
