/*
 * Renders one comment row into this vertical layout: avatar, name, text, relative time and
 * attached images. setData binds a CommentInfo and keeps it for onClick and setSelf. Tapping the
 * add view posts a BeComment on EventBus, which CommentDetailActivity.replayComment receives to
 * open a reply dialog. getDelete hands the delete view to the row's owner, which handles its
 * clicks.
 */
package com.evterio.news.page.comment;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.evterio.news.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private ImageView thumbnail;
    private TextView name;
    private TextView content;
    private TextView time;
    private TextView delete;
    private ImageView add;

    private CommentInfo commentInfo;

    private NineGridView nineGrid;
    private SingleFitterImageView oneImage;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.news_item_comment_detail_item, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));

        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        add = findViewById(R.id.add);

        nineGrid = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);

        // Only add is listened to here; delete clicks belong to whoever takes the view through
        // getDelete.
        add.setOnClickListener(this);
    }

    public void setData(CommentInfo info) {
        this.commentInfo = info;
        ImageBinder.bindCircleImage(thumbnail, info.getDoCommentPortrait(), R.drawable.default_img);
        this.name.setText(info.getDoCommentName());
        String content = info.getContent();
        String beCommentedName = info.getBeCommentedName();
        String sid = info.getSid();
        String pid = info.getPid();

        // The reply button stays hidden after every setData call.
        add.setVisibility(GONE);
        this.content.setText(content);
        time.setText(RelativeDateFormat.formatRoad(info.getCtime()));

        List<String> urls = info.getImages();
        // A single image shows in oneImage and hides the nine-grid.
        if (urls != null && urls.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            oneImage.updateWH(urls.get(0));
        } else {
            // Two or more images go to the nine-grid. Each keeps its full URL for the large
            // preview. The thumbnail is the full URL for GIFs and a resized URL from
            // ImageSizeUtils for other images.
            if (urls != null && urls.size() > 0) {
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                nineGrid.setVisibility(VISIBLE);
                oneImage.setVisibility(GONE);

                for (String url : urls) {
                    ImageInfo imageSize = new ImageInfo();
                    if (UrlUtils.isGif(url)) {
                        imageSize.setThumbnailUrl(url);
                    } else {
                        imageSize.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 2));
                    }

                    imageSize.setBigImageUrl(url);
                    imageInfo.add(imageSize);
                }
                nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
            } else {
                // A null or empty list hides both image views.
                nineGrid.setVisibility(GONE);
                oneImage.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == add) {
            // The reply targets this comment: its comment id becomes pid and its author becomes
            // the reply target.
            BeComment beComment = new BeComment();
            beComment.setPid(commentInfo.getCommentId());
            beComment.setBeCommentedId(commentInfo.getDoCommentId());
            beComment.setBeCommentedName(commentInfo.getDoCommentName());
            EventBus.getDefault().post(beComment);
        }
    }

    public TextView getDelete() {
        return delete;
    }

    /**
     * Only ever hides delete, never shows it. With self true nothing changes; otherwise delete is
     * hidden unless the current user wrote the comment. Call it after setData, because with no
     * commentInfo the button is hidden.
     */
    public void setSelf(boolean self) {
        if (!self) {
            if (commentInfo != null) {
                String docUserId = commentInfo.getDoCommentId();
                String userId = IService.getService(IUserData.class).getUserId();
                if (!userId.equals(docUserId)) {
                    delete.setVisibility(GONE);
                }
            } else {
                delete.setVisibility(GONE);
            }
        }
    }
}
