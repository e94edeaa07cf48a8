/*
 * Adapts a list of MediaNumInfo accounts to RecyclerView rows showing an avatar, nickname and
 * follower count, and opens the account's detail screen through Router on tap. The first setModels
 * keeps the caller's list, and later calls append to it. getModels creates an empty list on
 * demand, and getItemCount reports zero until a list exists. Each row's click listener captures
 * its own MediaNumInfo, so taps use the item bound at that moment.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemColorfulAdapter extends RecyclerView.Adapter<ItemColorfulAdapter.ColorfulViewHolder> {
    private List<MediaNumInfo> mediaNumInfos;

    public ItemColorfulAdapter() {
    }

    public List<MediaNumInfo> getModels() {
        if (mediaNumInfos == null) {
            mediaNumInfos = new ArrayList<>();
        }
        return mediaNumInfos;
    }

    public void setModels(List<MediaNumInfo> mediaNumInfos) {
        if (this.mediaNumInfos == null) {
            this.mediaNumInfos = mediaNumInfos;
        } else {
            // 追 加 操 作
            this.mediaNumInfos.addAll(mediaNumInfos);
        }
    }

    @Override
    public ColorfulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout attributes on the item's root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_colorful_view_layout, null);
        ColorfulViewHolder viewHolder = new ColorfulViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ColorfulViewHolder holder, int position) {
        final MediaNumInfo mediaNumInfo = mediaNumInfos.get(position);
        // The avatar is only bound when a thumbnail exists. Otherwise the image view shows the
        // default_img placeholder.
        if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail())) {
            // Only a lowercase or fully uppercase .gif suffix selects the animated loader, so
            // "a.Gif" goes to bind instead. The GIF path passes 0 as its placeholder rather than
            // default_img.
            if (mediaNumInfo.getThumbnail().endsWith(".gif") || mediaNumInfo.getThumbnail().endsWith(".GIF")) {
                ImageBinder.bindGifFromNet(holder.masterImage, mediaNumInfo.getThumbnail(), 0);
            } else {
                ImageBinder.bind(holder.masterImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
            }
        } else {
            holder.masterImage.setImageResource(R.drawable.default_img);
        }
        holder.masterName.setText(mediaNumInfo.getNickname());
        // focusCountTop is hidden and focusCount shown on every bind, so a reused holder always
        // uses the lower count view. The count is followed by 粉丝, e.g. 120 becomes "120粉丝".
        holder.focusCountTop.setVisibility(View.GONE);
        holder.focusCount.setVisibility(View.VISIBLE);
        holder.focusCount.setText(mediaNumInfo.getVolumeOfFollowed() + "粉丝");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the account id under MEDIA_NUM_ID and the fan id
                // under FANS_ID.
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                Router.launchMediaNumDetailActivity(v.getContext(), bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until a list is set through setModels or created by getModels.
        return mediaNumInfos == null ? 0 : mediaNumInfos.size();
    }


    public class ColorfulViewHolder extends RecyclerView.ViewHolder {
        private ImageView masterImage;
        private TextView masterName;
        private TextView focusCountTop;
        private TextView focusCount;

        public ColorfulViewHolder(View itemView) {
            super(itemView);
            masterImage = itemView.findViewById(R.id.masterImage);
            masterName = itemView.findViewById(R.id.masterName);
            focusCountTop = itemView.findViewById(R.id.fansCount1);
            focusCount = itemView.findViewById(R.id.fansCount);
        }
    }
}
