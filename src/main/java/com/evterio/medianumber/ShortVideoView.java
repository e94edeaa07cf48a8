/*
 * Renders one short-video feed item: a player sized to the screen width at 16:9, plus author,
 * publish time, view count, share and like controls. setData binds a DynamicInfo into the data
 * field, which the click handlers, share, like and counter methods all read afterwards. Like taps
 * go through IInteract with the shared supportCallback, which keeps isLike, the like count on data
 * and the icon in step. Shares go through IShare; their listeners publish an analytics event, add
 * one to the server share count and notify the optional PvShareListener. The view count is kept
 * locally in lookCount and written back into data.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener only for the avatar; every other control gets its own anonymous
 * listener in the constructor.
 */
public class ShortVideoView extends LinearLayout implements View.OnClickListener {

    private FrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private ImageView thumbnail;
    private RelativeLayout infoLayout;
    private TextView tvDuration;
    private TextView videoTitle;
    private TextView time, viewCount;
    private ImageView share;
    private NumImageView likePic;
    private RelativeLayout likeLayout;
    /**
     * Current like state: it picks add or cancel on a tap, is seeded in setData and is updated by
     * supportCallback.
     */
    private boolean isLike = false;
    /**
     * Local copy of the view count, seeded from getPv in setData; updateViewCount increments it
     * and writes it back into data.
     */
    private int lookCount = 0;

    /**
     * Description of the video picked in setData, sent as the share description; it is assigned
     * only when the item has videos.
     */
    private String describe = "";
    private DynamicInfo data;
    private FrameLayout flHead;
    private ImageView ivVip;
    /**
     * Page and list position are handed to ViewCountApi when the info area is tapped.
     */
    private int page;
    private int position;

    public ShortVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflates the item layout into this view, looks up the child views and wires every listener
     * once; per-item content is bound later by setData.
     */
    public ShortVideoView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.mn_detail_item_shortvideo, this);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        jz_video = (VideoPlayerStandard) findViewById(R.id.jz_video);
        // The video frame takes the full screen width and a 16:9 height; on a 1080 px wide screen
        // that is 1080 * 9 / 16 = 607 after integer division.
        LayoutParams videoLayoutParams = (LayoutParams) flVideo.getLayoutParams();
        videoLayoutParams.width = DPUtils.getScreenWidth(context);
        videoLayoutParams.height = videoLayoutParams.width * 9 / 16;
        flVideo.setLayoutParams(videoLayoutParams);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        tvDuration = (TextView) findViewById(R.id.videoLength);
        videoTitle = (TextView) findViewById(R.id.videoTitle);
        time = (TextView) findViewById(R.id.time);
        viewCount = (TextView) findViewById(R.id.viewCount);
        share = (ImageView) findViewById(R.id.sharePic);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        flHead = (FrameLayout) findViewById(R.id.fl_head);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        headpic = (ImageView) findViewById(R.id.headpic);
        likePic = (NumImageView) findViewById(R.id.likePic);

        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // The tap counts as a view: the shown count goes up by one 500 ms later, posted on
                // the viewCount view.
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateViewCount(false);
                    }
                }, 500);
                // Page, item position and action type 2 are set on the shared ViewCountApi
                // instance before the detail screen is launched.
                ViewCountApi.getInstance().setPage(page);
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setActionType(2);
                Bundle bundle = new Bundle();
                // Taps are ignored above while no item is bound, so data is non-null here.
                bundle.putString("DOC_ID", data.getDocid());
                Router.launchVideodetailActivity(v.getContext(), bundle, false);
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        // Guests are sent to login. Otherwise the like button is disabled until supportCallback
        // reports success or failure, so a second tap is not sent while a request is pending.
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View view) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(view.getContext());
                } else {
                    likeLayout.setEnabled(false);
                    if (isLike) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });
        // Of the player callbacks, only addPvCount acts: it bumps the local view count and passes
        // the item to the listener.
        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {

            }

            @Override
            public void addPvCount() {
                updateViewCount(true);
                if (pvAddListener != null) {
                    pvAddListener.onAddPv(data);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds one view, e.g. 41 becomes 42 and the label reads "42人看过"; storing it in data keeps the
     * new count if the item is bound again.
     */
    private void updateViewCount(boolean isAutoPlay) {
        lookCount = lookCount + 1;
        viewCount.setText(lookCount + "人看过");
        data.setPv(lookCount);
    }

    /**
     * Reports a content view for the bound item to IInteract; both the returned total and any
     * error are ignored.
     */
    private void queryPvUv() {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = data.getDocid();
        pvInfo.name = data.getTitle();
        pvInfo.userId = data.getUserid();
        pvInfo.type = "content";

        IService.getService(IInteract.class).addPvNew(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int totalpv) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Builds the share payload from the bound item; the link is the H5 base URL plus the doc id
     * and "&isNew=yes", and both the share path and the copy action append "&downloadTips=true".
     */
    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = data.getThumbnail();
        shareInfo.title = data.getTitle();
        shareInfo.description = describe;
        final String currentUrl = CommonApi.getH5MNUrl() + data.getDocid() + "&isNew=yes";
        shareInfo.pathUrl = currentUrl + "&downloadTips=true";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                if (pvAddListener != null) {
                    pvAddListener.onAddShare(data, platform);
                }
            }

            // A completed share publishes a "share" analytics event, adds one to the server share
            // count and shows a toast.
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                collectInfo(platform, "share");
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        shareInfo.copyShow = true;
        // The copy action copies the same link used as the share path and reports it to the
        // listener as the COPY platform.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String url = currentUrl + "&downloadTips=true";
                CopyUtils.copy(RippleApi.getInstance().getContext(), url);
                ToastUtils.show("复制成功");

                if (pvAddListener != null) {
                    pvAddListener.onAddShare(data, IShare.Platform.COPY);
                }
            }
        });
        // The cast requires this view to have been created with an Activity context.
        IService.getService(IShare.class).share((Activity) getContext(), shareInfo);
    }

    /**
     * Publishes an analytics event whose url matches the shared link; shareDest is the platform
     * name, or empty when platform is null.
     */
    private void collectInfo(IShare.Platform platform, String type) {
        CollectInfo info = new CollectInfo();
        info.eventType = type;
        info.domain = OnAirConsts.H5_HOST;
        info.docid = data.getDocid();
        //这里获取到的是和H5共用的url
        info.url = CommonApi.getH5MNUrl() + data.getDocid() + "&isNew=yes&downloadTips=true";
        info.content = data.getTitle();
        info.title = data.getTitle();
        info.shareDest = platform != null ? platform.toString() : "";
        IService.getService(ICollect.class).publishEvent(info);
    }

    /**
     * Adds one to the item's share count on the server with action 2; no callback is passed, so
     * the result is not observed.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Stores the item and position before the null check, so a null item clears data and returns,
     * leaving the old content on screen. A non-null item rebinds the thumbnail, duration, author,
     * title, time, view count and like state, then asks the server for the current like status.
     */
    public void setData(final DynamicInfo detailInfo, int position) {
        data = detailInfo;
        this.position = position;
        if (detailInfo == null) {
            return;
        }
        thumbnail.setVisibility(GONE);
        jz_video.setVisibility(VISIBLE);
        final List<DynamicInfo.VideosBean> videosBean = detailInfo.getVideos();
        // GIF thumbnails load from the original URL; other thumbnails load at the size
        // ImageSizeUtils gives for level 3.
        if (!TextUtils.isEmpty(detailInfo.getThumbnail()) && UrlUtils.isGif(detailInfo.getThumbnail())) {
            ImageBinder.bindGifFromNet(jz_video.thumbImageView, detailInfo.getThumbnail(), R.drawable.default_img);
        } else {
            ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(detailInfo.getThumbnail(), 3), R.drawable.default_img);
        }
        String url = "";
        if (!videosBean.isEmpty()) {
            // The duration always comes from the first video, even if a later one supplies the
            // url; it is in milliseconds, so 125000 is shown as timeFormat(125).
            long duration = videosBean.get(0).getDuration();
            if (duration == 0) {
                tvDuration.setVisibility(GONE);
            } else {
                tvDuration.setVisibility(VISIBLE);
                tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
            }
            // use the first video that has a playable url
            for (int i = 0; i < videosBean.size(); i++) {
                DynamicInfo.VideosBean videoInfo = videosBean.get(i);
                url = videoInfo.getVurl();
                describe = videoInfo.getDescribe();
                // If no entry has a url, url and describe end up holding the last entry's values.
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
        } else {
            tvDuration.setVisibility(GONE);
        }
        String author = "";
        // Official content shows the author with the VIP badge; any other type shows the source
        // with no badge.
        if ("official".equals(detailInfo.getContentType())) {
            author = detailInfo.getAuthor();
            ivVip.setVisibility(VISIBLE);
        } else {
            author = detailInfo.getSource();
            ivVip.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(author)) {
            // Names longer than 8 characters are cut: a 10-character name becomes its first 8
            // characters plus "...", while an 8-character name is kept whole.
            if (author.length() > 8) {
                author = author.substring(0, 8) + "...";
            }
            videoTitle.setText(author);
        } else {
            videoTitle.setText("");
        }
        ImageBinder.bind(headpic, detailInfo.getAuthorThumbnail(), R.mipmap.app_icon);
        jz_video.titleTextView.setMaxLines(1);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLayoutParams.leftMargin = DPUtils.dp2px(16);
        titleLayoutParams.rightMargin = DPUtils.dp2px(16);
        titleLayoutParams.topMargin = DPUtils.dp2px(10);
        jz_video.titleTextView.setLayoutParams(titleLayoutParams);
        // With no videos url stays empty, and the player is set up with an empty url.
        jz_video.setUp(url, 1, detailInfo.getTitle());
        time.setText(RelativeDateFormat.format(detailInfo.getPushtime()));
        lookCount = detailInfo.getPv();
        viewCount.setText(lookCount + "人看过");
        int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
        jz_video.titleTextView.setTextSize(currentFontSize);

        // The statistic's check flag is preferred; without a statistic, a support value of 1 means
        // liked.
        if (null != detailInfo.getStatistic()) {
            isLike = detailInfo.getStatistic().isCheckFlag();
        } else {
            isLike = detailInfo.getSupport() == 1;
        }
        updateLike(isLike);

        // The reply is applied through the shared callback only if this item is still bound when
        // it arrives.
        IService.getService(IInteract.class).checkSupport(detailInfo.getDocid(), new SupportCallback() {
            @Override
            public void supportStatus(boolean isSupported, int total) {
                // A reference comparison: if the view was rebound to another item before the reply
                // came, the status is dropped. The other three replies are forwarded
                // unconditionally.
                if (data == detailInfo) {
                    supportCallback.supportStatus(isSupported, total);
                }
            }

            @Override
            public void addSupportSuccess(int result) {
                supportCallback.addSupportSuccess(result);
            }

            @Override
            public void cancelSupportSuccess(int result) {
                supportCallback.cancelSupportSuccess(result);
            }

            @Override
            public void failed(boolean isSupported) {
                supportCallback.failed(isSupported);
            }
        });
    }

    /**
     * Shared by addLike, cancelLike and the status check in setData; every branch writes into the
     * current data, so the item bound when a reply arrives is the one updated.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupported, int total) {
            isLike = isSupported;
            // Unlike the other three replies, a status reply does not re-enable the like button.
            data.setLikeNum(total);
            updateLike(isSupported);
        }

        @Override
        public void addSupportSuccess(int result) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(result);
            updateLike(true);
            // A successful like posts an AddLikeEvent with add = 1 on the default EventBus and
            // then notifies the listener through onAddPv.
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);

            if (pvAddListener != null) {
                pvAddListener.onAddPv(data);
            }
        }

        @Override
        public void cancelSupportSuccess(int result) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(result);
            updateLike(false);
        }

        @Override
        public void failed(boolean isSupported) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * The argument chooses the icon and text color; the count badge reads data's like count and is
     * hidden when it is 0 or less.
     */
    private void updateLike(boolean isLike) {
        if (isLike) {
            likePic.setImageResource(R.drawable.base_icon_small_like_select);
            likePic.setTextColor("#E34652");
        } else {
            likePic.setImageResource(R.drawable.base_icon_small_like);
            likePic.setTextColor("#666666");
        }
        if (data.getLikeNum() > 0) {
            likePic.showPoint(data.getLikeNum() + "");
        } else {
            likePic.hidePoint();
        }
    }

    /**
     * Sends the current like count as countNum; the result arrives in supportCallback, which sets
     * isLike and re-enables the button.
     */
    private void addLike() {
        //添加点赞
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * Same request shape as addLike, sent to cancelSupportNew; the result also arrives in
     * supportCallback.
     */
    private void cancelLike() {
        //取消点赞
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    private ImageView headpic;

    @Override
    public void onClick(View v) {
        // The author's user id is passed as both the media number id and the fans id.
        if (v == headpic) {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", data.getUserid());
            bundle.putString("FANS_ID", data.getUserid());
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        }
    }

    /**
     * Lets the owner learn of shares (including copy) and of counted views or likes for an item.
     */
    public interface PvShareListener {
        void onAddShare(DynamicInfo detailInfo, IShare.Platform platform);

        void onAddPv(DynamicInfo detailInfo);
    }

    /**
     * Null until setPvAddListener is called; each use checks for null first.
     */
    private PvShareListener pvAddListener;

    /**
     * Stored only to be passed to ViewCountApi when the info area is tapped.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPvAddListener(PvShareListener pvAddListener) {
        this.pvAddListener = pvAddListener;
    }

}
