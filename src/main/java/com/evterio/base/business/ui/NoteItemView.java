/*
 * Renders one feed entry as a vertical card. It binds the card from one of three models: a comment
 * through setCommentData, a post through setPostData, or a dynamic through setDynamic. Each bind
 * resets the avatar, name, relative time, text, the single-image, grid or video area and the
 * counters. isNew records whether item or postModel backs the card, and later clicks and like
 * callbacks read it. Long text is measured after layout and folded to three lines behind an expand
 * tip. Likes go through the IInteract service, and boundCallback forwards each result to the
 * shared supportCallback only while the card still shows the model that started the request.
 */
package com.evterio.base.business.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoteItemView extends LinearLayout{
    protected ImageView thumbnail;
    protected TextView name;
    protected TextView time;
    private ImageView adminImage;
    private FrameLayout videoLayout;
    private LinearLayout shareLayout;
    private RelativeLayout likeLayout;
    private RelativeLayout commentLayout;
    private ImageView videoImage1;
    private ImageView videoImage2;
    protected TextView content;
    protected TextView expandTip;
    private ImageView isTop;
    private ImageView likeImage;
    protected TextView like;
    protected TextView comment_size;
    protected NineGridView nineGrid;
    private SingleFitterImageView oneImage;
    private PostModel postModel;
    private ShareOnclickListener postOnclickListener;
    private String type;
    private CommentInfo data;
    private DynamicInfo item;
    /**
     * Like state taken from the last server result (status check, add or cancel). The like row's
     * click reads it to choose between cancelLike and addLike.
     */
    private boolean checkFlag;

    /**
     * True while the text is folded to three lines. The post-layout measure in each bind sets it,
     * and the expand tip's click flips it.
     */
    private boolean isClose = false;
    /**
     * True after setDynamic, when item backs the card. False after setPostData or setCommentData.
     * The like, share and video paths branch on it.
     */
    private boolean isNew = true;
    private AddLikeListener addLikeListener;
    /**
     * With 1, counts come from the dynamic's own likeNum and commentNum, and an author thumbnail
     * is bound; other values read the statistic bean. Only 0 lets the avatar open the user page.
     * Only the two-argument setDynamic sets it, so the value carries over to later binds.
     */
    private int itemType;
    private AttentionAddListener attentionAddListener;
    private TextView tvCircleName;
    /**
     * Toggles the fold. When the text is folded, it lifts the line limit and relabels the tip to
     * collapse; otherwise it clamps the text back to three lines and relabels the tip to expand.
     * isClose flips last, so it matches what is now shown.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isClose){
                expandTip.setText("收起");
                content.setMaxLines(Integer.MAX_VALUE);
            }else{
                expandTip.setText("展开");
                content.setMaxLines(3);
            }
            isClose = !isClose;
        }
    };
    /**
     * Read by setPostData, where a value of 3 hides the comment counter row; callers set it before
     * binding.
     */
    private int labelType;
    private View viewLine;
    private ShareClickListener dynamicInfoClickListener;

    /**
     * Shared by checkLike, addLike and cancelLike. Each result writes the server's count (and, for a
     * dynamic's statistic, the like) back into whichever model isNew selects, so a later rebind
     * shows it, then redraws the like row.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int num) {
            checkFlag = isSupport;
            if (isNew) {
                if(itemType == 1){
                    item.setLikeNum(num);
                }else{
                    DynamicInfo.StatisticBean bean = item.getStatistic();
                    if(bean == null){
                        bean = new DynamicInfo.StatisticBean();
                    }
                    bean.setSupport(num);
                    bean.setCheckFlag(isSupport);
                    item.setStatistic(bean);
                }
            } else {
                postModel.setLikeNum(num);
            }
            updateLike(isSupport);

        }

        @Override
        public void addSupportSuccess(int num) {
            // The row's click handler disabled likeLayout. Every result path, including failed
            // below, enables it again so the next tap can go through.
            likeLayout.setEnabled(true);
            checkFlag = true;
            if (isNew) {
                if(itemType == 1){
                    item.setLikeNum(num);
                }else{
                    DynamicInfo.StatisticBean bean = item.getStatistic();
                    if(bean == null){
                        bean = new DynamicInfo.StatisticBean();
                    }
                    bean.setSupport(num);
                    bean.setCheckFlag(true);
                    item.setStatistic(bean);
                }
                if (dynamicInfoClickListener != null) {
                    dynamicInfoClickListener.doAddPv(item);
                }
            } else {
                if (postOnclickListener != null) {
                    postOnclickListener.doAddPv(postModel);
                }
                postModel.setLikeNum(num);
            }
            updateLike(true);
            // Each successful add posts an AddLikeEvent with add set to 1 on the default EventBus.
            // cancelSupportSuccess posts none.
            AddLikeEvent addLikeEvent = new AddLikeEvent();
            addLikeEvent.add = 1;
            EventBus.getDefault().post(addLikeEvent);
            if(addLikeListener != null){
                addLikeListener.doLike(item);
            }
        }

        @Override
        public void cancelSupportSuccess(int num) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            if (isNew) {
                if(itemType == 1){
                    item.setLikeNum(num);
                }else{
                    DynamicInfo.StatisticBean bean = item.getStatistic();
                    if(bean == null){
                        bean = new DynamicInfo.StatisticBean();
                    }
                    bean.setSupport(num);
                    bean.setCheckFlag(false);
                    item.setStatistic(bean);
                }
            } else {
                postModel.setLikeNum(num);
            }
            updateLike(false);
        }

        @Override
        public void failed(boolean isCollect) {
            likeLayout.setEnabled(true);
        }
    };
    /**
     * Called after a like succeeds, with the bound dynamic.
     */
    public interface AddLikeListener{
        void doLike(DynamicInfo dynamicInfo);
    }
    public interface AttentionAddListener{
        void doAttention(DynamicInfo dynamicInfo);
    }

    public NoteItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the shared item layout into this LinearLayout, so initViews has to run after
     * inflate for its findViewById calls to find the children. The listeners set below read isNew,
     * item and postModel at click time, so they act on whatever was bound last.
     */
    public NoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        inflate(context, R.layout.base_common_note_item_layout,this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dynamic takes the first video bean whose vurl is non-empty, and a post takes
                // the first non-empty string. If none qualifies, url ends as the last value read.
                String url = "";
                if (isNew) {
                    for (DynamicInfo.VideosBean video : item.getVideos()) {
                        if(video != null){
                            url = video.getVurl();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            break;
                        }
                    }
                    // Reports a view to the listener for the current mode before the full-screen
                    // player opens.
                    if (dynamicInfoClickListener != null) {
                        dynamicInfoClickListener.doAddPv(item);
                    }
                } else {
                    List<String> videos = postModel.getVideos();
                    for (String video : videos) {
                        url = video;
                        if (!TextUtils.isEmpty(url)) {
                            break;
                        }
                    }
                    if (postOnclickListener != null) {
                        postOnclickListener.doAddPv(postModel);
                    }
                }
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, url);
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener that is set receives its own model. In comment mode the share row
                // is INVISIBLE, so no share tap arrives.
                if (postOnclickListener != null) {
                    postOnclickListener.doShare(postModel, v);
                }
                if (dynamicInfoClickListener != null) {
                    dynamicInfoClickListener.doShare(item, v);
                }
            }
        });
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and nothing reaches the server. Otherwise the
                // row stays disabled until a SupportCallback result enables it, which blocks a
                // second tap while the request runs. checkFlag picks cancel when the item is
                // already liked.
                boolean isLogin = IService.getService(IUserData.class).isLogined();
                if(!isLogin){
                    Router.launchLoginActivity(v.getContext());
                }else{
                    v.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });
        expandTip.setOnClickListener(onClickListener);
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    /**
     * Caches the child views of the inflated layout; every bind and click uses these fields, so
     * nothing can bind before construction finishes.
     */
    private void initViews() {
        thumbnail = findViewById(R.id.thumbnail);
        videoLayout = findViewById(R.id.videoLayout);
        likeLayout = findViewById(R.id.likeLayout);
        commentLayout = findViewById(R.id.commentLayout);
        shareLayout = findViewById(R.id.shareLayout);
        videoImage1 = findViewById(R.id.videoImage1);
        videoImage2 = findViewById(R.id.videoImage2);
        adminImage = findViewById(R.id.adminImage);
        likeImage = findViewById(R.id.likeImage);
        isTop = findViewById(R.id.isTop);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        expandTip = findViewById(R.id.expandTip);
        // The expand tip takes the app's main color rather than a fixed color from the layout.
        expandTip.setTextColor(MainColorUtils.getMainColor(getContext()));
        like = findViewById(R.id.like);
        comment_size = findViewById(R.id.comment_size);
        nineGrid = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        tvCircleName = findViewById(R.id.item_master_type);
        viewLine = findViewById(R.id.view_bottom_line);
        viewLine.setVisibility(VISIBLE);
        //设置文本可复制
        SelectableTextHelper.setTextSelectable(content);
        // A plain tap on the text dismisses any selection handles still showing.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
        thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a dynamic with itemType 0 opens the user page, passing the user id under
                // both keys.
                if(isNew && itemType == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID",item.getUserid());
                    bundle.putString("FANS_ID",item.getUserid());
                    Router.launchUserMediaNumDetailActivity(v.getContext(),bundle);
                }
            }
        });
    }

    /**
     * Binds a comment. The share and like rows become INVISIBLE, keeping their space, and no like
     * check runs, so checkFlag and the like text are not refreshed here. Image taps report no
     * views.
     */
    public void setCommentData(CommentInfo data, String type) {
        isNew = false;
        this.data = data;
        this.type = type;
        shareLayout.setVisibility(INVISIBLE);
        likeLayout.setVisibility(INVISIBLE);
        ImageBinder.bindCircleImage(thumbnail, data.getDoCommentPortrait(), R.drawable.tx);
        name.setText(data.getDoCommentName());
        time.setText(RelativeDateFormat.format(data.getCtime()));
        if (!TextUtils.isEmpty(data.getContent())) {
            content.setVisibility(VISIBLE);
            // The limit is lifted before the text is set so the posted measure counts every line,
            // even on a card whose text a previous bind folded.
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(data.getContent());
            // Runs after layout, once getLineCount is known. Text of 10 or more lines folds to 3
            // and shows the tip; for example, 12 lines leave 3 visible and set isClose to true.
            // Text of 4 to 9 lines stays in full with the tip hidden.
            content.post(new Runnable() {
                @Override
                public void run() {
                    if(content.getLineCount() >= 10){
                        expandTip.setVisibility(VISIBLE);
                        content.setMaxLines(3);
                        isClose = true;
                    }else{
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(GONE);
        }
        List<String> images = data.getImages();
        // One image goes to the single-image view, which sizes itself from the URL through
        // updateWH. Two or more fill the nine grid. A null or empty list hides both.
        if(images != null && images.size() == 1){
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            String url = images.get(0);
            oneImage.updateWH(url);
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> list = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            for (String s : images) {
                ImageInfo info = new ImageInfo();
                // A GIF URL is used as its own thumbnail. Other URLs pass through
                // getLoadedImageSize with 2. The big image keeps the original URL for the preview.
                if (UrlUtils.isGif(s)) {
                    info.setThumbnailUrl(s);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(s, 2));
                }
                info.setBigImageUrl(s);
                list.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), list);
            nineGrid.setAdapter(adapter);
        } else {
            nineGrid.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }
    }

    /**
     * Binds a post. isNew and postModel are set first because checkLike at the end and later
     * clicks read them. Media priority is one image, then several images, then the first video,
     * otherwise nothing.
     */
    public void setPostData(final PostModel postModel) {
        isNew = false;
        this.postModel = postModel;
        ImageBinder.bindCircleImage(thumbnail, postModel.getReleasePortrait(), R.drawable.tx);
        name.setText(postModel.getReleaseName());
        time.setText(RelativeDateFormat.format(postModel.getCtime()));
        if (!TextUtils.isEmpty(postModel.getContent())) {
            content.setVisibility(VISIBLE);
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(postModel.getContent());
            content.post(new Runnable() {
                @Override
                public void run() {
                    if(content.getLineCount() >= 10){
                        expandTip.setVisibility(VISIBLE);
                        content.setMaxLines(3);
                        isClose = true;
                    }else{
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(GONE);
        }
        List<String> images = postModel.getImages();
        List<String> videos = postModel.getVideos();
        if(images != null && images.size() == 1){
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String url = images.get(0);
            oneImage.updateWH(url);
            // Tapping the single image reports a view through doAddPv.
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    if (postOnclickListener != null) {
                        postOnclickListener.doAddPv(postModel);
                    }
                }
            });
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> list = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            for (String s : images) {
                ImageInfo info = new ImageInfo();
                if (UrlUtils.isGif(s)) {
                    info.setThumbnailUrl(s);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(s, 2));
                }
                info.setBigImageUrl(s);
                list.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), list);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    if (postOnclickListener != null) {
                        postOnclickListener.doAddPv(postModel);
                    }
                }
            });
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            videoImage1.setVisibility(VISIBLE);
            videoImage2.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            //  根据屏幕宽度设置视频封面尺寸
            ViewGroup.LayoutParams layoutParams = videoImage1.getLayoutParams();
            layoutParams.width = DPUtils.getScreenWidth(getContext()) / 2;
            layoutParams.height = layoutParams.width * 14 / 9;
            videoImage1.setLayoutParams(layoutParams);
            ImageBinder.bindThumbFromVideo(videoImage1, postModel.getVideos().get(0), R.drawable.default_img);
        } else {
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }
        // The badge shows only when the release type equals "user".
        if("user".equals(postModel.getReleaseType())){
            adminImage.setVisibility(VISIBLE);
        }else{
            adminImage.setVisibility(GONE);
        }
        // A count of zero or less shows as empty text. Once checkLike answers, updateLike replaces
        // the like text with postModel's likeNum or the like label.
        String likeNum = postModel.getSupportNum() <= 0 ?  "" : postModel.getSupportNum() + "";
        String commentNum =  postModel.getCommentNum() <= 0 ?  "" : postModel.getCommentNum() + "";
        like.setText(likeNum);
        comment_size.setText(commentNum);
        // The pinned icon shows only when isTop equals 1.
        if (postModel.getIsTop() == 1) {
            isTop.setVisibility(VISIBLE);
        } else {
            isTop.setVisibility(GONE);
        }
        if(labelType == 3){
            commentLayout.setVisibility(GONE);
        }else{
            commentLayout.setVisibility(VISIBLE);
        }
        // Asks the server for the like state. The answer, through boundCallback, overwrites
        // checkFlag, the stored count and the like row.
        checkLike();
    }

    /**
     * Redraws the like counter and icon. Both branches build the text the same way, so isCheck
     * only picks the selected or plain icon. The count comes from postModel's likeNum for posts,
     * likeNum for itemType 1, and statistic support for other dynamics; zero or less shows the
     * like label. A dynamic without a statistic bean keeps its current text, and only the icon
     * changes.
     */
    private void updateLike(boolean isCheck) {
        if (isCheck) {
            if (isNew) {
                if(itemType == 1){
                    String  numStr = item.getLikeNum() > 0 ? item.getLikeNum() + "" : "点赞";
                    like.setText(numStr);
                }else{
                    if(item.getStatistic() != null){
                        String numStr = item.getStatistic().getSupport() > 0 ? item.getStatistic().getSupport() + "" : "点赞";
                        like.setText(numStr);
                    }
                }
            } else {
                String  numStr = postModel.getLikeNum() > 0 ? postModel.getLikeNum() + "" : "点赞";
                like.setText(numStr);
            }
            likeImage.setImageResource(R.drawable.base_icon_like_select);
        } else {
            if (isNew) {
                if(itemType == 1){
                    String  numStr = item.getLikeNum() > 0 ? item.getLikeNum() + "" : "点赞";
                    like.setText(numStr);
                }else{
                    if(item.getStatistic() != null){
                        String numStr = item.getStatistic().getSupport() > 0 ? item.getStatistic().getSupport() + "" : "点赞";
                        like.setText(numStr);
                    }
                }
            } else {
                String  numStr = postModel.getLikeNum() > 0 ? postModel.getLikeNum() + "" : "点赞";
                like.setText(numStr);
            }
            likeImage.setImageResource(R.drawable.base_icon_like);
        }
    }

    /**
     * Uses the docid for a dynamic and the post id for a post. The answer arrives at
     * supportStatus.
     */
    private void checkLike() {
        if (isNew) {
            IService.getService(IInteract.class).checkSupport(item.getDocid(), boundCallback());
        } else {
            IService.getService(IInteract.class).checkSupport(postModel.getPostId(), boundCallback());
        }
    }

    /**
     * Builds the request with type "content", countType "support", the id and the text as name. A
     * dynamic adds its raw circle id as sid and its current count, and goes through addSupportNew.
     * A post sends its first parent as sid, leaves countNum unset and goes through addSupport.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        if (isNew) {
            supportInfo.id = item.getDocid();
            supportInfo.name = item.getSrcontent();
            supportInfo.sid = item.getCircleId();
            if(itemType == 1){
                supportInfo.countNum = item.getLikeNum();
            }else{
                if(item.getStatistic() != null){
                    supportInfo.countNum = item.getStatistic().getSupport();
                }
            }
            IService.getService(IInteract.class).addSupportNew(supportInfo, boundCallback());
        } else {
            supportInfo.id = postModel.getPostId();
            supportInfo.name = postModel.getContent();
            supportInfo.sid = postModel.getParents().get(0);
            IService.getService(IInteract.class).addSupport(supportInfo, boundCallback());
        }
    }

    /**
     * Mirrors addLike, with no sid, and cancels through cancelSupportNew or cancelSupport.
     */
    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        if (isNew) {
            supportInfo.id = item.getDocid();
            supportInfo.name = item.getSrcontent();
            if(itemType == 1){
                supportInfo.countNum = item.getLikeNum();
            }else{
                if(item.getStatistic() != null){
                    supportInfo.countNum = item.getStatistic().getSupport();
                }
            }
            IService.getService(IInteract.class).cancelSupportNew(supportInfo, boundCallback());
        } else {
            supportInfo.id = postModel.getPostId();
            supportInfo.name = postModel.getContent();
            IService.getService(IInteract.class).cancelSupport(supportInfo, boundCallback());
        }
    }

    /**
     * Captures the model bound when the request starts. If the card is rebound to another object
     * before the answer arrives, for example a recycled list row, the result is not applied. A
     * dropped add or cancel still enables the row. A dropped status answer is ignored. failed is
     * always forwarded, since it only enables the row.
     */
    private SupportCallback boundCallback() {
        final Object bound = isNew ? item : postModel;
        return new SupportCallback() {
            @Override
            public void supportStatus(boolean isSupport, int num) {
                if (isBound()) {
                    supportCallback.supportStatus(isSupport, num);
                }
            }

            @Override
            public void addSupportSuccess(int num) {
                if (isBound()) {
                    supportCallback.addSupportSuccess(num);
                } else {
                    likeLayout.setEnabled(true);
                }
            }

            @Override
            public void cancelSupportSuccess(int num) {
                if (isBound()) {
                    supportCallback.cancelSupportSuccess(num);
                } else {
                    likeLayout.setEnabled(true);
                }
            }

            @Override
            public void failed(boolean isCollect) {
                supportCallback.failed(isCollect);
            }

            private boolean isBound() {
                // Compares by reference, so even an equal object from a fresh load counts as a
                // different model.
                return bound == (isNew ? item : postModel);
            }
        };
    }

    public void setAddLikeListener(AddLikeListener addLikeListener) {
        this.addLikeListener = addLikeListener;
    }

    public void setAttentionAddListener(AttentionAddListener attentionAddListener) {
        this.attentionAddListener = attentionAddListener;
    }

    /**
     * Callbacks for post cards. doShare runs on a share tap. doAddPv runs on image and video taps
     * and after a successful like.
     */
    public interface ShareOnclickListener {
        void doShare(PostModel postModel, View v);

        void doAddPv(PostModel postModel);

    }

    public void setShareOnclickListener(ShareOnclickListener shareOnclickListener) {
        this.postOnclickListener = shareOnclickListener;
    }

    /**
     * The same callbacks for dynamic cards, each receiving the bound DynamicInfo.
     */
    public interface ShareClickListener{
        void doShare(DynamicInfo dynamicInfo, View v);

        void doAddPv(DynamicInfo dynamicInfo);
    }

    public void setShareClickListener(ShareClickListener shareOnclickListener) {
        this.dynamicInfoClickListener = shareOnclickListener;
    }

    /**
     * Binds a dynamic. isNew and item are set first, and itemType keeps whatever value was set
     * last. Unlike setPostData, this resets the comment row to visible on every call.
     */
    public void setDynamic(final DynamicInfo item) {
        isNew = true;
        this.item = item;
        shareLayout.setVisibility(VISIBLE);
        DynamicInfo.UserBean user = item.getUser();
        // With a user bean, identity 1 shows the admin badge, and the avatar and name come from
        // the bean. Without one, the badge is hidden, the name comes from author, and only
        // itemType 1 binds an author thumbnail.
        if(user != null){
            if(user.getIdentity() == 1){
                adminImage.setVisibility(VISIBLE);
            }else{
                adminImage.setVisibility(GONE);
            }
            ImageBinder.bindCircleImage(thumbnail, user.getThumbnail(), R.drawable.tx);
            name.setText(user.getName());
        }else{
            adminImage.setVisibility(GONE);
            if(itemType == 1){
                ImageBinder.bindCircleImage(thumbnail, item.getAuthorThumbnail(), R.drawable.tx);
            }else{
                ImageBinder.bindCircleImage(thumbnail, "", R.drawable.tx);
            }
            name.setText(item.getAuthor());
        }
        time.setText(RelativeDateFormat.format(item.getCtime()));
        if (!TextUtils.isEmpty(item.getSrcontent())) {
            content.setVisibility(VISIBLE);
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(item.getSrcontent());
            content.post(new Runnable() {
                @Override
                public void run() {
                    if(content.getLineCount() >= 10){
                        expandTip.setVisibility(VISIBLE);
                        content.setMaxLines(3);
                        isClose = true;
                    }else{
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(GONE);
        }
        List<DynamicInfo.Image> images = item.getImages();
        List<DynamicInfo.VideosBean> videos = item.getVideos();
        // Same media priority as posts, using each image object's iurl.
        if(images != null && images.size() == 1){
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String url = images.get(0).getIurl();
            oneImage.updateWH(url);
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    if (dynamicInfoClickListener != null) {
                        dynamicInfoClickListener.doAddPv(item);
                    }
                }
            });
        }else if (images != null && images.size() > 0){
            ArrayList<ImageInfo> list = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            for (DynamicInfo.Image s : images) {
                ImageInfo info = new ImageInfo();
                if (UrlUtils.isGif(s.getIurl())) {
                    info.setThumbnailUrl(s.getIurl());
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(s.getIurl(), 2));
                }
                info.setBigImageUrl(s.getIurl());
                list.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), list);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    if (dynamicInfoClickListener != null) {
                        dynamicInfoClickListener.doAddPv(item);
                    }
                }
            });
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            String url = "";
            String thumbnailUrl = "";
            int width = 0;
            int height = 0;
            // Stops at the first bean with both a video URL and a thumbnail. If none has both, the
            // variables keep the last bean's values.
            for(DynamicInfo.VideosBean video : videos){
                url = video.getVurl();
                thumbnailUrl = video.getVthumburl();
                width = video.getWidth();
                height = video.getHeight();
                if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumbnailUrl)){
                    break;
                }
            }
            final String finalImagePath = thumbnailUrl;
            // With no thumbnail, the cover is laid out from the bean's width and height directly.
            // With one, getImageWH reports the dimensions through a callback that runs setVideoWH,
            // so the cover can resize after the bind returns.
            if(TextUtils.isEmpty(finalImagePath)){
                setVideoWH(getContext(),videoImage1,videoImage2,finalImagePath,width,height);
            }else{
                ImageBinder.getImageWH(this, finalImagePath, width, height, new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int width, int height) {
                        setVideoWH(getContext(),videoImage1,videoImage2, finalImagePath,width,height);
                    }
                });
            }
        } else {
            oneImage.setVisibility(GONE);
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
        }
        // itemType 1 reads the flat likeNum and commentNum. Other types read the statistic bean,
        // or the support and commentNum fields when there is no bean. Zero shows the like or
        // comment placeholder label instead of a number.
        if(itemType == 1){
            String numStr = item.getLikeNum() > 0 ?  "" + item.getLikeNum() : "点赞";
            String commentNum = item.getCommentNum() > 0 ? "" + item.getCommentNum() : "评论";
            like.setText(numStr);
            comment_size.setText(commentNum);
        }else{
            if(item.getStatistic() != null){
                String commentNum = item.getStatistic().getCommentNum() > 0 ? "" + item.getStatistic().getCommentNum() : "评论";
                String numStr = item.getStatistic().getSupport() > 0 ?  "" + item.getStatistic().getSupport() : "点赞";
                like.setText(numStr);
                comment_size.setText(commentNum);
            }else{
                String commentNum = item.getCommentNum() > 0 ?  "" + item.getCommentNum() : "评论";
                String numStr = item.getSupport() > 0 ?  "" + item.getSupport() : "点赞";
                like.setText(numStr);
                comment_size.setText(commentNum);
            }
        }
        //圈子
        final String circleName = item.getCircleName();
        if(TextUtils.isEmpty(circleName)){
            tvCircleName.setVisibility(GONE);
        }else{
            tvCircleName.setText(circleName);
            tvCircleName.setVisibility(VISIBLE);
        }
        // Removes JSON-array quoting, so ["c42"] becomes c42. Only those two exact sequences are
        // removed, so ["a","b"] becomes a","b.
        String circleId = item.getCircleId();
        if(!TextUtils.isEmpty(circleId)){
            circleId = circleId.replace("[\"","");
            circleId = circleId.replace("\"]","");
        }
        final String finalCircleId = circleId;
        // A tap opens the circle's dynamics with the name, the cleaned id and the company id read
        // at click time.
        tvCircleName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CIRCLE_NAME",circleName);
                bundle.putString("CIRCLE_ID",finalCircleId);
                bundle.putString("CIRCLE_COMPANYID",item.getCompanyid());
                Router.launchCircleDynamicsActivity(v.getContext(),bundle);
            }
        });
        commentLayout.setVisibility(VISIBLE);
        // Draws the like row from the cached statistic flag so the card shows a state before the
        // server answers. checkLike then refreshes it.
        if(isNew){
            updateLike(item.getStatistic() != null ? item.getStatistic().isCheckFlag() : false);
        }else{
            updateLike(item.getSupport() == 1 ? true : false);
        }
        checkLike();
    }

    /**
     * Sets itemType before delegating, because the one-argument setDynamic reads it for the
     * avatar, counts and like row. Calling the one-argument version directly reuses the last
     * itemType.
     */
    public void setDynamic(final DynamicInfo item,int itemType) {
        isNew = true;
        this.item = item;
        this.itemType = itemType;
        setDynamic(item);
    }

    /**
     * Picks the cover by shape. When height is at least width, which includes square and zero
     * sizes, videoImage1 is half the screen wide at 14:9; 1080 px gives 540 by 840. Otherwise
     * videoImage2 spans the screen minus 14 dp on each side at 16:9. If dp2px(14) is 42, that
     * gives 996 by 560, since integer division drops the .25.
     */
    private void setVideoWH(Context context,ImageView videoImage1,ImageView videoImage2,String url,int width,int height){
        if(height >= width){
            videoImage1.setVisibility(VISIBLE);
            videoImage2.setVisibility(GONE);
            //  竖屏封面：屏幕宽度一半，高宽比14:9
            ViewGroup.LayoutParams layoutParams = videoImage1.getLayoutParams();
            layoutParams.width = DPUtils.getScreenWidth(context) / 2;
            layoutParams.height = layoutParams.width * 14 / 9;
            videoImage1.setLayoutParams(layoutParams);
            ImageBinder.bind(videoImage1,url, R.drawable.default_img);
        }else{
            videoImage1.setVisibility(GONE);
            videoImage2.setVisibility(VISIBLE);
            //  横屏封面：屏幕宽度减去两侧边距，16:9
            ViewGroup.LayoutParams layoutParams2 = videoImage2.getLayoutParams();
            layoutParams2.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14.0f) * 2;
            layoutParams2.height = layoutParams2.width * 9 / 16;
            videoImage2.setLayoutParams(layoutParams2);
            ImageBinder.bind(videoImage2,url, R.drawable.default_img);
        }

    }
}
