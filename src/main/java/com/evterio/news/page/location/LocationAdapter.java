/*
 * Binds each region to a single text label. A non-empty companyName is preferred. Otherwise the
 * label uses subLocality, falling back to locality when subLocality is empty.
 */
package com.evterio.news.page.location;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.LocationModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<LocationModel.DataBean, BaseViewHolder> {


    public LocationAdapter(int layoutResId, @Nullable List<LocationModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationModel.DataBean item) {
        TextView textView = helper.getView(R.id.location_name);
        String companName=item.getCompanyName();
        String context;
        if(TextUtils.isEmpty(item.getSubLocality())){
            context=item.getLocality();
        }else {
            context=item.getSubLocality();
        }
        // When companyName is empty, the place name is shown and "昆明市" is replaced by "云南省". For
        // example, an empty company and subLocality with locality "昆明市" shows "云南省". A null place
        // name shows an empty label.
        if(TextUtils.isEmpty(companName)){
            if("昆明市".equals(context)){
                context="云南省";
            }
            textView.setText(context == null ? "" : context);
        }else {
            textView.setText(companName);
        }

    }
}
