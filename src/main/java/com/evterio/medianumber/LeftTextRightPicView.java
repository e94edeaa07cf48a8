/*
 * A vertical list row that shows one DynamicInfo as title text beside an optional thumbnail, with
 * the author and a relative publish time. The constructor inflates the row layout into this view
 * and caches its child views. setData fills those views and sizes the row by the app's current
 * font size. onClick opens the item's detail screen with its doc id and records the doc id through
 * ScanUtils, so a later setData for the same doc id shows the title in the seen color.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;

public class LeftTextRightPicView extends LinearLayout implements View.OnClickListener {

    /**
     * Last item passed to setData; onClick reads its doc id, so setData must run before the row is
     * clicked.
     */
    private DynamicInfo data;
    private TextView title;
    private TextView viewCount;
    private TextView creator;
    private TextView time;
    private ImageView icon_pic;
    private FrameLayout imageLayout;
    private LinearLayout itemLayout;

    public LeftTextRightPicView(Context context) {
        this(context, null);
    }

    public LeftTextRightPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as root attaches the layout's children here, and the
        // findViewById calls below depend on that.
        View.inflate(context, R.layout.mn_detail_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        itemLayout = (LinearLayout) findViewById(R.id.item_layout);
        // The whole row is its own click target, and clicks go to onClick below.
        setOnClickListener(this);
    }

    public void setData(DynamicInfo info) {
        this.data = info;
        // A null info is still stored, but every child view keeps showing its previous content.
        if (info != null) {
            title.setText(info.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(fontSize);

            // Seen state is recomputed only when the doc id is non-empty; otherwise the title
            // keeps the color the previous bind left.
            if (!TextUtils.isEmpty(info.getDocid())) {
                boolean isScan = ScanUtils.getInstance().isScan(info.getDocid());
                info.setScan(isScan);
                if (isScan) {
                    title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            int height = DPUtils.dp2px(80f);
            // Row height is 80dp, or 70dp at font sizes 15 and 17.
            if (fontSize == 15 || fontSize == 17) {
                height = DPUtils.dp2px(70f);
            }
            params.height = height;
            itemLayout.setLayoutParams(params);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            // Image width keeps a 110:70 ratio to the row height in integer pixels: if dp2px(80f)
            // returned 240, the width would be 110 * 240 / 70 = 377.
            imageLayoutParams.width = 110 * height / 70;
            imageLayout.setLayoutParams(imageLayoutParams);

            if (TextUtils.isEmpty(info.getThumbnail())) {
                imageLayout.setVisibility(GONE);
            } else {
                imageLayout.setVisibility(VISIBLE);
                // GIF URLs are loaded as animations from the original URL; other URLs go through
                // ImageSizeUtils with size argument 2 before binding.
                if (!TextUtils.isEmpty(info.getThumbnail()) && UrlUtils.isGif(info.getThumbnail())) {
                    ImageBinder.bindGifFromNet(icon_pic, info.getThumbnail(), R.drawable.default_img);
                } else {
                    String url = ImageSizeUtils.getLoadedImageSize(info.getThumbnail(), 2);
                    ImageBinder.bind(icon_pic, url, R.drawable.default_img);
                }
            }
            if (TextUtils.isEmpty(info.getAuthor())) {
                creator.setVisibility(View.GONE);
            } else {
                creator.setVisibility(View.VISIBLE);
                creator.setText(info.getAuthor());
            }
            time.setText(RelativeDateFormat.format(info.getPushtime()));
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", data.getDocid());
        Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
        // Updating the model, the title color and ScanUtils together keeps this row gray now and
        // after it is bound again.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }
}
