/*
 * Binds each MyFansInfo to a row: a circular avatar with a default image, the fan name, and ctime
 * formatted by RelativeDateFormat.
 */
package com.evterio.usercenter.myfans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;

import java.util.List;

/**
 * One follower row: avatar, name and when the follow began.
 */
public class MyFansAdapter extends BaseQuickAdapter<MyFansInfo, BaseViewHolder> {

    public MyFansAdapter(int layoutResId, List<MyFansInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFansInfo item) {
        ImageBinder.bindCircleImage(helper.getView(R.id.headThumbnail), item.getThumbnail(), R.drawable.default_img);
        helper.setText(R.id.name, item.getFansName());
        // ctime is passed to RelativeDateFormat as the server sent it; the text shown depends on
        // that formatter.
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
    }
}
