/*
 * convert binds one dynamic into a row. It sets the author's avatar, badge, name and relative
 * time, then the text through bindContent and the pictures or video through bindMedia, then the
 * circle label and the like and comment counts. Each step sets the visibility of every view it
 * touches, because a recycled row may have shown another dynamic before. Image taps go to
 * ImageClick. The like, share, video and avatar views are only registered as child-click targets
 * here.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.seedingmaster.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;


import java.util.ArrayList;
import java.util.List;

/**
 * Rows of dynamics on the base note row layout. Like, share, video and avatar taps go to the
 * fragment's child click listener; the like state and counts are read from checkFlag, support and
 * commentNum, which the fragment updates.
 */
public class MasterDynamicsAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    /** Texts longer than this fold to 3 lines unless expandText is set. */
    private static final int FOLD_LENGTH = 100;

    private final int pageType;
    private final boolean expandText;
    private ImageClick imageClick;

    /**
     * @param pageType 2 on a circle's own page, where rows do not name the circle; 0 elsewhere
     * @param expandText true shows long texts in full; false folds them behind "展开"
     */
    public MasterDynamicsAdapter(int layoutResId, @Nullable List<DynamicInfo> data, int pageType, boolean expandText) {
        super(layoutResId, data);
        this.pageType = pageType;
        this.expandText = expandText;
    }

    public void setImageClick(ImageClick imageClick) {
        this.imageClick = imageClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicInfo item) {
        // A dynamic without a user falls back to its author thumbnail and author name.
        DynamicInfo.UserBean user = item.getUser();
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail),
                user != null ? user.getThumbnail() : item.getAuthorThumbnail(), R.drawable.tx);
        // Identity 1 shows the admin badge; any other value or a missing user hides it.
        helper.getView(R.id.adminImage).setVisibility(user != null && user.getIdentity() == 1 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.name, user != null ? user.getName() : item.getAuthor());
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        bindContent(helper, item.getSrcontent());
        bindMedia(helper, item);

        TextView circleName = helper.getView(R.id.item_master_type);
        // The label is hidden on a circle's own page (pageType 2) or when the dynamic has no
        // circle name.
        if (pageType == 2 || TextUtils.isEmpty(item.getCircleName())) {
            circleName.setVisibility(View.GONE);
        } else {
            circleName.setVisibility(View.VISIBLE);
            circleName.setText(item.getCircleName());
            // A tap opens that circle's dynamics page with its name, id and company id.
            circleName.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("CIRCLE_NAME", item.getCircleName());
                bundle.putString("CIRCLE_ID", item.getCircleId());
                bundle.putString("CIRCLE_COMPANYID", item.getCompanyid());
                Router.launchCircleDynamicsActivity(v.getContext(), bundle);
            });
        }

        ((ImageView) helper.getView(R.id.likeImage)).setImageResource(item.isCheckFlag() ? R.drawable.base_icon_like_select : R.drawable.base_icon_like);
        // A zero count shows the label text instead. For example, support 12 shows "12".
        helper.setText(R.id.like, item.getSupport() > 0 ? "" + item.getSupport() : "点赞");
        helper.setText(R.id.comment_size, item.getCommentNum() > 0 ? "" + item.getCommentNum() : "评论");
        helper.addOnClickListener(R.id.likeLayout)
                .addOnClickListener(R.id.shareLayout)
                .addOnClickListener(R.id.videoLayout)
                .addOnClickListener(R.id.thumbnail);
    }

    private void bindContent(BaseViewHolder helper, String text) {
        final TextView content = helper.getView(R.id.content);
        final TextView expandTip = helper.getView(R.id.expandTip);
        content.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        content.setText(text);
        // For example, a 150-character text with expandText false starts at 3 lines with the tip
        // shown. An 80-character text shows in full with no tip.
        boolean fold = !expandText && text != null && text.length() > FOLD_LENGTH;
        content.setMaxLines(fold ? 3 : Integer.MAX_VALUE);
        expandTip.setVisibility(fold ? View.VISIBLE : View.GONE);
        expandTip.setText("展开");
        // The listener toggles by reading the current line limit, so a tap on a folded text
        // expands it and the next tap folds it back.
        expandTip.setOnClickListener(v -> {
            boolean folded = content.getMaxLines() == 3;
            content.setMaxLines(folded ? Integer.MAX_VALUE : 3);
            expandTip.setText(folded ? "收起" : "展开");
        });
    }

    /**
     * One image fits its own size, several go into the grid, otherwise the first video's cover
     * shows; taps on images are reported through ImageClick.
     */
    private void bindMedia(BaseViewHolder helper, final DynamicInfo item) {
        SingleFitterImageView oneImage = helper.getView(R.id.oneImage);
        NineGridView nineGrid = helper.getView(R.id.nineGrid);
        View videoLayout = helper.getView(R.id.videoLayout);
        List<DynamicInfo.Image> images = item.getImages();
        List<DynamicInfo.VideosBean> videos = item.getVideos();
        // All three media views are hidden first, so a recycled row never keeps the previous
        // dynamic's media.
        oneImage.setVisibility(View.GONE);
        nineGrid.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        // Images take precedence over videos. For example, two images and one video show only the
        // grid.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            oneImage.updateWH(images.get(0).getIurl());
            oneImage.setClickListener(() -> onImageClick(item));
        } else if (images != null && images.size() > 1) {
            ArrayList<ImageInfo> list = new ArrayList<>();
            for (DynamicInfo.Image image : images) {
                ImageInfo info = new ImageInfo();
                // The same URL serves as both the thumbnail and the large image.
                info.setThumbnailUrl(image.getIurl());
                info.setBigImageUrl(image.getIurl());
                list.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, list);
            // A tap anywhere in the grid reports the whole dynamic, not which image was tapped.
            adapter.setClickListener(() -> onImageClick(item));
            nineGrid.setVisibility(View.VISIBLE);
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            // Only the second video image view is used, showing the first video's cover.
            helper.getView(R.id.videoImage1).setVisibility(View.GONE);
            ImageView cover = helper.getView(R.id.videoImage2);
            cover.setVisibility(View.VISIBLE);
            ImageBinder.bind(cover, videos.get(0).getVthumburl(), R.drawable.default_img);
        }
    }

    private void onImageClick(DynamicInfo item) {
        // Without a listener, image taps are ignored.
        if (imageClick != null) {
            imageClick.onClick(item);
        }
    }

    public interface ImageClick {
        void onClick(DynamicInfo dynamicInfo);
    }
}
