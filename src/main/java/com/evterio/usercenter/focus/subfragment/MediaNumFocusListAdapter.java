/*
 * Binds each followed media account row, sends the follow toggle and repaints a row when its
 * result arrives. The rows live in one list owned by the adapter. The list screen reads and
 * appends to that list through getDatas and setDatas, and result callbacks find their row again in
 * it. A follow call needs a signed-in user, otherwise the login screen opens instead.
 */
package com.evterio.usercenter.focus.subfragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MediaNumFocusInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.evterio.usercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the followed media accounts. A tap opens the account and records this list's page key
 * and the row, so the list can patch the row's follow state on return. The row's button unfollows
 * and follows again through the media number page's calls, and the row keeps the result.
 */
public class MediaNumFocusListAdapter extends RecyclerView.Adapter<MediaNumFocusListAdapter.Holder> {
    private final List<MediaNumFocusInfo> datas = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so callers that clear or edit it must notify the adapter
     * themselves.
     */
    public List<MediaNumFocusInfo> getDatas() {
        return datas;
    }

    /** Appends a page; the list clears its rows itself before page 1. */
    public void setDatas(List<MediaNumFocusInfo> page) {
        // Does not notify, so the caller must call a notify method after appending.
        datas.addAll(page);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_myfocus_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaNumFocusInfo info = datas.get(position);
        ImageBinder.bindCircleImage(holder.image, info.getThumbnail(), R.drawable.default_img);
        holder.name.setText(info.getColorfulCloudName());
        // The button is selected when not followed, so the selected style marks the follow action,
        // and its text switches between the followed and follow labels.
        holder.focus.setSelected(!info.isFocus());
        holder.focus.setText(info.isFocus() ? "已关注" : "关注");
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", info.get_id());
            bundle.putString("FANS_ID", info.getFansId());
            // Page key and position are set before the launch so a follow change on the detail
            // page can be matched to this list and row. getAdapterPosition is read at tap time,
            // not bind time.
            FocusStateChageUtil.getInstance().setPage("medianum");
            FocusStateChageUtil.getInstance().setPosition(holder.getAdapterPosition());
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        });
        holder.focus.setOnClickListener(v -> {
            // Checked on each tap, so a login made after binding takes effect.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            // Each tap gets a fresh api object. Its listener holds this row's info, not a
            // position, so the result can still find the row after the list shifts.
            MediaNumberDetailApi api = new MediaNumberDetailApi(info.get_id(), info.getFansId());
            api.setDetailDataListener(new FocusResult(info));
            // The current state picks the call: a followed account is unfollowed, any other is
            // followed.
            if (info.isFocus()) {
                api.cancelFocus();
            } else {
                api.addFocus();
            }
        });
    }

    /** Only the follow results matter to a row; a failed call leaves it as it was. */
    private class FocusResult implements MediaNumberDetailApi.DetailDataListener {
        private final MediaNumFocusInfo info;

        FocusResult(MediaNumFocusInfo info) {
            this.info = info;
        }

        @Override
        public void focusStatus(boolean isFocus, boolean add) {
            // The add flag is stored as the row's new state; the isFocus argument is not read.
            info.setFocus(add);
            // The row is looked up when the result arrives. -1 means it is no longer in the list,
            // e.g. after a reload, and nothing is redrawn.
            int position = datas.indexOf(info);
            if (position > -1) {
                notifyItemChanged(position);
            }
        }

        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo result, boolean isFirst) {
        }

        @Override
        public void onDetailInfoFail(boolean isFirst) {
        }

        @Override
        public void onDetailInfoImgSuccess(MediaNumberDetailInfo result) {
        }

        @Override
        public void onListSuccess(int currentPage, List<DynamicInfo> results) {
        }

        /**
         * A failed follow or unfollow leaves the row's state and button unchanged.
         */
        @Override
        public void focusFail() {
        }

        @Override
        public void cancelFocusFail() {
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView focus;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            name = itemView.findViewById(R.id.mediaNumName);
            focus = itemView.findViewById(R.id.focusBtn);
            // The row layout's description and fan count fields are hidden for this list.
            itemView.findViewById(R.id.mediaNumDesc).setVisibility(View.GONE);
            itemView.findViewById(R.id.fansCount).setVisibility(View.GONE);
        }
    }
}
