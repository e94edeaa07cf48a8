/*
 * Adapts a list of Model entries to RecyclerView rows, each showing the entry's H5LinkInfo as a
 * picture, name and remark, and opening its outer URL in WebViewActivity on tap. setModels and
 * getModels share one list. The first setModels keeps the caller's list itself and later calls
 * append to it, while getModels creates an empty list on demand. onBindViewHolder reads positions
 * from that list, and getItemCount reports its size or zero while there is none.
 */
package com.evterio.news.page.list.items.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.htmlcontent.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  大图的方式
 */
public class H5LinkGovernmentAdapter extends RecyclerView.Adapter<H5LinkGovernmentAdapter.SmallViewHolder>  {

    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            // 追 加 操 作
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout attributes on the item's XML root are not
        // applied here.
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_government_item, null);
        SmallViewHolder holder = new SmallViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        // rl_item must sit inside a LinearLayout or this cast fails. Positions 0 and 1 get a 20dp
        // top margin and every later position gets 28dp, e.g. position 2 gets 28dp. The margin is
        // set on every bind because holders are reused across positions.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.rlItem.getLayoutParams();
        if (position == 0 || position == 1) {
            layoutParams.topMargin = DPUtils.dp2px(20);
        } else {
            layoutParams.topMargin = DPUtils.dp2px(28);
        }
        holder.rlItem.setLayoutParams(layoutParams);
        // Each Model must carry an H5LinkInfo. Its name labels the row and becomes the web page
        // title on tap.
        H5LinkInfo h5LinkInfo = models.get(position).getH5LinkInfo();
        if (UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        } else {
            ImageBinder.bind(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        }
        holder.type.setText(h5LinkInfo.getName());
        holder.itemTitle.setText(h5LinkInfo.getRemark());
        // A new listener is attached on each bind, replacing the one from the holder's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转
                WebViewActivity.launch(holder.itemView.getContext(), h5LinkInfo.getOuterUrl(), h5LinkInfo.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;
        private RelativeLayout rlItem;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            type = itemView.findViewById(R.id.type);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }
}
