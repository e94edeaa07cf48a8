/*
 * Binds each DispatchOrderInfo into one list row by copying its four string fields into matching
 * text views. Nothing is formatted, so ctime and status appear exactly as the server sent them.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import android.support.annotation.Nullable;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds one order row: what was asked for, when, and its state.
 */
public class MyOrderAdapter extends BaseQuickAdapter<DispatchOrderInfo, BaseViewHolder> {

    /**
     * layoutResId must contain the four item_order views that convert writes to.
     */
    public MyOrderAdapter(int layoutResId, @Nullable List<DispatchOrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchOrderInfo item) {
        helper.setText(R.id.item_order_title, item.getTitle());
        helper.setText(R.id.item_order_content, item.getContent());
        helper.setText(R.id.item_order_time, item.getCtime());
        helper.setText(R.id.item_order_status, item.getStatus());
    }
}
