/*
 * Binds each result of the horizontal TV list to an item view and loads its list image with Glide.
 * The name given at construction sets the style for every item: "电视" gives a center-cropped image
 * with rounded corners and hides iv_bg. Any other name gives a circular crop and shows iv_bg.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.ui.image.GlideCircleTransform;
import com.evterio.base.ui.image.GlideRoundTransform;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvAdapterHor extends BaseQuickAdapter<TvHorListModel.DataBean.ResultsBean, BaseViewHolder> {


    /**
     * Compared with "电视" on every bind; it is set once in the constructor and never changed.
     */
    private String name;

    public TvAdapterHor(int res, @Nullable List<TvHorListModel.DataBean.ResultsBean> data,String name) {
        super(res, data);
        this.name=name;
    }

    @Override
    protected void convert(BaseViewHolder helper, TvHorListModel.DataBean.ResultsBean item) {
        // New options are built for each bind, so one item's transform is never applied to another
        // item.
        RequestOptions options=new RequestOptions();
        if ("电视".equals(name)){
            options.centerCrop().transform(new GlideRoundTransform(helper.itemView.getContext(), 5));
            helper.getView(R.id.iv_bg).setVisibility(View.GONE);
        }else{
            options.centerCrop().transform(new GlideCircleTransform(helper.itemView.getContext()));
            helper.getView(R.id.iv_bg).setVisibility(View.VISIBLE);
        }
        // item_tv_img must be an ImageView in the item layout, or this cast throws.
        Glide.with(helper.itemView.getContext()).load(item.getListImg()).apply(options).into((ImageView) helper.getView(R.id.item_tv_img));
    }
}
