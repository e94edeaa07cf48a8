package com.evterio.news.page.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of CommentView for a comment list. The delete button of each row carries its index as tag
 * and goes to the listener set here.
 */
public class CommentDetailAdapter extends RecyclerView.Adapter<CommentDetailAdapter.CommentHolder> {

    private final List<CommentInfo> comments = new ArrayList<>();
    private View.OnClickListener listener;
    private boolean self;

    public List<CommentInfo> getComments() {
        return comments;
    }

    /**
     * Appends a loaded page; a first page is shown after clearing getComments().
     */
    public void setComments(List<CommentInfo> page) {
        comments.addAll(page);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(new CommentView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        CommentView view = (CommentView) holder.itemView;
        view.setData(comments.get(position));
        // setSelf only hides, so a recycled row starts from a visible delete button.
        view.getDelete().setVisibility(View.VISIBLE);
        view.setSelf(self);
        view.getDelete().setTag(position);
        view.getDelete().setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        CommentHolder(View itemView) {
            super(itemView);
        }
    }
}
