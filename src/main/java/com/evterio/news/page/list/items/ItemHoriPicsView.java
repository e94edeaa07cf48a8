/*
 * Shows a titled horizontal strip of recommended topics or live rooms, inflating one card per
 * model into a container. Each card's clickable frame carries its model as a tag, and the single
 * onClick reads that tag back to choose which screen to open. A setter rebuilds the strip only for
 * a non-empty list; for null or empty input, the cards and heading already on screen stay. setSrc
 * affects only topic clicks and is read at click time, so it can be set before or after the data.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.List;

/**
 * 首页推荐直播话题横向列表
 */
public class ItemHoriPicsView extends LinearLayout implements View.OnClickListener {
    private LinearLayout horiPicsContent;
    private List<TopicInfoModel> topicInfoModels;
    private List<LiveInfoModel> liveInfoModels;
    private TextView typeName;
    /**
     * Compared with "3" when a topic is opened; null or any other value passes false.
     */
    private String src;

    public ItemHoriPicsView(Context context) {
        this(context, null);
    }

    public ItemHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);
        typeName = (TextView) findViewById(R.id.typeName);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    //设置专题item
    public void setTopicData(List<TopicInfoModel> topicInfoModels) {
        this.topicInfoModels = topicInfoModels;
        if (topicInfoModels != null && topicInfoModels.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("专题推荐");
            // Old cards are removed before the new ones are added, so rebinding with another list
            // does not stack cards.
            horiPicsContent.removeAllViews();
            for (TopicInfoModel topicInfoModel : topicInfoModels) {
                View view = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout, null);
                FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.containerLayout);
                ImageView picView = (ImageView) view.findViewById(R.id.picView);
                TextView topicTitle = (TextView) view.findViewById(R.id.topicTitle);
                if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                    //为了支持gif图片
                    ImageBinder.bindGifFromNet(picView, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
                } else {
                    // Non-GIF thumbnails are passed through ImageSizeUtils with 2 before binding,
                    // while GIFs are bound with the raw URL.
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 2), R.drawable.default_img);
                }
                topicTitle.setText(topicInfoModel.getName());
                // onClick reads this tag back, so each card is tagged with its own model before
                // its listener is set.
                containerLayout.setTag(topicInfoModel);
                horiPicsContent.addView(view);
                containerLayout.setOnClickListener(this);
            }
        }
    }

    //设置直播item
    public void setLiveData(List<LiveInfoModel> liveInfoModels) {
        this.liveInfoModels = liveInfoModels;
        if (liveInfoModels != null && liveInfoModels.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("直播推荐");
            // This clears whatever cards were there, including topic cards from an earlier
            // setTopicData call, so only one kind is shown at a time.
            horiPicsContent.removeAllViews();
            for (LiveInfoModel liveInfoModel : liveInfoModels) {
                View view = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_live_item_layout, null);
                FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.containerLayout);
                ImageView picView = (ImageView) view.findViewById(R.id.picView);
                TextView liveTitle = (TextView) view.findViewById(R.id.liveTitle);
                if (UrlUtils.isGif(liveInfoModel.getListImg())) {
                    //为了支持gif图片
                    ImageBinder.bindGifFromNet(picView, liveInfoModel.getListImg(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 2), R.drawable.default_img);
                }
                liveTitle.setText(liveInfoModel.getRoomName());
                // Tagging the card with a LiveInfoModel routes its clicks to the live branch of
                // onClick.
                containerLayout.setTag(liveInfoModel);
                horiPicsContent.addView(view);
                containerLayout.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the card frames register this listener, and each of them carries the
        // containerLayout id.
        if (v.getId() == R.id.containerLayout) {
            Object object = v.getTag();
            if(object instanceof TopicInfoModel){
                TopicInfoModel topicInfoModel = (TopicInfoModel)object;
                TopicDetailActivity.launch(v.getContext(), topicInfoModel.get_id(), topicInfoModel.getUserName(), topicInfoModel.getCuserId(), topicInfoModel.getCompanyId(),
                        topicInfoModel.getName(), topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src));
            }else if(object instanceof LiveInfoModel){
                LiveInfoModel liveInfoModel = (LiveInfoModel) object;
                // Dispatches on the room type string. "stream" and "imgText" open their detail
                // screens by room id, "H5" opens the room's H5 URL in a web view titled with the
                // room name, and any other type does nothing.
                String type = liveInfoModel.getType();
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(v.getContext(), liveInfoModel.get_id());
                } else if ("H5".equals(type)) {
                    WebViewActivity.launch(v.getContext(), liveInfoModel.getH5url(), liveInfoModel.getRoomName());
                } else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(v.getContext(), liveInfoModel.get_id());
                }
            }else {
                // Reached only when the tag is neither a topic nor a live model; a live model with
                // an unknown type never gets here.
                ToastUtils.show("未知类型");
            }
        }
    }
}
