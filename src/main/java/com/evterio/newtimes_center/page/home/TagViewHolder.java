/*
 * Caches one tag item's text and image views, found by id once when the holder is built, so later
 * RecyclerView rebinds skip the lookup.
 */
package com.evterio.newtimes_center.page.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.newtimes_center.R;

public class TagViewHolder extends RecyclerView.ViewHolder {
    TextView tvTag;
    ImageView ivTag;

    public TagViewHolder(View itemView) {
        super(itemView);
        tvTag = itemView.findViewById(R.id.tv_tag);
        ivTag = itemView.findViewById(R.id.iv_tag);
    }
}
