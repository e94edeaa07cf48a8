/*
 * Renders one comment or reply row with avatar, name, time, admin badge, text, images and a delete
 * label, and lets the user start a reply. setData must run before a tap on the add button or a
 * setSelf(false) call, since both read the stored CommentInfo. Tapping add posts a BeComment on
 * the default EventBus that names this comment and its author. setSelf decides whether the delete
 * label shows, and the caller handles delete taps through getDelete.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.frequencyroom.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private ImageView thumbnail;
    private ImageView adminImage;
    private TextView name;
    private ImageView add;
    private TextView time;
    private TextView content;
    private TextView delete;

    private NineGridView nineGrid;
    private SingleFitterImageView oneImage;

    private CommentInfo commentInfo;
    public CommentView(Context context) {
        this(context,null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.base_item_comment_detail_item,this);
        // Fills the parent's width and wraps its height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = (ImageView)findViewById(R.id.thumbnail);
        adminImage = (ImageView)findViewById(R.id.adminImage);
        add = (ImageView) findViewById(R.id.add);
        name = (TextView)findViewById(R.id.name);
        time = (TextView)findViewById(R.id.time);
        content = (TextView)findViewById(R.id.content);
        delete = (TextView)findViewById(R.id.delete);
        nineGrid = (NineGridView)findViewById(R.id.nineGrid);
        oneImage = (SingleFitterImageView)findViewById(R.id.oneImage);
        // Only the add button gets a listener here; delete clicks are left to the caller.
        add.setOnClickListener(this);
    }

    public void setData(final CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail,commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        // When sid equals pid the text is shown as is; otherwise it is prefixed as a reply.
        // getSid() must be non-null because equals is called on it.
        if(commentInfo.getSid().equals(commentInfo.getPid())){
            content.setText(commentInfo.getContent());
        } else {
            String beContentName = commentInfo.getBeCommentedName();
            String beContent = commentInfo.getContent();
            // The two-character prefix puts the name at index 2, so the span colours only the
            // name. A 3-character name spans 2 to 5, with the end exclusive.
            String contentString = "回复" + beContentName + ":" + beContent;
            SpannableStringBuilder style = new SpannableStringBuilder(contentString);
            style.setSpan(new ForegroundColorSpan(0xFFC535C2), 2, 2 +  beContentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(style);
        }

        // Identity 1 shows the admin badge, and every other value hides it.
        if(commentInfo.getIdentity() == 1){
            adminImage.setVisibility(View.VISIBLE);
        } else {
            adminImage.setVisibility(View.GONE);
        }
        time.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        List<String> images = commentInfo.getImages();
        // One image goes to the single view and several go to a nine-grid, where GIF thumbnails
        // keep their URL and others are resized with ImageSizeUtils. None hides both views.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            oneImage.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imagesList = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            for (String icon : images) {
                ImageInfo imageInfo = new ImageInfo();
                if (UrlUtils.isGif(icon)) {
                    imageInfo.setThumbnailUrl(icon);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(icon, 2));
                }
                imageInfo.setBigImageUrl(icon);
                imagesList.add(imageInfo);
            }
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(this.getContext(), imagesList);
            nineGrid.setAdapter(nineGridViewClickAdapter);
        } else {
            nineGrid.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == add){
            BeComment comment = new BeComment();
            // The reply takes this comment's id as parent and its author as the replied-to user.
            // commentInfo is null and this throws if setData has not run.
            comment.setPid(this.commentInfo.getCommentId());
            comment.setBeCommentedId(this.commentInfo.getDoCommentId());
            comment.setBeCommentedName(this.commentInfo.getDoCommentName());
            //这里主要是把那个页面的被回复人更改
            EventBus.getDefault().post((comment));
        }
    }

    /**
     * true always shows delete. false shows it only when the logged-in user id equals the
     * comment's doCommentId, and hides it when no comment is bound yet.
     */
    public void setSelf(boolean self) {
        if(self){
            delete.setVisibility(View.VISIBLE);
        } else {
            if(commentInfo != null){
                String commentId = commentInfo.getDoCommentId();
                String userId = IService.getService(IUserData.class).getUserId();
                // The user id is the receiver of equals, so a null id from IUserData throws here.
                if(userId.equals(commentId)){
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            } else {
                delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exposes the delete label so the owner can attach its own click handling.
     */
    public TextView getDelete() {
        return delete;
    }
}
