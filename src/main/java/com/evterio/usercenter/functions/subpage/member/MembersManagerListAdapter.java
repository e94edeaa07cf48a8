/*
 * Binds one MemberModel to a member row, and the page number given at construction picks which of
 * three row styles is used. Every page shows the photo, name, fan count and a badge: the admin
 * icon for managers, else the VIP icon for identity 1, else none. Page 0 shows the muted marker
 * and the action icon, page 1 shows the apply time and a "通过" button, and page 2 shows a selected
 * button reading joined or invited from the status. Pages 0 and 1 register rightBtnLayout as a
 * clickable child, so taps on it reach the owning fragment's child-click listener.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MembersManagerListAdapter extends BaseQuickAdapter<MemberModel , BaseViewHolder> {

    /**
     * Matches the pager position, 0 to 2; any other value leaves the page-specific views as the
     * layout inflated them.
     */
    private int page;

    public MembersManagerListAdapter(int layoutResId, @Nullable List<MemberModel> data , int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberModel item) {
        ImageView headThumnail = helper.getView(R.id.headThumbnail);
        ImageView adminImage = helper.getView(R.id.adminImage);
        TextView banded = helper.getView(R.id.banned);
        View rightLayout = helper.getView(R.id.rightBtnLayout);
        ImageView action = helper.getView(R.id.actions);
        TextView inviteAndJoin = helper.getView(R.id.inviteAndJoin);
        TextView applyTime = helper.getView(R.id.apply_time);

        ImageBinder.bind(headThumnail, item.getMemberPhoto(), R.drawable.default_img);
        helper.setText(R.id.name, item.getMemberName());
        helper.setText(R.id.fansCount, "粉丝数: " + item.getFanCount());
        // Manager status wins, so a manager whose identity is also 1 shows the admin icon; every
        // branch sets visibility because a recycled holder keeps the last row's state.
        if(item.getIsManager() == 1){
            adminImage.setVisibility(View.VISIBLE);
            adminImage.setImageResource(R.drawable.uc_medianum_admin);
        }else if(item.getIdentity() == 1){
            adminImage.setVisibility(View.VISIBLE);
            adminImage.setImageResource(R.drawable.icon_vip);
        }else{
            adminImage.setVisibility(View.GONE);
        }

        if(page == 0){
            applyTime.setVisibility(View.GONE);
            action.setVisibility(View.VISIBLE);
            inviteAndJoin.setVisibility(View.GONE);
            // A speakStatus of 0 shows the muted marker and any other value hides it, the same
            // test the fragment's bottom menu uses to choose between muting and lifting the mute.
            if(item.getSpeakStatus() == 0){
                banded.setVisibility(View.VISIBLE);
            }else{
                banded.setVisibility(View.GONE);
            }
            // Managers get no right-hand button, so they can never be opened in the fragment's
            // bottom menu.
            if(item.getIsManager() == 1){
                rightLayout.setVisibility(View.GONE);
            }else{
                rightLayout.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.rightBtnLayout);
        }else if (page == 1){
            rightLayout.setVisibility(View.VISIBLE);
            applyTime.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);
            banded.setVisibility(View.GONE);
            inviteAndJoin.setVisibility(View.VISIBLE);
            inviteAndJoin.setSelected(false);
            inviteAndJoin.setText("通过");
            // Concatenating with an empty string makes the formatted time a String for setText.
            applyTime.setText(""+ RelativeDateFormat.format(item.getCtime()));
            helper.addOnClickListener(R.id.rightBtnLayout);
        }else if (page == 2){
            rightLayout.setVisibility(View.VISIBLE);
            applyTime.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            banded.setVisibility(View.GONE);
            inviteAndJoin.setVisibility(View.VISIBLE);
            inviteAndJoin.setSelected(true);
            if(item.getStatus() == 1){
                inviteAndJoin.setText("已加入");
            }else{
                inviteAndJoin.setText("已邀请");
            }
        }
    }
}
