/*
 * Binds a list of Model entries into small-picture rows for a RecyclerView. Each row's src code
 * picks which nested model supplies the image and title, and which screen a tap opens: a topic
 * detail, one of three live screens chosen by the live type, or a media-number detail through the
 * Router. The models list is shared by getModels, setModels, getItemCount and onBindViewHolder, so
 * callers fill it before the view binds rows.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小图布局
 */
public class SmallPicsAdapter extends RecyclerView.Adapter<SmallPicsAdapter.SmallViewHolder> {

    /**
     * Backing list. It stays null until getModels or setModels supplies one, and getItemCount
     * reports zero rows while it is null.
     */
    List<Model> models;

    /**
     * Creates an empty list on the first call so callers can add to it directly, and binding then
     * reads that same list object.
     */
    public List<Model> getModels() {
        if (models == null) models = new ArrayList<>();
        return models;
    }

    /**
     * The first call adopts the caller's list object itself, and later calls append to it, so 20
     * rows followed by 10 more gives 30. No change notification is sent here, so the caller
     * refreshes the adapter afterwards.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Every view type inflates the same row layout, so viewType is not consulted.
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        // Binding only runs for positions below getItemCount, so models is non-null here.
        final Model model = models.get(position);
        String src = model.getSrc();
        // Codes "3" and "4" both read the topic model. A row whose src matches none of the
        // branches gets no new image, title or click listener here, so it shows whatever a
        // previous bind left.
        if ("3".equals(src) || "4".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // GIF URLs are bound as-is so they animate. Other URLs go through ImageSizeUtils with
            // argument 2 before loading, with default_img as the placeholder.
            if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, topicInfoModel.getThumbnailUrl(),R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 2), R.drawable.default_img);
            }
            holder.itemTitle.setText(topicInfoModel.getName());
            holder.type.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last argument is true only for code "3", so a code "4" row opens the
                    // same topic screen with false.
                    TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getUserName(), topicInfoModel.getCuserId(), topicInfoModel.getCompanyId(), topicInfoModel.getName(), topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src) ? true : false);
                }
            });
        } else if ("2".equals(src)) {
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
            if (UrlUtils.isGif(liveInfoModel.getListImg())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, liveInfoModel.getListImg(),R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 2), R.drawable.default_img);
            }
            holder.itemTitle.setText(liveInfoModel.getRoomName());
            holder.type.setVisibility(View.GONE);
            holder.type.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The live type picks the screen: stream and imgText open by id, and H5 opens
                    // its URL with the room name as the title. Any other type makes the tap do
                    // nothing.
                    String type = liveInfoModel.getType();
                    if ("stream".equals(type)) {
                        LiveDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    } else if ("H5".equals(type)) {
                        WebViewActivity.launch(view.getContext(), liveInfoModel.getH5url(), liveInfoModel.getRoomName());
                    } else if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }
                }
            });
        } else if ("5".equals(src)) {
            final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
            if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(),R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 2), R.drawable.default_img);
            }
            holder.itemTitle.setText(mediaNumInfo.getNickname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This adapter always sends "no" for IS_ZF_OR_QIYE, so no POSITION or NICKNAME
                    // keys are added.
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                    bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                    bundle.putString("IS_ZF_OR_QIYE", "no");
                    Router.launchMediaNumDetailActivity(view.getContext(), bundle);
                }
            });
        }
    }

    /**
     * Returns one of three status labels. The current time is compared with the start time first.
     * Only when that test fails is the end time compared with the current time, and the third
     * label is what remains when neither test holds.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String currentTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            return "预告";
        } else {
            if (UtilsTools.compareTwoTime(endTime, currentTime)) {
                return "回看";
            } else {
                return "直播中";
            }
        }
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;
        private View emptyView;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            type = itemView.findViewById(R.id.type);
            emptyView = itemView.findViewById(R.id.emptyView);

            // Tints the status label's background with the app's main color once per holder, so
            // recycled rows keep the tint without rebinding.
            type.getBackground().setColorFilter(MainColorUtils.getMainColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
        }
    }
}
