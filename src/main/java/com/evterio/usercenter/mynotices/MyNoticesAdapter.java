/*
 * Binds each CircleModel invitation to a row: the circle thumbnail with a default image, and an
 * invite sentence built around the circle name.
 */
package com.evterio.usercenter.mynotices;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * One circle invitation: the circle and an accept button, whose taps go to the child listener.
 */
public class MyNoticesAdapter extends BaseQuickAdapter<CircleModel, BaseViewHolder> {

    public MyNoticesAdapter(int layoutResId, List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        ImageBinder.bind(helper.getView(R.id.headThumbnail), item.getThumbnail(), R.drawable.default_img);
        // For a circle named X the text reads 邀请您加入圈子「X」.
        helper.setText(R.id.name, "邀请您加入圈子「" + item.getCircleName() + "」");
        // Taps on agreeBtn reach the adapter's child click listener, which acts on the invitation.
        helper.addOnClickListener(R.id.agreeBtn);
    }
}
