/*
 * Binds the rows of a ranked member list. The row's position picks its rank badge, and each row
 * shows a photo, a VIP mark, the name, the fan count, a short intro and a follow button. Row
 * clicks, follow clicks and a signal that the last row was bound go to the CallBack set by the
 * owner. The owner does the network work and later calls updateFocusBgAndTextColor to change the
 * row in place.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MastersAdapter extends BaseQuickAdapter<MemberModel, BaseViewHolder> {

    /**
     * May be null; each use checks it first.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public MastersAdapter(int layoutResId, @Nullable List<MemberModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberModel item) {
        ImageView ranking_image = helper.getView(R.id.item_ranking_icon);
        TextView tv_ranking = helper.getView(R.id.tv_ranking);
        ImageView item_image = helper.getView(R.id.item_image);
        ImageView icon_vip = helper.getView(R.id.item_icon_vip);
        TextView item_name = helper.getView(R.id.item_name);
        TextView item_fans_num = helper.getView(R.id.item_fans_num);
        TextView item_intro = helper.getView(R.id.item_intro);
        TextView item_follow_status = helper.getView(R.id.item_follow_status);

        ImageBinder.bindCircleImage(item_image,item.getMemberPhoto(),R.drawable.default_img);
        int adapterPosition = helper.getAdapterPosition();
        // Positions 0 to 2 show medal images. From position 3 on, a number one higher than the
        // position is shown, so position 3 shows 4. Each branch sets both views because a recycled
        // row keeps its earlier visibility.
        switch (adapterPosition) {
            case 0:
                ranking_image.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ranking_image.setImageResource(R.drawable.item_first_medal);
                break;
            case 1:
                ranking_image.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ranking_image.setImageResource(R.drawable.item_second_medal);
                break;
            case 2:
                ranking_image.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                ranking_image.setImageResource(R.drawable.item_thrid_medal);
                break;
            default:
                ranking_image.setVisibility(View.GONE);
                tv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setText(""+(adapterPosition+1));
                break;
        }
      // Only identity 1 shows the VIP mark.
      if (item.getIdentity() == 1){
        icon_vip.setVisibility(View.VISIBLE);
      } else {
        icon_vip.setVisibility(View.GONE);
      }
        item_name.setText(item.getMemberName());
        item_fans_num.setText("粉丝：" + item.getFanCount() + "人");

        String userDesc = item.getUserDesc();
        // Descriptions longer than 10 characters are cut. A 14-character text shows its first 10
        // characters plus "...". An empty description clears item_intro.
        if (!TextUtils.isEmpty(userDesc)) {
            if (userDesc.length() > 10) {
                item_intro.setText(userDesc.substring(0, 10) + "...");
            } else {
                item_intro.setText("" + item.getUserDesc());
            }
        } else {
            item_intro.setText("");
        }
        // Hides the follow button on the logged-in user's own row.
        if (item.getMemberId().equals(IService.getService(IUserData.class).getUserId())){
            item_follow_status.setVisibility(View.GONE);
        } else {
            item_follow_status.setVisibility(View.VISIBLE);
        }
        // isAttention 0 means not yet followed, so the button offers to follow and is selected.
        // Any other value shows the followed text and leaves the button unselected.
        if (item.getIsAttention() == 0){
            item_follow_status.setText("关注");
            item_follow_status.setSelected(true);
        } else {
            item_follow_status.setText("已关注");
            item_follow_status.setSelected(false);
        }
        // The listeners read the adapter position when clicked, not the bound one, so the callback
        // gets the row's current place.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.clickItem(item,helper.getAdapterPosition());
                }
            }
        });
        item_follow_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.clickFollow(item,helper.getAdapterPosition());
                }
            }
        });

        // Binding the last row asks the owner for the next page; the owner decides whether one
        // exists.
        if (adapterPosition == getItemCount() - 1){
            if (callBack != null){
                callBack.loadMoreData();
            }
        }
    }


    /**
     * 更新关注背景，颜色
     * @param isFocus
     * @param itemPosition
     */
    public void updateFocusBgAndTextColor(boolean isFocus, int itemPosition) {
        // Updates the cached model locally instead of reloading. A follow adds one fan and an
        // unfollow removes one, so 12 becomes 13 or 11. isAttention then becomes 1 or 0, and only
        // that row is notified, with a payload.
        MemberModel item = getData().get(itemPosition);
        if (isFocus) {

            //关注
            item.setFanCount(item.getFanCount() + 1);
            ToastUtils.show("关注成功");
        } else {
            //取消关注
            ToastUtils.show("取消关注");
            item.setFanCount(item.getFanCount() - 1);
        }
        item.setIsAttention(isFocus ? 1 : 0);
        //更新当前行
        notifyItemChanged(itemPosition, "attention");
    }

  /**
   * Implemented by the owning fragment. The positions passed are adapter positions taken at click
   * time.
   */
  public interface CallBack{
      void clickItem(MemberModel item, int adapterPosition);
      void clickFollow(MemberModel item, int adapterPosition);
      void loadMoreData();
  }

}
