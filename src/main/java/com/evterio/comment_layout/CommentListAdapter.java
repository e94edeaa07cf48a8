package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Comment rows: avatar, name, text (a reply names whom it answers), time, a reply button and a
 * delete button. The reply button shows the reply count when there are replies (unless
 * setHasReply(false)) and posts a BeComment for this comment on the EventBus. Delete shows for the
 * user's own comments, or for all of them with setSelf(true); its clicks go to the
 * OnItemChildClickListener.
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    private final Context context;
    private boolean self;
    private boolean hasReply = true;

    public CommentListAdapter(int layoutResId, @Nullable List<CommentInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentInfo item) {
        ImageBinder.bindCircleImage(helper.getView(R.id.thumbnail), item.getDoCommentPortrait(), R.drawable.default_img);
        helper.setText(R.id.name, item.getDoCommentName());
        String content = item.getContent();
        if (!TextUtils.isEmpty(item.getBeCommentedName())) {
            content = context.getString(R.string.comment_reply_to, item.getBeCommentedName(), content);
        }
        helper.setText(R.id.content, content);
        helper.setText(R.id.time, RelativeDateFormat.formatRoad(item.getCtime()));
        boolean mine = IService.getService(IUserData.class).getUserId().equals(item.getDoCommentId());
        helper.getView(R.id.delete).setVisibility(self || mine ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.delete);
        TextView reply = helper.getView(R.id.reply);
        int replies = item.getSubordinateQualifiedNum();
        reply.setText(hasReply && replies > 0 ? context.getString(R.string.comment_reply_count, replies)
                : context.getString(R.string.comment_reply));
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeComment beComment = new BeComment();
                beComment.setPid(item.getCommentId());
                beComment.setBeCommentedId(item.getDoCommentId());
                beComment.setBeCommentedName(item.getDoCommentName());
                EventBus.getDefault().post(beComment);
            }
        });
    }
}
