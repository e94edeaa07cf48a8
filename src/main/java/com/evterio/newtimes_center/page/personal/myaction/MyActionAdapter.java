/*
 * Fills one activity row of a BaseQuickAdapter list from an ActionInfo. The state label comes from
 * typeName rather than the item, so setTypeName must run before rows bind.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds one activity row; the tab's name gives the state shown on every row.
 */
public class MyActionAdapter extends BaseQuickAdapter<ActionInfo, BaseViewHolder> {

    /**
     * Null until setTypeName is called.
     */
    private String typeName;

    public MyActionAdapter(int layoutResId, @Nullable List<ActionInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the value, so rows that are already bound keep their old label until they are
     * bound again.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionInfo item) {
        ImageView thumb = helper.getView(R.id.item_action_thumb);
        ImageBinder.bind(thumb, item.getThumbnail(), R.drawable.default_img);
        helper.setText(R.id.item_action_name, item.getName());
        helper.setText(R.id.item_action_time, item.getStartTime());
        helper.setText(R.id.item_action_address, item.getAddress());
        // Example: typeName "已报名" gives "待开始"; "已开始", null or any other text gives "已开始".
        helper.setText(R.id.item_action_state, "已报名".equals(typeName) ? "待开始" : "已开始");
    }
}
