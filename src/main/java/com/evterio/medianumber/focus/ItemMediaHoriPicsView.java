/*
 * Shows a horizontal strip of up to ten followed media accounts, each tile with a thumbnail, a
 * name and an optional admin badge, and appends a more tile once ten are shown. setMediaNumberData
 * rebuilds the strip's children from a list. Each tile is tagged either with its MediaNumFocusInfo
 * or with this view, and onClick uses that tag to open the account's detail screen or the
 * my-media-number screen.
 */
package com.evterio.medianumber.focus;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.MediaNumFocusInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.medianumber.R;

import java.util.List;

public class ItemMediaHoriPicsView extends LinearLayout implements View.OnClickListener {
    private String src;
    private List<MediaNumFocusInfo> focusMN;
    private LinearLayout horiPicsContent;

    public ItemMediaHoriPicsView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the strip layout into itself and finds horiPicsContent, the container that
     * setMediaNumberData fills; the view spans its parent's width and wraps its height.
     */
    public ItemMediaHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.mn_meida_hz_item_horipics, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setMediaNumberData(List<MediaNumFocusInfo> models) {
        focusMN = models;
        // Null or empty input returns before removeAllViews, so whatever horiPicsContent already
        // holds is left in place.
        if (focusMN == null || focusMN.size() <= 0) return;
        horiPicsContent.removeAllViews();
        // Counts the tiles added; its final value also decides whether the more tile follows.
        int i = 0;
        for (MediaNumFocusInfo itemModel : focusMN) {
            LinearLayout itemLayout;
            RoundedImageView picView;
            View convertView = View.inflate(getContext(), R.layout.mn_media_item_hz_layout, null);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every branch below gives an 11 dp left margin; the last branch adds the same margin
            // on the right.
            int left = DPUtils.dp2px(11f);
            if (i == 0) {
                layoutParam.setMargins(left, 0, 0, 0);
            } else if (i > 0 && i < models.size()) {
                layoutParam.setMargins(left, 0, 0, 0);
            } else {
                layoutParam.setMargins(left, 0, left, 0);
            }
            convertView.setLayoutParams(layoutParam);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.containerLayout);
            picView = (RoundedImageView) convertView.findViewById(R.id.picView);
            TextView topicTitle = (TextView) convertView.findViewById(R.id.topicTitle);
            ImageView adminImg = (ImageView) convertView.findViewById(R.id.adminImage);
            // A non-empty GIF URL is bound as an animated image; anything else, an empty thumbnail
            // included, goes through ImageSizeUtils with argument 2, both using the tx
            // placeholder.
            if (!TextUtils.isEmpty(itemModel.getThumbnail()) && UrlUtils.isGif(itemModel.getThumbnail())) {
                ImageBinder.bindGifFromNet(picView, itemModel.getThumbnail(), R.drawable.tx);
            } else {
                ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(itemModel.getThumbnail(), 2), R.drawable.tx);
            }
            // Identity 1 shows the admin badge and any other value hides it.
            if (itemModel.getIdentity() == 1) {
                adminImg.setVisibility(View.VISIBLE);
            } else {
                adminImg.setVisibility(View.GONE);
            }
            topicTitle.setText(itemModel.getColorfulCloudName());
            // The tag is what onClick reads to find the account behind the tile.
            itemLayout.setTag(itemModel);
            horiPicsContent.addView(convertView);
            itemLayout.setOnClickListener(this);
            i++;
            // Stops after the tenth tile. For example, 12 accounts give 10 tiles plus the more
            // tile, exactly 10 also get the more tile, and 9 give 9 tiles with no more tile.
            if (i == 10) break;
        }


        if (i == 10) {
            //最后一个跳转到我的创作列表
            LinearLayout itemLayout;
            RoundedImageView picView;
            View convertView = View.inflate(getContext(), R.layout.mn_media_item_more_layout, null);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int left = DPUtils.dp2px(11f);
            // The more tile is always last, so it gets the 11 dp margin on both sides.
            layoutParam.setMargins(left, 0, left, 0);
            convertView.setLayoutParams(layoutParam);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.containerLayout);
            picView = (RoundedImageView) convertView.findViewById(R.id.picView);
            TextView topicTitle = (TextView) convertView.findViewById(R.id.topicTitle);
            picView.setImageResource(R.drawable.mn_focus_medianum_more);
            topicTitle.setText("更多");
            // Tagging with this view instead of a MediaNumFocusInfo sends its click to the else
            // branch of onClick.
            itemLayout.setTag(this);
            horiPicsContent.addView(convertView);
            itemLayout.setOnClickListener(this);
        }

    }


    @Override
    public void onClick(View v) {
        // Both kinds of tile use the containerLayout id, and only those clicks are handled.
        if (v.getId() == R.id.containerLayout) {
            Object obj = v.getTag();
            if (obj instanceof MediaNumFocusInfo) {
                MediaNumFocusInfo issueInfoModel = (MediaNumFocusInfo) obj;
                Bundle bundle = new Bundle();
                // The detail screen receives the account id and fans id under these keys.
                bundle.putString("MEDIA_NUM_ID", issueInfoModel.get_id());
                bundle.putString("FANS_ID", issueInfoModel.getFansId());
                Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
                FocusStateChageUtil.getInstance().setFocusStateChange(false);
            } else {

                // Reached by the more tile, whose tag is this view; it opens the my-media-number
                // screen with an empty bundle.
                Router.launchMyMediaNumActivity(v.getContext(), new Bundle());
            }
        }
    }
}
