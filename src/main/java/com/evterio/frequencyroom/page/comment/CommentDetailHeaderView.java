/*
 * Shows one comment as a header with the author's round avatar, formatted creation time, name,
 * text and images. setData picks the image display from the list size: one image goes to the
 * single view, several go to a nine-grid with preview, and none hides both. It can be called again
 * to rebind another comment.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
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

public class CommentDetailHeaderView extends LinearLayout {

    private ImageView userPic;
    private TextView name;
    private TextView createTime;
    private SingleFitterImageView oneImage;
    private NineGridView nineGridView;
    private ImageView videoImage;
    private TextView content;
    private CommentInfo commentInfo;
    public CommentDetailHeaderView(Context context) {
        this(context,null);
    }

    public CommentDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        // Uses a white background and stacks the inflated layout vertically.
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        View.inflate(context, R.layout.fr_detail_header_item,this);
        initViews();
    }

    private void initViews() {
        name = (TextView) findViewById(R.id.user_name);
        createTime = (TextView) findViewById(R.id.update_time);
        userPic = (ImageView) findViewById(R.id.user_pic);
        videoImage = (ImageView) findViewById(R.id.videoImage);
        nineGridView = (NineGridView)findViewById(R.id.nineGrid);
        oneImage = (SingleFitterImageView) findViewById(R.id.oneImage);
        content = (TextView) findViewById(R.id.content);
    }

    /**
     * commentInfo must be non-null, since its getters are called without a check.
     */
    public void setData(CommentInfo commentInfo){
        this.commentInfo = commentInfo;
        List<String> images = commentInfo.getImages();
        // A list of exactly one image shows it in the single-image view sized from
        // that URL.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGridView.setVisibility(GONE);
            oneImage.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imagesList = new ArrayList<>();
            nineGridView.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            for (String icon : images) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF URLs are used unchanged as thumbnails, and other URLs go through
                // ImageSizeUtils.getLoadedImageSize with 2. The big preview image always uses the
                // original URL.
                if (UrlUtils.isGif(icon)) {
                    imageInfo.setThumbnailUrl(icon);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(icon, 2));
                }
                imageInfo.setBigImageUrl(icon);
                imagesList.add(imageInfo);
            }
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(this.getContext(), imagesList);
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else {
            // A null or empty image list hides both image views, so a rebound header shows none
            // from an earlier comment.
            nineGridView.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }
        ImageBinder.bindCircleImage(userPic, commentInfo.getDoCommentPortrait(), R.drawable.tx);
        createTime.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        name.setText(commentInfo.getDoCommentName());
        content.setText(commentInfo.getContent());
    }
}
