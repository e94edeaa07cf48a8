package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.model.DetailItemModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A note's detail rows: the note itself (type 1: a post, or a dynamic) and its comments (type 2),
 * each in a NoteItemView. A tap on a comment the user may delete (their own, or any on their own
 * note) goes to the listener with the row position as the view's tag; a tap on another's comment
 * posts a BeComment to reply to it.
 */
public class NoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<DetailItemModel> mMessageList = new ArrayList<>();
    private int type;
    private boolean self;
    private View.OnClickListener listener;

    public NoteDetailAdapter(Context context) {
        this.context = context;
    }

    public List<DetailItemModel> getmMessageList() {
        return mMessageList;
    }

    /** Appends; callers clear getmMessageList() first to replace the rows. */
    public void setmMessageList(List<DetailItemModel> list) {
        mMessageList.addAll(list);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new NoteItemView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteItemView itemView = (NoteItemView) holder.itemView;
        DetailItemModel row = mMessageList.get(position);
        if (row.getType() == 1) {
            itemView.setLabelType(type);
            if (row.getUgcModel() != null) {
                itemView.setPostData(row.getUgcModel());
            } else {
                itemView.setDynamic(row.getDynamicInfo());
            }
            itemView.setOnClickListener(null);
            return;
        }
        final CommentInfo comment = row.getCommentInfo();
        itemView.setCommentData(comment, String.valueOf(type));
        itemView.setTag(position);
        String userId = IService.getService(IUserData.class).getUserId();
        if (self || userId.equals(comment.getDoCommentId())) {
            itemView.setOnClickListener(listener);
        } else {
            itemView.setOnClickListener(v -> {
                BeComment beComment = new BeComment();
                beComment.setPid(comment.getCommentId());
                beComment.setBeCommentedId(comment.getDoCommentId());
                beComment.setBeCommentedName(comment.getDoCommentName());
                EventBus.getDefault().post(beComment);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }
}
