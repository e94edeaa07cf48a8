/*
 * Binds Model entries into small-picture rows like SmallPicsAdapter, but with round images, the tx
 * placeholder and a live-status label shown on live rows. The src code selects the nested model:
 * "3" for topics, "2" for live rooms and "5" for media numbers. A tap on a media-number row
 * branches on its authenticate value: it either opens a web page or calls the Router's
 * media-number detail with extra position data. The models list is shared by getModels, setModels,
 * getItemCount and onBindViewHolder.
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

public class SmallPicsGovernmentAdapter extends RecyclerView.Adapter<SmallPicsGovernmentAdapter.SmallViewHolder> {

    /**
     * Null until getModels or setModels supplies a list, and getItemCount treats null as zero
     * rows.
     */
    List<Model> models;

    /**
     * Lazily creates an empty list so callers can fill it in place before binding.
     */
    public List<Model> getModels() {
        if (models == null) models = new ArrayList<>();
        return models;
    }

    /**
     * The first call keeps the given list object, and later calls append to it, so 20 rows then 10
     * more gives 30. The adapter is not notified here.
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

        // Uses the government row layout for every view type.
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_government_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        // Positions come from getItemCount, which is zero while models is null, so models is set
        // by the time this runs.
        final Model model = models.get(position);
        String src = model.getSrc();
        // Only code "3" reaches the topic branch here, so the flag passed on tap is always true. A
        // src value other than 2, 3 or 5 leaves the row as a previous bind left it.
        if ("3".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // GIFs are bound by their raw URL. Other images go through ImageSizeUtils with
            // argument 2 and are drawn as circles, with tx as the placeholder.
            if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, topicInfoModel.getThumbnailUrl(), R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 2), R.drawable.tx);
            }
            holder.itemTitle.setText(topicInfoModel.getName());
            holder.type.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getUserName(), topicInfoModel.getCuserId(), topicInfoModel.getCompanyId(), topicInfoModel.getName(), topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src) ? true : false);
                }
            });
        } else if ("2".equals(src)) {
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
            if (UrlUtils.isGif(liveInfoModel.getListImg())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, liveInfoModel.getListImg(), R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 2), R.drawable.tx);
            }
            holder.itemTitle.setText(liveInfoModel.getRoomName());
            // Live rows are the only ones showing the status label, so the other branches hide it
            // again for holders recycled from a live row.
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stream and imgText open by id, and H5 opens its URL titled with the room
                    // name. Other types ignore the tap.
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
                ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 2), R.drawable.tx);
            }
            holder.itemTitle.setText(mediaNumInfo.getNickname());
            holder.type.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An authenticate value of "政府H5" passes the position value to the web view as
                    // its address, titled with the nickname, and skips the detail screen.
                    if ("政府H5".equals(mediaNumInfo.getAuthenticate())) {
                        WebViewActivity.launch(holder.itemView.getContext(), mediaNumInfo.getPosition(), mediaNumInfo.getNickname());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                        bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                        // For "政府" or "企业" accounts, a non-empty position sets IS_ZF_OR_QIYE to
                        // "yes" and adds POSITION and NICKNAME. An empty position, or any other
                        // authenticate value, sends "no" with only the id keys.
                        if ("政府".equals(mediaNumInfo.getAuthenticate()) || "企业".equals(mediaNumInfo.getAuthenticate())) {
                            // equals is called on the position itself, so the position must be
                            // non-null for these two authenticate values.
                            if (mediaNumInfo.getPosition().equals("")) {
                                bundle.putString("IS_ZF_OR_QIYE", "no");
                            } else {
                                bundle.putString("IS_ZF_OR_QIYE", "yes");
                                bundle.putString("POSITION", mediaNumInfo.getPosition());
                                bundle.putString("NICKNAME", mediaNumInfo.getNickname());
                            }
                        } else {
                            bundle.putString("IS_ZF_OR_QIYE", "no");
                        }
                        Router.launchMediaNumDetailActivity(view.getContext(), bundle);
                    }
                }
            });
        }
    }

    /**
     * The start time is checked against the current time first, and the end time only when that
     * test fails. The third label is the fallback when neither comparison holds.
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

            // Tints the status label's background once per holder with the app's main color, so
            // binding never needs to repaint it.
            type.getBackground().setColorFilter(MainColorUtils.getMainColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
        }
    }
}
