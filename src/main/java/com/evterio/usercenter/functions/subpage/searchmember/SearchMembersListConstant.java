package com.evterio.usercenter.functions.subpage.searchmember;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.FansInfo;

import java.util.List;

/**
 * Contract between the member search list and its presenter; each request takes a JSON body.
 */
public class SearchMembersListConstant {
    interface SearchMembersListView extends BaseView {
        void queryFansSuccess(List<FansInfo> list);

        void inviteComplete(boolean isSuccess);
    }

    interface ISearchMembersListPresenter {
        void queryV2Fans4page(String params);

        void invitCircleMember(String params);
    }
}
