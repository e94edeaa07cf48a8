/*
 * A list row for one short video. The constructor sizes a 16:9 player frame to the screen width
 * and wires the click and playback listeners. setData then binds a ShortVideoInfoModel: the cover,
 * the first playable video URL, the author, the publish time, the view count, and the follow and
 * like state. Taps on the avatar, info area, follow, like and share buttons lead to navigation,
 * HTTP follow requests, IInteract like requests or the share panel. Like results come back through
 * callbacks tied to the item that was bound when the request was made, so a recycled row is not
 * repainted with another item's result. Pv, like, share and attention logs all build their
 * StatisticsInfo from the current data. Handlers read data without checks, so setData must have
 * bound a non-null model before any click.
 */
package com.evterio.news.page.list.items;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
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
import com.evterio.news.R;
import com.evterio.news.model.ShortVideoInfoModel;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemShortVideoView extends LinearLayout implements View.OnClickListener {

    private FrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private ImageView thumbnail; // jzvd渲染前的图
    private RelativeLayout infoLayout; //jzvd加载后显示的视图
    private TextView tvDuration; //视频时长
    private TextView videoTitle;
    private TextView time;
    private TextView viewCount;
    private ImageView share;

    /**
     * Adapter position from the last setData call; it tags the cover views for the rebind check
     * and is handed to ViewCountApi on tap-through.
     */
    private int position;

    private ShortVideoInfoModel data;
    /**
     * Local view count behind the "人看过" label. It starts from the model value clamped to zero, is
     * raised by one per counted play or tap-through, and each change is written back into the
     * model.
     */
    private int lookCount;

    private FrameLayout bottomLayout;
    private RelativeLayout likeLayout;
    private ImageView headpic;
    private ImageView ivVip;
    private NumImageView likePic;
    private RelativeLayout focusLayout;
    private TextView focusBtn;

    /**
     * Mirrors of the server's like and follow state; a tap reads them to decide whether to send an
     * add request or a cancel request.
     */
    private boolean isLike;
    private boolean isFollowed;

    public ItemShortVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ItemShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.isLike = false;
        this.isFollowed = false;
        this.lookCount = 0;

        // Defaults until setData overwrites them from the bound model.
        this.describe = "";
        this.userId = "";

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_shortvideo, this);

        flVideo = findViewById(R.id.fl_video);
        jz_video = findViewById(R.id.jz_video);
        // Height is width * 9 / 16 in integer math, so a 1080 px wide screen gives 9720 / 16 = 607
        // px, the .5 being truncated.
        LinearLayout.LayoutParams flVideoParams = (LinearLayout.LayoutParams) flVideo.getLayoutParams();
        int videoWidth = DPUtils.getScreenWidth(context);
        flVideoParams.width = videoWidth;
        flVideoParams.height = videoWidth * 9 / 16;
        flVideo.setLayoutParams(flVideoParams);
        // FIT_XY stretches the cover to fill the 16:9 frame whatever its own aspect ratio.
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        thumbnail = findViewById(R.id.thumbnail);
        // The separate thumbnail gets the same size as the player frame, so showing one in place
        // of the other does not change the row height.
        ViewGroup.LayoutParams thumbnailLayoutParams = thumbnail.getLayoutParams();
        thumbnailLayoutParams.width = videoWidth;
        thumbnailLayoutParams.height = videoWidth * 9 / 16;
        thumbnail.setLayoutParams(thumbnailLayoutParams);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

        infoLayout = findViewById(R.id.infoLayout);
        tvDuration = findViewById(R.id.videoLength);
        videoTitle = findViewById(R.id.videoTitle);
        time = findViewById(R.id.time);
        viewCount = findViewById(R.id.viewCount);
        share = findViewById(R.id.sharePic);
        bottomLayout = findViewById(R.id.bottomLayout);
        likeLayout = findViewById(R.id.likeLayout);
        headpic = findViewById(R.id.headpic);
        ivVip = findViewById(R.id.iv_vip);
        likePic = findViewById(R.id.likePic);
        focusLayout = findViewById(R.id.focusLayout);
        focusBtn = findViewById(R.id.focusBtn);

        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        share.setOnClickListener(this);

        // The bottom bar is hidden while playing and comes back on completion or error. addPvCount
        // raises the shown count and logs a page view each time the player reports one.
        this.jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void addPvCount() {
                updateViewCount(true);
                pvUploadLog();
            }
        });
    }

    /**
     * describe holds the description of the video entry chosen in setData and becomes the share
     * description; userId is the author's id, used to hide the follow button on one's own content
     * and carried in AttentionEvent.
     */
    private String describe;
    private String userId;

    /**
     * Builds the share link from the media-number H5 base for "official" content or the general H5
     * base otherwise, plus docid, "&isNew=yes" and "&downloadTips=true". It registers the share
     * and action listeners and then opens the share panel. The context is cast to Activity, so the
     * row must be inflated with an Activity context.
     */
    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = data.getThumbnail();
        shareInfo.title = data.getTitle();
        shareInfo.description = describe;
        String currentUrl;
        if ("official".equals(data.getContentType())) {
            currentUrl = CommonApi.getH5MNUrl() + data.getDocid() + "&isNew=yes";
        } else {
            currentUrl = CommonApi.getH5Url() + data.getDocid() + "&isNew=yes";
        }
        currentUrl += "&downloadTips=true";
        shareInfo.pathUrl = currentUrl;
        final String finalCurrentUrl = currentUrl;
        // On start it logs a share and a page view. On success it also publishes a collect event
        // and adds one to the server share count.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
                pvUploadLog();
            }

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
        // The copy action copies the same link that is being shared and logs it under the COPY
        // platform.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) getContext(), shareInfo);

    }

    /**
     * Rebuilds the same link as doShare in one string. A null platform gives an empty shareDest
     * rather than failing.
     */
    private void collectInfo(IShare.Platform platform, String type) {

        CollectInfo collectInfo = new CollectInfo();
        collectInfo.eventType = type;

        collectInfo.domain = OnAirConsts.H5_HOST;
        collectInfo.docid = data.getDocid();
        if ("official".equals(data.getContentType())) {
            collectInfo.url = CommonApi.getH5MNUrl() + data.getDocid() + "&isNew=yes&downloadTips=true";
        } else {
            collectInfo.url = CommonApi.getH5Url() + data.getDocid() + "&isNew=yes&downloadTips=true";
        }
        collectInfo.content = data.getTitle();
        collectInfo.title = data.getTitle();
        collectInfo.shareDest = platform != null ? platform.toString() : "";
        IService.getService(ICollect.class).publishEvent(collectInfo);

    }

    private void addShareCount() {

        SupportInfo info = new SupportInfo();

        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "share";

        // sid is the first cibiao entry's cbid when the list is present and non-empty, otherwise
        // the docid.
        if (data.getCibiao() != null && data.getCibiao().size() > 0) {
            info.sid = data.getCibiao().get(0).getCbid();
        } else {
            info.sid = data.getDocid();
        }

        info.ACTION = 2;

        // Adds exactly one share and passes no callback, so the result is never shown in this row.
        IService.getService(IInteract.class).addOneCount(info, 1, null);

    }

    /**
     * Applies like results to the bound model and repaints the icon and count. The add, cancel and
     * failed paths re-enable likeLayout, which onClick disabled while the request was pending. A
     * successful add also posts an AddLikeEvent with add = 1 and logs a like and a page view.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int countNum) {
            isLike = isSupport;
            data.setLikeNum(countNum);
            updateLike(isSupport);
        }

        @Override
        public void addSupportSuccess(int countNum) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(countNum);
            updateLike(true);

            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);

            likeUploadLog();
            pvUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int countNum) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(countNum);
            updateLike(false);
        }

        @Override
        public void failed(boolean add) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Wraps supportCallback so a reply only touches the shown state while item is still the bound
     * model, compared by reference. After a rebind, an add or cancel result still stores the new
     * count on the old item and re-enables the button; a status reply for the old item is dropped;
     * failed is always forwarded. For example, a user likes item A and the row is rebound to B
     * before the reply arrives: A's likeNum is updated but B's icon stays as it was.
     */
    private SupportCallback supportCallbackFor(final ShortVideoInfoModel item) {
        return new SupportCallback() {
            @Override
            public void supportStatus(boolean isSupport, int countNum) {
                if (item == data) {
                    supportCallback.supportStatus(isSupport, countNum);
                }
            }

            @Override
            public void addSupportSuccess(int countNum) {
                if (item == data) {
                    supportCallback.addSupportSuccess(countNum);
                } else {
                    likeLayout.setEnabled(true);
                    item.setLikeNum(countNum);
                }
            }

            @Override
            public void cancelSupportSuccess(int countNum) {
                if (item == data) {
                    supportCallback.cancelSupportSuccess(countNum);
                } else {
                    likeLayout.setEnabled(true);
                    item.setLikeNum(countNum);
                }
            }

            @Override
            public void failed(boolean add) {
                supportCallback.failed(add);
            }
        };
    }

    /**
     * data and position are stored before the null check, so null leaves every view showing what
     * it had before.
     */
    public void setData(ShortVideoInfoModel data, int position) {

        this.data = data;
        this.position = position;
        if (data == null) {
            return;
        }

        // The player's own thumbImageView shows the cover, so the standalone thumbnail is hidden.
        thumbnail.setVisibility(View.GONE);
        jz_video.setVisibility(View.VISIBLE);
        final List<ShortVideoInfoModel.VideosBean> videos = data.getVideos();

        // The tag holds the position this cover was last bound for. A pending image load is
        // cleared only when the row is rebound to a different position, so a rebind at the same
        // position keeps the loaded image.
        Object tag = this.jz_video.thumbImageView.getTag(R.id.news_image_tag);
        if (tag != null) {
            int oldPosition = (int) tag;
            if (oldPosition != position) {
                ImageBinder.clear(this.jz_video.thumbImageView);
            }
        }
        if (UrlUtils.isGif(data.getThumbnail())) {
            ImageBinder.bindGifFromNet(this.jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
        } else {
            ImageBinder.bind(this.jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
        }

        String videoUrl = "";
        // videos must be non-null here. Duration comes from the first entry in milliseconds and is
        // divided by 1000 before formatting, so 95000 becomes 95 seconds; zero or an empty list
        // hides the label.
        if (!videos.isEmpty()) {
            long duration = videos.get(0).getDuration();
            if (duration == 0) {
                tvDuration.setVisibility(View.GONE);
            } else {
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
            }
            // Takes the first entry with a non-empty vh5url, and describe comes from that same
            // entry. If no entry has a URL, the loop ends holding the last entry's empty URL and
            // its description.
            for (int i = 0; i < videos.size(); i++) {
                ShortVideoInfoModel.VideosBean videosBean = videos.get(i);
                videoUrl = videosBean.getVh5url();
                describe = videosBean.getDescribe();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        } else {
            tvDuration.setVisibility(View.GONE);
        }

        String author = "";
        // Official content shows the follow button and VIP badge and names the author. Other
        // content shows the source and hides the follow button with INVISIBLE, which keeps its
        // space in the layout.
        if ("official".equals(data.getContentType())) {
            focusLayout.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.VISIBLE);
            author = data.getAuthor();
        } else {
            focusLayout.setVisibility(View.INVISIBLE);
            ivVip.setVisibility(View.GONE);
            author = data.getSource();
        }
        if (!TextUtils.isEmpty(author)){
            // Names longer than 8 characters are cut, so "ABCDEFGHIJ" shows as "ABCDEFGH...".
            // videoTitle holds the name, while the video title goes to the player.
            if (author.length()>8){
                author = author.substring(0, 8)+"...";
            }
            videoTitle.setText(author);
        }else {
            videoTitle.setText("");
        }

        ImageBinder.bind(headpic, data.getAuthorThumbnail(), R.mipmap.app_icon);

        userId = data.getUserid();
        // Runs after the branch above so it overrides it, hiding the follow button on the user's
        // own content.
        if (IService.getService(IUserData.class).getUserId().equals(userId)) {
            focusLayout.setVisibility(View.INVISIBLE);
        }

        // The player's title overlay is limited to one line, with 16 dp side margins and a 10 dp
        // top margin.
        TextView titleTextView = this.jz_video.titleTextView;
        titleTextView.setMaxLines(1);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLayoutParams.leftMargin = (int) DPUtils.dp2px(16);
        titleLayoutParams.rightMargin = (int) DPUtils.dp2px(16);
        titleLayoutParams.topMargin = (int) DPUtils.dp2px(10);
        titleTextView.setLayoutParams(titleLayoutParams);

        // videoUrl may be empty when no entry had one.
        this.jz_video.setUp(videoUrl, 1, data.getTitle());

        // The title size follows the app-wide font size setting.
        int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
        this.jz_video.titleTextView.setTextSize(currentFontSize);
        time.setText(RelativeDateFormat.format(data.getPushTime()));
        // Negative counts from the model are shown as 0.
        lookCount = data.getViewCount() >= 0 ? data.getViewCount() : 0;
        viewCount.setText(lookCount + "人看过");

        // Records the position for the rebind check at the top of the next setData.
        this.jz_video.thumbImageView.setTag(R.id.news_image_tag, position);
        thumbnail.setTag(R.id.news_image_tag, position);
        // Only the exact string "yes" counts as true; null or any other value means not followed
        // and not liked.
        isFollowed = ("yes".equals(data.getIsFollow())) ? true : false;
        updateFocusBtn();
        isLike = ("yes".equals(data.getIsPushUp())) ? true : false;
        updateLike(isLike);
        // The server check may replace the like state just drawn from the model, through
        // supportStatus.
        checkLike();

    }

    @Override
    public void onClick(View v) {
        if (v == headpic) {
            // The avatar opens the media-number page only for official content, passing the
            // author's user id as both the media id and the fans id.
            if ("official".equals(data.getContentType())) {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", data.getUserid());
                bundle.putString("FANS_ID", data.getUserid());
                Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
            }
        } else if (v == share) {
            doShare();
        } else if (v == infoLayout) {
            // The shown count goes up one second after the tap, while the detail page is opening.
            viewCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewCount(false);
                }
            }, 1000);
            int type = data.getType();
            // ViewCountApi is given this row's position, the docid and action type 12 before
            // navigating. Type 6 opens through JumpUtils; every other type opens
            // VideoDetailActivity.
            ViewCountApi.getInstance().setItemPosition(this.position);
            ViewCountApi.getInstance().setDocId(data.getDocid());
            ViewCountApi.getInstance().setActionType(12);
            if (type == 6) {
                JumpUtils.jumpDetailNew(v.getContext(), data.getDocid());
            } else {
                VideoDetailActivity.launch(v.getContext(), data.getDocid());
            }
        } else if (v == focusLayout) {
            // Following needs a logged-in user; otherwise the login screen opens and no request is
            // sent.
            if (IService.getService(IUserData.class).isLogined()) {
                if (isFollowed) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == likeLayout) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
            } else {
                // The like button stays disabled until a callback re-enables it, so a second tap
                // cannot send another request while one is pending.
                likeLayout.setEnabled(false);
                if (isLike) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        }
    }

    /**
     * Raises the count by one, e.g. 41 becomes 42 and the label reads "42人看过", and writes it back
     * so a rebind of the same model shows it. isPv does not change the result.
     */
    private void updateViewCount(boolean isPv) {

        lookCount++;
        viewCount.setText(lookCount + "人看过");
        data.setViewCount(lookCount);

    }

    /**
     * Fields shared by every statistics log. type is "mthContent" for official content and
     * "content" otherwise, and the company id fills both docCompanyId and beAttentionCompanyId.
     */
    private StatisticsInfo getInfo() {

        StatisticsInfo info = new StatisticsInfo();
        info.docId = data.getDocid();
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = data.getCompanyid();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = "official".equals(data.getContentType()) ? "mthContent" : "content";
        info.pageId = "articleList";
        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        info.beAttentionCompanyId = data.getCompanyid();
        info.beAttentionFansId = data.getUserid();
        return info;

    }

    private void shareUploadLog(IShare.Platform platform) {

        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);

    }

    private void likeUploadLog() {

        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);

    }

    private void pvUploadLog() {

        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);

    }

    private void attentionUploadLog() {

        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);

    }

    /**
     * The label and colour reflect isFollowed, so callers set the flag first.
     */
    private void updateFocusBtn() {
        if (isFollowed) {
            focusBtn.setText("已关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.color_3c));
        } else {
            focusBtn.setText("关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.maincolor));
        }
    }

    /**
     * Posts the current user, company and author ids as JSON. Only a parsed response with code 0
     * marks the author followed, broadcasts "yes", repaints the button and logs an attention; any
     * other code, or a response that does not parse, shows the failure toast.
     */
    private void addFocus() {
        String url = CommonApi.attention();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getUserid());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                if (object != null && object.getInteger("code") == 0) {
                    ToastUtils.show("关注成功");
                    isFollowed = true;
                    updateFocusStatus("yes");
                    updateFocusBtn();
                    attentionUploadLog();
                } else {
                    ToastUtils.show("关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.show("关注失败");
            }
        });
    }

    /**
     * Posts an AttentionEvent carrying the author id from the last setData, with status "yes" or
     * "no".
     */
    private void updateFocusStatus(String status) {
        AttentionEvent event = new AttentionEvent();
        event.status = status;
        event.userId = this.userId;
        EventBus.getDefault().post(event);
    }

    /**
     * Counts as unfollowed only when code is 0 and data is 1; any other data value shows the
     * failure toast. No attention log is sent on this path.
     */
    private void cancelFocus() {
        String url = CommonApi.unsubscribe();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getUserid());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                if (object != null && object.getInteger("code") == 0) {
                    int flag = object.getInteger("data");
                    if (flag == 1) {
                        ToastUtils.show("取消关注");
                        isFollowed = false;
                        updateFocusStatus("no");
                        updateFocusBtn();
                    } else {
                        ToastUtils.show("取消关注失败");
                    }
                } else {
                    ToastUtils.show("取消关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                ToastUtils.show("取消关注失败");
            }
        });

    }

    /**
     * The reply goes through supportCallbackFor, so a slow answer for a previous item does not
     * overwrite the current one.
     */
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(data.getDocid(), supportCallbackFor(data));
    }

    private void addLike() {

        SupportInfo support = new SupportInfo();
        support.id = data.getDocid();
        support.name = data.getTitle();
        support.type = "content";
        support.countType = "support";
        // sid is the author's user id, and countNum sends the count the row currently shows.
        support.sid = data.getUserid();
        support.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(support, supportCallbackFor(data));

    }

    private void cancelLike() {

        // Same request as addLike but without sid.
        SupportInfo support = new SupportInfo();
        support.id = data.getDocid();
        support.name = data.getTitle();
        support.type = "content";
        support.countType = "support";
        support.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(support, supportCallbackFor(data));

    }

    /**
     * The liked state shows the selected icon with red text, otherwise the plain icon with grey
     * text. The badge shows the like count only when it is above zero, e.g. 12 shows "12" and 0
     * hides the badge.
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

}
