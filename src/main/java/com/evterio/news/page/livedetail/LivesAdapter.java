/*
 * Shows a horizontal strip of live items, each a fixed-width thumbnail, and hides the video icon
 * on any item flagged as selected. Data is set through setLives and read through getLives, and
 * getItemCount reports 0 until a list exists. Clicking an item clears the selected flag on every
 * item, redraws all rows and then passes the clicked position and item to the registered listener.
 * This adapter never sets a flag to true itself, so which item appears selected depends on code
 * outside it.
 */
package com.evterio.news.page.livedetail;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.ArrayList;
import java.util.List;

public class LivesAdapter extends RecyclerView.Adapter<LivesAdapter.LiveViewHolder>{
    private List<LiveInfoModel.LivesBean> lives;

    /**
     * Creates an empty list on first access so callers never receive null. Once it has run,
     * getItemCount counts this list instead of returning 0.
     */
    public List<LiveInfoModel.LivesBean> getLives() {
        if (null == lives)
            lives = new ArrayList<>();
        return lives;
    }

    /**
     * The first call keeps a reference to the given list itself, so later changes to that list
     * show up here. Every later call appends to the held list instead of replacing it, so calling
     * it twice with the same two items yields four rows.
     */
    public void setLives(List<LiveInfoModel.LivesBean> lives) {
        if (this.lives == null) {
            this.lives = lives;
        } else {
            Log.e("TAG", "lives.size" + lives.size());
            this.lives.addAll(lives);
        }

    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = View.inflate(viewGroup.getContext(), R.layout.fehome_livedetail_live_item_layout , null);
        // The view is inflated with no parent and so has no layout params of its own. This sets a
        // 112dp width and a height that fills the strip.
        v.setLayoutParams(new ViewGroup.LayoutParams(DPUtils.dp2px(112), ViewGroup.LayoutParams.MATCH_PARENT));
        LiveViewHolder holder = new LiveViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder liveViewHolder, int i) {
        final LiveInfoModel.LivesBean livesBean = lives.get(i);
        // Selected items hide the play icon and all others show it. The icon is set on every bind
        // because recycled holders keep their last visibility.
        if (livesBean.isSelected())
            liveViewHolder.icon_video.setVisibility(View.GONE);
        else
            liveViewHolder.icon_video.setVisibility(View.VISIBLE);
        ImageBinder.bind(liveViewHolder.picView, livesBean.getThumbnail(), R.drawable.default_img);
        // The bind-time index is copied into a final local so the anonymous click listener can
        // capture it along with livesBean.
        final int position = i;
        liveViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (LiveInfoModel.LivesBean livesBean : lives) {
                    livesBean.setSelected(false);
                }
                // A full refresh is needed because any row may have just lost its selected state.
                notifyDataSetChanged();
                if (listener != null)
                    listener.onItemOnclick(position, livesBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives != null ? lives.size() : 0;
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private ImageView icon_video;

        public LiveViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.picView);
            icon_video = itemView.findViewById(R.id.icon_video);
        }
    }

    private OnItemOnClickListener listener;

    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemOnClickListener {
        void onItemOnclick(int position, LiveInfoModel.LivesBean liveModel);
    }
}
