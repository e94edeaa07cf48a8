/*
 * Shows a list of tags in a RecyclerView, each row an icon and a label inflated from
 * item_times_tag, and reports the tapped tag through an optional callback. The list starts empty
 * and is replaced as a whole by setmList.
 */
package com.evterio.newtimes_center.page.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TagBean;

import java.util.ArrayList;
import java.util.List;

public class NewTimesTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
    private Context context;
    private List<TagBean> mList;
    private ClickCallback clickCallback;

    public NewTimesTagAdapter(Context context) {
        this.context = context;
        this.mList = new ArrayList<>();
    }

    public interface ClickCallback {
        void clickItem(TagBean tagBean);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_times_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // The click listener is rebuilt on every bind, so a recycled holder always reports the
        // bean for its current position.
        TagBean bean = mList.get(position);
        holder.tvTag.setText(bean.getTvTag());
        // getBitmap supplies a drawable resource id, not a bitmap object.
        holder.ivTag.setImageResource(bean.getBitmap());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a callback is set are ignored.
                if (clickCallback != null) {
                    clickCallback.clickItem(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setmList(List<TagBean> mList) {
        // The caller's list is kept by reference and every row is refreshed. Later changes to that
        // same list need another notify.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
