/*
 * A news-list row that shows an article's title, view count, author or source, relative time and
 * an optional thumbnail on the right. setData fills every field from an ArticleInfo and sizes the
 * row and image from the app's current font size. The position tag it stores on the image is
 * checked on the next bind, so a recycled row drops its old picture. A click opens the article and
 * records it as read in ScanUtils, so later binds draw the title in the read colour.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;

public class ItemLeftTextRightPicView extends LinearLayout implements View.OnClickListener {


    private TextView title;
    private TextView viewCount;
    private TextView time;
    private TextView creator;
    private ImageView icon_pic;
    private FrameLayout imageLayout;
    private LinearLayout itemLayout;
    private ArticleInfo data;
    /**
     * Read only inside setData, so setHideTime must be called before setData for the time view to
     * change.
     */
    private boolean hideTime;

    public ItemLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public ItemLeftTextRightPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        itemLayout = (LinearLayout)findViewById(R.id.item_layout);
        setOnClickListener(this);
    }

    /**
     * A null article is still stored, but leaves every view showing whatever the previous bind put
     * there.
     */
    public void setData(ArticleInfo data, int position) {
        this.data = data;
        if (data != null) {
            // The tag holds the position from the last bind. If a recycled row now shows another
            // position, the old image is cleared before the new one loads. On a first bind the tag
            // is null and nothing is cleared.
            Object tag = icon_pic.getTag(R.id.news_image_tag);
            if (tag != null) {
                int oldP = (int) tag;
                if (oldP != position) {
                    ImageBinder.clear(icon_pic);
                }
            }

            title.setText(data.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(fontSize);
            // Marks the article as read or not from ScanUtils on each bind, so the title colour
            // follows clicks made in other rows or sessions.
            boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
            data.setScan(isScan);
            if (isScan) {
                title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            int itemLayoutHeight = DPUtils.dp2px(80);
            // Font sizes 15 and 17 get a 70dp row. Every other size gets 80dp.
            if(fontSize == 15 || fontSize == 17) {
                itemLayoutHeight = DPUtils.dp2px(70);
            }
            layoutParams.height = itemLayoutHeight;
            itemLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            // The image keeps a 110:70 width-to-height ratio with integer division. For example, a
            // 210px row gives 210 * 110 / 70 = 330px.
            imgLayoutParams.width= itemLayoutHeight * 110 / 70;
            imageLayout.setLayoutParams(imgLayoutParams);
            // Without a thumbnail the image frame is removed, so the text takes the full width.
            if(TextUtils.isEmpty(data.getThumbnail())){
                imageLayout.setVisibility(GONE);
            }else{
                imageLayout.setVisibility(VISIBLE);
                if (UrlUtils.isGif(data.getThumbnail())) {
                    ImageBinder.bindGifFromNet(icon_pic, data.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
                }
            }

            viewCount.setText(data.getViewCount() + "");
            if ("official".equals(data.getContentType())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(data.getSource());
            }
            time.setVisibility(hideTime ? GONE : VISIBLE);
            // Prefers pushTime and falls back to ctime only when pushTime is null or empty.
            String timeStr = TextUtils.isEmpty(data.getPushTime()) ? data.getCtime() : data.getPushTime();
            time.setText(RelativeDateFormat.format(timeStr));
            // Stored last, for the recycle check at the start of the next bind.
            icon_pic.setTag(R.id.news_image_tag, position);
        }
    }

    /**
     * Needs setData to have supplied a non-null article. An empty srclink opens the in-app detail
     * page by docid, and any other value opens that link in the web view. The read state is set
     * right away, with no rebind.
     */
    @Override
    public void onClick(View v) {
        String srcLink = data.getSrclink();
        if (TextUtils.isEmpty(srcLink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        } else {
            WebViewActivity.launch(v.getContext(), srcLink, data.getTitle());
        }
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }

    public void setHideTime(boolean hide) {
        hideTime = hide;
    }
}
