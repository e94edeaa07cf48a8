/*
 * Holds a list of report models that only grows by appending, and binds each one to a row inflated
 * from one layout, with its views cached in a ViewHolder. Binding renders the HTML text, a
 * relative time, the picture grid and the counts. Every view is set on each bind, so a recycled
 * row keeps nothing from its previous item.
 */
package com.evterio.ugc.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a UGC list: author, time, text, pictures and counts. In "myugc" every row is the user's
 * own, so the author line is left out.
 */
public class UgcListAdapter extends RecyclerView.Adapter<UgcListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Exposed through getmMessageList; callers that change it directly must notify the adapter
     * themselves.
     */
    private final List<UgcModel> mMessageList = new ArrayList<>();
    /**
     * Read at bind time, so a change reaches rows already on screen only after a refresh.
     */
    private String pageType;

    public UgcListAdapter(Context context) {
        this.context = context;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public List<UgcModel> getmMessageList() {
        return mMessageList;
    }

    /**
     * Appends a page; the list fragment clears the rows itself before a first page.
     */
    public void setmMessageList(List<UgcModel> list) {
        mMessageList.addAll(list);
        // A full refresh is done, even though rows were only added.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ugc_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UgcModel model = mMessageList.get(position);
        // Set on every bind, both ways, because rows are recycled.
        holder.author.setVisibility("myugc".equals(pageType) ? View.GONE : View.VISIBLE);
        ImageBinder.bindCircleImage(holder.head, model.getHeadUrl(), R.drawable.tx);
        holder.name.setText(model.getName());
        holder.time.setText(RelativeDateFormat.format(model.getPublishTime()));
        // A null HTML body clears the text.
        holder.content.setText(model.getContentHtml() == null ? null : Html.fromHtml(model.getContentHtml()));
        List<ImageInfo> images = new ArrayList<>();
        if (model.getMedias() != null) {
            // Each URL serves as both thumbnail and full image; a null media list gives no images.
            for (String url : model.getMedias()) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                images.add(info);
            }
        }
        // Hidden when empty. A fresh adapter is still set either way, replacing the one left from
        // the row's previous item.
        holder.images.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        holder.images.setAdapter(new NineGridViewClickAdapter(context, images));
        // With 12 likes and 3 comments this shows "赞 12  评论 3".
        holder.counts.setText("赞 " + model.getLikeNum() + "  评论 " + model.getCommentNum());
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    /**
     * Looks up each view once per created row, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final View author;
        final ImageView head;
        final TextView name;
        final TextView time;
        final TextView content;
        final NineGridView images;
        final TextView counts;

        ViewHolder(View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.ugc_item_author);
            head = itemView.findViewById(R.id.ugc_item_head);
            name = itemView.findViewById(R.id.ugc_item_name);
            time = itemView.findViewById(R.id.ugc_item_time);
            content = itemView.findViewById(R.id.ugc_item_content);
            images = itemView.findViewById(R.id.ugc_item_images);
            counts = itemView.findViewById(R.id.ugc_item_counts);
        }
    }
}
