/*
 * Binds the management entry rows; the layout and list come from the caller.
 */
package com.evterio.usercenter.functions;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.usercenter.R;

import java.util.List;

/**
 * One entry row: the name and, while items wait, their number.
 */
public class FunctionsManagerAdapter extends BaseQuickAdapter<FunctionsModel, BaseViewHolder> {

    public FunctionsManagerAdapter(int layoutResId, List<FunctionsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionsModel item) {
        helper.setText(R.id.name, item.getName());
        // The count text is set even when zero, but the view shows only when num is above 0, e.g.
        // 3 shows "3" and 0 shows nothing.
        helper.setText(R.id.num, String.valueOf(item.getNum()));
        helper.getView(R.id.num).setVisibility(item.getNum() > 0 ? View.VISIBLE : View.GONE);
    }
}
