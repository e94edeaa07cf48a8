/*
 * Shows one post's detail screen from the post JSON in the "info" extra, hosting
 * NoteDetailFragment for the post and its comments, with a bottom comment bar and a share button
 * in the toolbar. onCreate parses the intent before initViews and before the fragment is built,
 * because both read type and postModel. A comment dialog opens from the bottom bar to comment on
 * the post, or from a BeComment received over EventBus to reply to a comment. buidlBundle picks
 * the mode from the beComment field. After a comment succeeds, the dialog closes and the fragment
 * reloads page 1.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteDetailActivity extends BaseActivity {

    private View rootView;
    private View bottom_layout1;
    private TextView commentContent;
    private CommentDialog commentDialog;

    private PostModel postModel;

    /**
     * Non-null only while replayComment opens a reply dialog. Null means a comment on the post
     * itself.
     */
    private BeComment beComment;

    private NoteDetailFragment noteDetailFragment;

    /**
     * The value 3 hides the bottom comment bar. It is also passed to the fragment and its adapter.
     */
    private int type = -1;

    /**
     * Used only as a query value in the shared link.
     */
    private String isCache = "no";

    /**
     * Only "info" (the post as JSON) is put here. Without "type" and "isCache" extras,
     * handleIntent reads 0 and "no" for them.
     */
    public static void launch(Context context, String info) {
        Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for replayComment to receive BeComment events, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.sm_activity_note_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        handleIntent();
        initTitle();
        initViews();
        // Only a logged-in user's speak status is queried. Otherwise the bar keeps its layout
        // state, and a tap leads to the login screen.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean result) {
                    if (result){
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    }else{
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // After recreation the FragmentManager restores the fragment under this container, so
        // reusing it avoids adding a second list. commitAllowingStateLoss does not throw if the
        // state has already been saved.
        noteDetailFragment = (NoteDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailContent);
        if (noteDetailFragment == null) {
            noteDetailFragment = NoteDetailFragment.newInstance(postModel, type);
            getSupportFragmentManager().beginTransaction().add(R.id.detailContent, noteDetailFragment).commitAllowingStateLoss();
        }
    }

    private void handleIntent() {
        String info = getIntent().getExtras().getString("info");
        // fastjson maps the JSON text onto a PostModel. Every later step reads the post from this
        // field.
        postModel = JSON.parseObject(info, PostModel.class);
        // Bundle getters replace the field defaults when an extra is absent: type becomes 0
        // instead of -1, while isCache falls back to "no".
        type = getIntent().getExtras().getInt("type");
        isCache = getIntent().getExtras().getString("isCache", "no");
    }

    private void initTitle() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView text = (TextView) findViewById(R.id.title);
        text.setText("详情");
        ImageView imageView = (ImageView) findViewById(R.id.rightButton);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });
        imageView.setImageResource(R.drawable.new_threepoint);
    }

    /**
     * 分享
     */
    private void doShare() {
        String postId = postModel.getPostId();
        final String stype = postModel.getType();
        // Example: post "p1", isCache "no", stype "video" gives the H5 base followed by
        // "p1&downloadTips=true&isCache=no&stype=video". A missing isCache is appended as "no".
        final String actionUrl = CommonApi.getPostH5Url() + postId +
                "&downloadTips=true" + "&isCache=" + isCache + "&stype="+stype;
        List<String> images = postModel.getImages();
        String imgUrl = "";
        // The first image becomes the share thumbnail. With no images, an empty URL is passed.
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0);
        }
        //设置分享参数
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = postModel.getContent();
        shareInfo.description = postModel.getUserName();
        shareInfo.pathUrl = actionUrl;
        shareInfo.shareAction = true;
        // Share outcomes are reported only as toasts.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                //分享成功
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                //分享失败
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                //分享取消
                ToastUtils.show("取消分享！");
            }

            @Override
            public void start(IShare.Platform platform) {
            }
        });
        shareInfo.copyShow = true;
        // The copy action puts the same link built above on the clipboard, which is why actionUrl
        // is final.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(NoteDetailActivity.this, actionUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share(this, shareInfo);
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        bottom_layout1 = findViewById(R.id.bottom_layout1);
        commentContent = (TextView) findViewById(R.id.commentContent);
        if (type == 3) {
            bottom_layout1.setVisibility(View.GONE);
        } else {
            bottom_layout1.setVisibility(View.VISIBLE);
        }
        commentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at tap time, not in onCreate, so logging in after the screen
                // opened is honoured.
                if (IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
    }

    private void showCommentDialog() {
        // The bundle reflects beComment at this moment, so replayComment must set it before
        // calling and can clear it right after.
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", postModel.getPostId());
        String stype = null;
        boolean isSecond = false;
        // Example: with no reply target on post "p1" of type "video", sid and pid are both "p1",
        // the reply target fields are empty, stype is "video", and secondComment is false. With a
        // target, stype is "comment" and commentId comes from the target's pid.
        if (beComment == null) {
            bundle.putString("pid", postModel.getPostId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = postModel.getType();
        } else {
            isSecond = true;
            bundle.putString("commentId", beComment .getPid());
            bundle.putString("beCommentedId", beComment .getBeCommentedId());
            bundle.putString("beCommentedName", beComment .getBeCommentedName());
            stype = "comment";
        }

        bundle.putBoolean("secondComment", isSecond);

        bundle.putString("stype", stype);
        bundle.putString("title", postModel.getContent());
        bundle.putString("commentLink", "");
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", postModel.getCompanyId());
        bundle.putString("sourceType", "3");

        return bundle;
    }

    /**
     * Page 1 is reloaded so the new comment appears. The fragment's page-1 handling rebuilds the
     * whole list with the post row on top.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            noteDetailFragment.requestData(1);
        }
    };

    @Subscribe
    public void replayComment(BeComment item) {
        beComment = item;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())){
            ToastUtils.show("不能回复自己～");
            beComment = null;
            return;
        }
        if (item != null) {
            showCommentDialog();
            beComment = null;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Hiding the keyboard and releasing all videos stops playback and input when the screen
        // leaves the foreground.
        super.onPause();
        //回收键盘
        KeyboardUtils.hideSoftKeyboard(this);
        //释放视频资源
        JZVideoPlayer.releaseAllVideos();
    }
}
