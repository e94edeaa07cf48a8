/*
 * Binds each FansInfo from a member search onto a member row layout. Every management widget of
 * that row is hidden, and one invite label is shown; its text and selected state follow the user's
 * circle status. Taps on rightBtnLayout are reported through the adapter's child click listener.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;

import java.util.List;

/**
 * One found user on the member row layout: "邀请" while the user can be invited (status "2"),
 * otherwise what the user already is in the circle.
 */
public class SearchMembersListAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public SearchMembersListAdapter(int layoutResId, List<FansInfo> data, int page) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        ImageBinder.bind(helper.getView(R.id.headThumbnail), item.getHeadimgurl(), R.drawable.default_img);
        helper.setText(R.id.name, item.getName());
        // The admin badge view is reused for a VIP icon, shown only when identity is 1.
        ImageView badge = helper.getView(R.id.adminImage);
        badge.setImageResource(R.drawable.icon_vip);
        badge.setVisibility(item.getIdentity() == 1 ? View.VISIBLE : View.GONE);
        // Rows are recycled, so each widget this list does not use is hidden on every bind.
        helper.getView(R.id.banned).setVisibility(View.GONE);
        helper.getView(R.id.fansCount).setVisibility(View.GONE);
        helper.getView(R.id.apply_time).setVisibility(View.GONE);
        helper.getView(R.id.actions).setVisibility(View.GONE);
        TextView invite = helper.getView(R.id.inviteAndJoin);
        invite.setVisibility(View.VISIBLE);
        // Status "2" gives "邀请" and an unselected label. Status "1" gives "已加入" and a selected
        // label. Any other value, null included, gives "已邀请" and a selected label.
        boolean invitable = "2".equals(item.getCircleStatus());
        invite.setSelected(!invitable);
        invite.setText(invitable ? "邀请" : "1".equals(item.getCircleStatus()) ? "已加入" : "已邀请");
        // Handlers must check rightBtnLayout, not inviteAndJoin, to catch this tap.
        helper.addOnClickListener(R.id.rightBtnLayout);
    }
}
