/*
 * Plays a video document and handles its like, collect, follow, share and comment actions through
 * a presenter that calls back into this view. initData issues the detail, like, collect, config
 * and ban queries, and their results arrive in the view methods. Those methods keep the flags
 * (liked, collected, focused, commentOpen, notBanned) and counts that onClick later reads to
 * choose between an add and a cancel request. Only queryDetailSuccess stores detail, starts the
 * player, records the page view and browse, and creates the comment fragment. Clicks before it
 * arrives therefore send empty titles, and the follow button then does nothing for a logged-in
 * user. The activity is registered on EventBus from initView to onDestroy so that reply requests
 * posted elsewhere reach replayComment.
 */
package com.evterio.news.page.videodetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.model.StatisticsModel;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.jzvd.JZVideoPlayer;

/**
 * A video with its details (title, source, plays), like, collect, follow and share, and its
 * comments below. A tap on a comment opens its replies in the comment panel; a reply button or a
 * tapped reply opens the comment dialog to answer it.
 */
public class VideoDetailActivity extends BaseActivity<VideoDetailPresenterImpl> implements
        VideoDetailConstant.VideoDetailView, View.OnClickListener, VideoCommentFragment.CallBack {

    private String docId;
    /**
     * Null until queryDetailSuccess; until then the click and dialog paths substitute an empty
     * title or a null company id.
     */
    private ContentDetailModel detail;
    private PlayerStandardShowBack player;
    private TextView title;
    private TextView source;
    private TextView viewCount;
    private TextView focus;
    private TextView like;
    private TextView collect;
    private TextView commentsCount;
    private TextView editview;
    private CommentTreeListLayout commentTree;
    private VideoCommentFragment commentFragment;
    private CommentDialog commentDialog;
    private boolean liked;
    private boolean collected;
    private boolean focused;
    /**
     * Both default to true, so the comment input stays enabled until the comment-check or ban
     * result says otherwise. refreshInput needs both to be true.
     */
    private boolean commentOpen = true;
    private boolean notBanned = true;
    /**
     * Kept from the last like result and sent as the current count with the next like or cancel
     * request.
     */
    private int likeNum;
    /**
     * The last comment count, handed to the reply panel when it opens.
     */
    private int commentNum;

    public static void launch(Context context, String docId) {
        context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra(Router.DOC_ID, docId));
    }

    @Override
    protected VideoDetailPresenterImpl createPresenter() {
        // docId is read here from the launching intent, and every query and request of this screen
        // keys on it.
        docId = getIntent().getStringExtra(Router.DOC_ID);
        return new VideoDetailPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity_video_detail;
    }

    @Override
    protected void initView() {
        player = findViewById(R.id.jz_video);
        title = findViewById(R.id.detail_title);
        source = findViewById(R.id.creator);
        viewCount = findViewById(R.id.viewCount);
        focus = findViewById(R.id.focus);
        like = findViewById(R.id.like);
        collect = findViewById(R.id.collect);
        commentsCount = findViewById(R.id.comment_num);
        editview = findViewById(R.id.editview);
        commentTree = findViewById(R.id.commentTree);
        // One listener serves all six views. onClick tells them apart by identity, and the share
        // button by its id.
        for (View view : new View[]{focus, like, collect, editview, findViewById(R.id.share_pic), player.back}) {
            view.setOnClickListener(this);
        }
        commentTree.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                commentTree.setVisibility(View.GONE);
            }
        });
        commentTree.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void updateCommentList(int num, int secondNum, String id) {
                // The panel's count changes are passed on so the comment list below the video
                // shows them too.
                commentFragment.updateCommentList(num, secondNum, id);
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
            }

            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // Replying inside the panel targets the tapped reply: its comment id becomes the
                // parent and its author the one answered. replayComment then applies the same self
                // and login checks as a posted request.
                BeComment beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                replayComment(beComment);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        JSONObject params = new JSONObject();
        params.put("docid", docId);
        params.put("isNew", "yes");
        mPresenter.queryContentByDocId(params.toString());
        mPresenter.queryLikeStatus(docId);
        mPresenter.queryCollectStatus(followParams().toString());
        mPresenter.queryConfig();
        JSONObject banned = new JSONObject();
        JSONArray ids = new JSONArray();
        // The ban check takes a list of ids, here holding only this document, shaped as
        // {"docids":[docId]}.
        ids.add(docId);
        banned.put("docids", ids);
        mPresenter.checkBanned(banned.toString());
    }

    private JSONObject followParams() {
        // Built fresh for each call, so each request carries the token and the time of that call.
        // Callers add name, type and others on top.
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", docId);
        return params;
    }

    @Override
    public void queryDetailSuccess(ContentDetailModel model) {
        detail = model;
        title.setText(model.getTitle());
        source.setText(model.getSource() + "  " + RelativeDateFormat.format(model.getPushtime()));
        // A model without videos gives an empty URL; only the first video's vh5url is played.
        String url = model.getVideos() == null || model.getVideos().isEmpty() ? "" : model.getVideos().get(0).getVh5url();
        player.setUp(url, PlayerStandardShowBack.SCREEN_LAYOUT_NORMAL, model.getTitle());
        ImageBinder.bind(player.thumbImageView, model.getThumbnail(), R.drawable.default_img);
        // A page view is recorded for each detail result, and the count it returns lands in
        // addPvSuccess.
        mPresenter.addPv(docId, model.getTitle(), model.getUserid());
        JSONObject browse = followParams();
        browse.put("beFollowedName", model.getTitle());
        browse.put("beFollowedType", "browse");
        // The view is recorded as a follow entry of type "browse", using the same body as
        // collecting but a different type.
        mPresenter.addCollect(browse.toString(), "browse");
        // Whether the viewer is the video's author; this is passed to the comment fragment, and
        // showSecondLayout repeats the check for the reply panel.
        boolean self = IService.getService(IUserData.class).getUserId().equals(model.getUserid());
        commentFragment = VideoCommentFragment.newInstance(docId, self);
        commentFragment.setCallBack(this);
        // Uses replace rather than add, so a second detail result swaps in a new fragment instead
        // of stacking one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, commentFragment).commitAllowingStateLoss();
    }

    @Override
    public void requestFailed(String tip) {
        ToastUtils.show(tip);
    }

    @Override
    public void updateCollPicStatus(boolean isFocused) {
        collected = isFocused;
        // This is also the flag onClick reads to choose cancelCollect over addCollect.
        collect.setText(isFocused ? R.string.news_collected : R.string.news_collect);
    }

    @Override
    public void updateLikepicStatus(boolean isFlag, int num) {
        liked = isFlag;
        likeNum = num;
        // The count is formatted into the liked or unlike text, so num 12 shows 12 in either
        // string.
        like.setText(getString(isFlag ? R.string.news_liked : R.string.news_like, num));
        // The list row that opened this screen (ViewCountApi's docId) shows the same.
        ViewCountApi.getInstance().setRefreshItem(true);
        ViewCountApi.getInstance().setLiked(isFlag);
        ViewCountApi.getInstance().setViewCount(num);
    }

    @Override
    public void showSuccessCollectAnim() {
        ToastUtils.show("收藏成功");
    }

    @Override
    public void showSuccessLikeAnim() {
        ToastUtils.show("点赞成功");
    }

    /**
     * The counts shown here come from the page view, the like check and the comment list.
     */
    @Override
    public void queryVedioStatisticsSuccess(StatisticsModel model) {
    }

    @Override
    public void queryCommentCheckStatus(String state) {
        // Comments count as open only for the exact state "yes"; any other value, null included,
        // closes the input.
        commentOpen = "yes".equals(state);
        refreshInput();
    }

    @Override
    public void updateFocusStatus(boolean flag) {
        focused = flag;
        focus.setText(flag ? R.string.news_focused : R.string.news_focus);
    }

    @Override
    public void updateFansCount(int count) {
        // A positive fan count is shown as a follow success, and zero or less as an unfollow.
        ToastUtils.show(count > 0 ? "关注成功" : "取消成功");
    }

    @Override
    public void updateCommentEdit(boolean flag) {
        notBanned = flag;
        refreshInput();
    }

    @Override
    public void addPvSuccess(int num) {
        viewCount.setText(getString(R.string.news_play_count, num));
        // Passes the play count to ViewCountApi, as the like result does, for the list row.
        ViewCountApi.getInstance().setRefreshViewCount(num);
    }

    private void refreshInput() {
        // With comments open but the user banned this is false, so the input is disabled and shows
        // the closed hint.
        boolean open = commentOpen && notBanned;
        editview.setEnabled(open);
        editview.setHint(open ? R.string.comment_hint : R.string.news_comment_closed);
    }

    @Override
    public void updateNumStatus(int num) {
        commentNum = num;
        commentsCount.setText(getString(R.string.news_comment_count, num));
    }

    @Override
    public void showSecondLayout(CommentInfo commentInfo) {
        commentTree.setVisibility(View.VISIBLE);
        // The panel gets the last count from updateNumStatus plus the author check against the
        // loaded detail.
        commentTree.setCommentsTotal(commentNum);
        boolean self = IService.getService(IUserData.class).getUserId().equals(detail.getUserid());
        commentTree.setSecondCommentInfo(commentInfo, docId, detail.getUserid(), self, false);
    }

    @Override
    public void onClick(View v) {
        // Back, like and share work without login; every later branch first sends a logged-out
        // user to the login screen.
        if (v == player.back) {
            finish();
        } else if (v == like) {
            SupportInfo info = new SupportInfo();
            info.id = docId;
            info.name = detail == null ? "" : detail.getTitle();
            info.type = "content";
            info.countNum = likeNum;
            // liked picks the request, so a second tap on a liked video cancels the like.
            if (liked) {
                mPresenter.cancelLike(info);
            } else {
                mPresenter.addLike(info);
            }
        } else if (v.getId() == R.id.share_pic) {
            doShare();
        } else if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(this);
        } else if (v == editview) {
            showCommentDialog(null);
        } else if (v == collect) {
            if (collected) {
                mPresenter.cancelCollect(followParams().toString());
            } else {
                // Collecting sends the follow body with type "collection" and an "others" object
                // carrying the thumbnail and "VIDEOTYPE".
                JSONObject params = followParams();
                params.put("beFollowedName", detail == null ? "" : detail.getTitle());
                params.put("beFollowedType", "collection");
                JSONObject others = new JSONObject();
                others.put("thumbnail", detail == null ? "" : detail.getThumbnail());
                others.put("type", "VIDEOTYPE");
                params.put("others", others);
                mPresenter.addCollect(params.toString(), "collection");
            }
        } else if (v == focus && detail != null) {
            JSONObject params = new JSONObject();
            params.put("fansId", IService.getService(IUserData.class).getUserId());
            params.put("companyId", OnAirConsts.COMPANY_ID);
            params.put("attentionFansId", detail.getUserid());
            if (focused) {
                mPresenter.unsubscribe(params.toString());
            } else {
                mPresenter.attention(params.toString());
            }
        }
    }

    /**
     * Posted by a comment's reply button. A reply to one's own comment is refused.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        // The self check comes before the login check, so a reply to one's own comment is refused
        // even before login.
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
        } else if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(this);
        } else {
            showCommentDialog(beComment);
        }
    }

    /**
     * beComment null writes a comment on the video, otherwise a reply to that comment.
     */
    private void showCommentDialog(BeComment beComment) {
        Bundle b = new Bundle();
        b.putString("sid", docId);
        // "secondComment" marks a reply; a top-level comment uses the document id as its parent
        // instead.
        b.putBoolean("secondComment", beComment != null);
        if (beComment == null) {
            b.putString("pid", docId);
            b.putString("stype", "video");
        } else {
            b.putString("commentId", beComment.getPid());
            b.putString("beCommentedId", beComment.getBeCommentedId());
            b.putString("beCommentedName", beComment.getBeCommentedName());
            b.putString("stype", "comment");
        }
        b.putString("title", detail == null ? "" : detail.getTitle());
        // The link is the H5 base URL with docId appended.
        b.putString("commentLink", CommonApi.getH5Url() + docId);
        b.putString("companyId", detail == null ? null : detail.getCompanyid());
        b.putString("sourceType", "0");
        commentDialog = CommentDialog.newInstance(b);
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess() {
                commentDialog.dismiss();
                // The event lets the comment list reload, while the reply panel, when open, is
                // refreshed directly.
                EventBus.getDefault().post(new CommentsUpdateEvent());
                if (commentTree.getVisibility() == View.VISIBLE) {
                    commentTree.startRefesh(2);
                }
            }
        });
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
    }

    private void doShare() {
        CommonNewsDetailActivity.shareContent(this, docId, detail);
    }

    @Override
    public void onBackPressed() {
        // A full-screen player leaves full screen first, an open comment panel closes next.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (commentTree.getVisibility() == View.VISIBLE) {
            commentTree.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback when the screen is left or covered.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the finished activity receives no more reply
        // events.
        EventBus.getDefault().unregister(this);
    }
}
