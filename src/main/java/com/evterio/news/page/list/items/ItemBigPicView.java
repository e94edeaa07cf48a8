package com.evterio.news.page.list.items;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;

/**
 * A big picture row that shows a live room or a topic, whichever it was last given.
 */
public class ItemBigPicView extends FrameLayout {
    private ItemLiveBigPicView liveView;
    private ItemTopicBigPicView topicView;

    public ItemBigPicView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        liveView = new ItemLiveBigPicView(context);
        topicView = new ItemTopicBigPicView(context);
        addView(liveView);
        addView(topicView);
    }

    public void setSrc(String src) {
        liveView.setSrc(src);
        topicView.setSrc(src);
    }

    /** "list" counts the participants of a live room as the live list does. */
    public void setType(String type) {
        liveView.setType(type);
    }

    public void setLiveData(LiveInfoModel data, int position) {
        liveView.setVisibility(VISIBLE);
        topicView.setVisibility(GONE);
        liveView.setLiveData(data, position);
    }

    public void setTopicData(TopicInfoModel data, int position) {
        topicView.setVisibility(VISIBLE);
        liveView.setVisibility(GONE);
        topicView.setTopicData(data, position);
    }
}
