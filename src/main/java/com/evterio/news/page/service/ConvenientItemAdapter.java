/*
 * Binds one service entry in the nested grid: its name goes into the text view and its thumbnail
 * URL is loaded by Glide into the icon view.
 */
package com.evterio.news.page.service;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConvenientItemAdapter extends BaseQuickAdapter<ConvenientBean.DataBean.ResultsBean, BaseViewHolder> {

    public ConvenientItemAdapter(int layoutResId, @Nullable List<ConvenientBean.DataBean.ResultsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder item, ConvenientBean.DataBean.ResultsBean data) {
        // A null name is shown as an empty string, so setText is never handed null.
        item.setText(R.id.item_name, data.getName() == null ? "" : data.getName());
        Glide.with(item.itemView.getContext()).load(data.getThumbnailUrl())
                .into((ImageView) item.getView(R.id.item_icon));
    }
}
