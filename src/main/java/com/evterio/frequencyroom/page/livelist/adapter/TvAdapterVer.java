/*
 * Binds each location entry to an item view with a title and an icon loaded by Glide. The title is
 * the sub-locality, or the locality when the sub-locality is empty, and a result of "昆明市" is shown
 * as "云南省". The icon comes from the entry's URL, and the chuxiong mipmap is shown instead when the
 * URL is null or the load fails.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.frequencyroom.R;
import com.evterio.news.model.LocationModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvAdapterVer extends BaseQuickAdapter<LocationModel.DataBean, BaseViewHolder> {


    public TvAdapterVer(int res, @Nullable List<LocationModel.DataBean> data) {
        super(res, data);
    }

    private int[] icons = {R.mipmap.dali, R.mipmap.puer, R.mipmap.chuxiong, R.mipmap.yunnan, R.mipmap.tv_5, R.mipmap.tv_6, R.mipmap.tv_7, R.mipmap.tv_8};

    @Override
    protected void convert(BaseViewHolder helper, LocationModel.DataBean item) {

        String title="";
        // getSubLocality must not return null here. For example, sub-locality "" with locality "A"
        // gives the title "A", and any non-empty sub-locality wins.
        if (item.getSubLocality().equals("")){
            title= item.getLocality();
        }else{
            title=item.getSubLocality();
        }
        if ("昆明市".equals(title)){
            title="云南省";
        }
        helper.setText(R.id.item_tv_title, title);
        // fallback applies when the loaded URL is null and error applies when the load fails; both
        // show the same mipmap.
        RequestOptions options=new RequestOptions()
                .fallback(R.mipmap.chuxiong).error(R.mipmap.chuxiong);
        Glide.with(helper.itemView.getContext()).load(item.getUrl()).apply(options).into((ImageView) helper.getView(R.id.tv_icon));
    }
}
