package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the comment detail: type 1 is the comment itself, type 2 one reply. A reply's delete
 * button carries the row position as its tag and goes to the listener.
 */
public class NewCommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DetailItemModel> mMessageList;
    private View.OnClickListener listener;

    public NewCommentDetailAdapter(Context context) {
        this.context = context;
    }

    public List<DetailItemModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * Appends to the adapter's own list: the caller's list is reused for the next page, and page 1
     * replaces the rows because the caller clears them first.
     */
    public void setmMessageList(List<DetailItemModel> list) {
        getmMessageList().addAll(list);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getmMessageList().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = new CommentDetailHeaderView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = new CommentView(context);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailItemModel model = getmMessageList().get(position);
        if (holder.itemView instanceof CommentDetailHeaderView) {
            ((CommentDetailHeaderView) holder.itemView).setData(model.getCommentInfo());
        } else {
            CommentView commentView = (CommentView) holder.itemView;
            commentView.setData(model.getCommentInfo());
            commentView.setSelf(false);
            commentView.getDelete().setTag(position);
            commentView.getDelete().setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return getmMessageList().size();
    }
}
