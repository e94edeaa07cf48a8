/*
 * Shows one topic as a list row with a large cover picture, title and relative update time, and
 * opens the topic's detail screen when the picture is tapped. The constructor inflates the layout
 * and installs the click listener. setTopicData fills the views, and setSrc stores a source string
 * that the listener turns into the last launch flag. The listener reads the stored topic, so
 * setTopicData with a non-null topic must run before a tap.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.topic.TopicDetailActivity;

public class ItemTopicBigPicView extends LinearLayout {

    private ImageView bigPicImage;
    private TextView itemTitle;
    private TextView viewCount;
    private TextView liveTime;
    private TopicInfoModel topicData;
    private String src;

    public ItemTopicBigPicView(Context context) {
        this(context, null);
    }

    public ItemTopicBigPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_topic_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        bigPicImage =  findViewById(R.id.bigPicImage);
        itemTitle =  findViewById(R.id.itemTitle);
        viewCount =  findViewById(R.id.viewCount);
        liveTime =  findViewById(R.id.time);
        // Only the cover picture is clickable, not the whole row. The last argument is true only
        // when src equals "3"; a null or any other src passes false.
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.launch(v.getContext(), topicData.get_id(), topicData.getUserName(),
                        topicData.getCuserId(), topicData.getCompanyId(), topicData.getName(), topicData.getRemark(), topicData.getThumbnailUrl(), "3".equals(src));
            }
        });
    }
    /**
     * 图片上的tag记录位置，位置变化时先清除旧图片
     * @param topicData
     * @param position
     */
    public void setTopicData(TopicInfoModel topicData, int position) {
        this.topicData = topicData;
        // A null topic is stored but leaves the views showing the previous content.
        if (topicData != null) {
            Object flag = bigPicImage.getTag(R.id.news_image_tag);
            // The tag holds the position this view was last bound to. If it was bound at 4 and is
            // now bound at 7, the old picture is cleared first so it does not show under the new
            // item. The first bind has no tag, and binding the same position skips the clear.
            if (flag != null && (int)flag != position) {
                ImageBinder.clear(bigPicImage);
            }
            liveTime.setText(RelativeDateFormat.format(topicData.getUtime()));
            // This view gets a fixed label, not a count.
            viewCount.setText("示例传媒");
            if (UrlUtils.isGif(topicData.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            }
            itemTitle.setText(topicData.getName());
            // Set last so the next bind can compare against this position.
            bigPicImage.setTag(R.id.news_image_tag, position);
        }
    }

    public void setSrc(String source) {
        src = source;
    }
}
