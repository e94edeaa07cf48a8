/*
 * Lists live items, each shown in an ItemBigPicView bound with source "2" and type "list".
 * setModels keeps the first list it is given as the backing list and appends later pages to it,
 * and getModels creates an empty list on first use so callers can clear it.
 */
package com.evterio.news.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.list.items.ItemBigPicView;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {
    private List<LiveInfoModel> liveInfoModels;

    public void setModels(List<LiveInfoModel> liveInfoModels) {
        if (this.liveInfoModels == null) {
            this.liveInfoModels = liveInfoModels;
        } else {
            this.liveInfoModels.addAll(liveInfoModels);
        }
    }

    public List<LiveInfoModel> getModels() {
        if (liveInfoModels == null) {
            liveInfoModels = new ArrayList<>();
        }
        return liveInfoModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBigPicView itemView = new ItemBigPicView(parent.getContext());
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemBigPicView itemBigPicView = (ItemBigPicView) holder.itemView;
        LiveInfoModel liveInfoModel = liveInfoModels.get(position);
        itemBigPicView.setSrc("2");
        itemBigPicView.setType("list");
        // Position is passed along with the model; the source and type are set before this call on
        // every bind.
        itemBigPicView.setLiveData(liveInfoModel, position);
    }

    @Override
    public int getItemCount() {
        return liveInfoModels == null ? 0 : liveInfoModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
