/*
 * The presenter takes a ready JSON body string; the view receives the order list or, via BaseView,
 * an error.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;

import java.util.List;

public interface MyOrderContract {

    interface MyOrderView extends BaseView {
        void queryOrderListSuccess(List<DispatchOrderInfo> list);
    }

    interface IMyOrderPresenter {
        void queryMyOrderList(String body);
    }
}
