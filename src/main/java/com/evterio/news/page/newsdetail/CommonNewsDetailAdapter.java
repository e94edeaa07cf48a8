/*
 * Builds the scrolling news-detail page from a list of CommonDetailShowModel entries. Each entry's
 * getType value picks the row view: a web view, the middle section, or an article item. Any other
 * type gets a blank View. Only the web row and the article rows are bound here, from the stored
 * url and from each model's article data.
 */
package com.evterio.news.page.newsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsDetailAdapter extends RecyclerView.Adapter{

    private String url;
    private List<CommonDetailShowModel> showModels;

    /**
     * Redraws only position 0, so the page expects the web row at index 0; a web row anywhere else
     * keeps its old URL until it is bound again.
     */
    public void setUrl(String url) {
        this.url = url;
        notifyItemChanged(0);
    }

    /**
     * Creates an empty list the first time it is called, so callers can add models before
     * setShowModels is ever called.
     */
    public List<CommonDetailShowModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    public void setShowModels(List<CommonDetailShowModel> showModels) {
        this.showModels = showModels;
    }

    /**
     * Type codes other than the three listed produce a blank View, so unknown entries take up a
     * row with nothing in it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = null;
        // 4096: web detail, 4097: middle section, 4098: media number item
        if (viewType == 4096) {
            view = new NewDetailWebView(parent.getContext());
        } else if (viewType == 4097) {
            view = new CommonNewsDetailMiddleView(parent.getContext());
        } else if (viewType == 4098) {
            view = new ItemLeftTextRightPicView(parent.getContext());
        }else {
            view = new View(parent.getContext());
        }
        return new DetailViewHolder(view);
    }

    /**
     * Middle-section rows are not bound here, so they show only their inflated layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View  view = holder.itemView;
        if (view instanceof  NewDetailWebView) {
            ((NewDetailWebView)view).load(url);
        } else  if (view instanceof ItemLeftTextRightPicView) {
            ItemLeftTextRightPicView itemDataListLeftPicView = ((ItemLeftTextRightPicView) view);
            itemDataListLeftPicView.setData(showModels.get(position).getArticleModel(), position);
            itemDataListLeftPicView.setHideTime(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItemViewType never reads a null list.
        return showModels == null? 0: showModels.size();
    }

    class  DetailViewHolder extends  RecyclerView.ViewHolder {

        public DetailViewHolder(final View itemView) {
            super(itemView);
        }
    }

}
