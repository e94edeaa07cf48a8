/*
 * Pairs the member list's view callbacks with its presenter calls. The follow call carries the
 * direction and the row position. The success callback gets both back, while the failure callback
 * gets only the direction.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

/**
 * The contract of the ranked member list with its follow buttons.
 */
public interface MastersConstant {

    interface MastersView extends BaseView {
        void queryMastersSuccess(List<MemberModel> models);

        void addOrCancelFocusSuccess(boolean isfocus, int itemPosition);

        void addOrCancelFocusFail(boolean isfocus);
    }

    interface IMasterDymicPresenter {
        void listCircleMember(String params);

        void addOrCancelFocus(String params, boolean addFocus, int postion);

        void addPv(String id, String name);
    }
}
