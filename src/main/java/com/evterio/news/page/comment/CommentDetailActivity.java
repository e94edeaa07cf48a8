/*
 * Hosts one document's comment list in a CommentFragment, with a bottom text view that opens a
 * CommentDialog for posting. launch packs the caller's values as extras. handleIntent reads them
 * back and pulls the document id from the URL's "docid=" parameter; the fragment and the posting
 * bundle both use that id. checkBanned first asks the server whether comments on the document are
 * closed, and only after that, or after a network error, checks whether the logged-in user may
 * speak. Replies arrive as BeComment events, which briefly set beComment so the next bundle
 * describes a reply instead of a top-level comment.
 */
package com.evterio.news.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra keys shared by launch and handleIntent, so a value written under one key must be read
     * back under the same key. COMPANYID's value is "companyId", unlike the upper-case values of
     * the others.
     */
    public static final String CURRENT_URL = "CURRENT_URL";
    public static final String TITLE = "TITLE";
    public static final String STATE = "STATE";
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    public static final String CAN_COMMENT = "CAN_COMMENT";
    public static final String TYPE = "TYPE";
    public static final String SELF = "SELF";

    public static final String SOURCE = "SOURCE";
    public static final String DOCCOMPANYID = "DOCCOMPANYID";
    public static final String COMPANYID = "companyId";
    public static final String DOCUSERID = "DOCUSERID";
    public static final String USERNAME = "USERNAME";
    public static final String DOCTYPE = "DOCTYPE";

    private String currentUrl;
    private String type;
    private String title;
    private String state;
    private String videoType;
    private boolean canComment;
    private boolean self;
    private String companyId, docCompanyId, docId, docUserId, source, userName;
    private int docType;

    private TextView commentContent;

    private CommentDialog commentDialog;

    private CommentFragment commentFragment;

    /**
     * Reply target. It is non-null only inside replayComment while showCommentDialog builds its
     * bundle, so a tap on the bottom text view posts a top-level comment.
     */
    private BeComment beComment;

    /**
     * currentUrl must carry a "docid=" parameter, because the document id is derived from it and
     * used by the fragment, the closed-comment query and the comment bundle. dtype is an int code
     * that StatisticsInfo.getDocType later turns into text.
     */
    public static void launch(Context context, String currentUrl, String title, String state, String videoType, boolean canComment, String type, boolean self, String companyId, String docCompanyId, String docUserId, String source, String userName,int dtype) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(CURRENT_URL, currentUrl);
        intent.putExtra(TYPE, type);
        intent.putExtra(TITLE, title);
        intent.putExtra(STATE, state);
        intent.putExtra(VIDEO_TYPE, videoType);
        intent.putExtra(CAN_COMMENT, canComment);
        intent.putExtra(SELF, self);
        intent.putExtra(COMPANYID, companyId);
        intent.putExtra(DOCCOMPANYID, docCompanyId);
        intent.putExtra(DOCUSERID, docUserId);
        intent.putExtra(SOURCE, source);
        intent.putExtra(USERNAME, userName);
        intent.putExtra(DOCTYPE,dtype);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_comment_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Intent values are read before the views, the check and the fragment, all of which use
        // docId, type or self. checkBanned writes to commentContent, so initViews must come before
        // it.
        handleIntent();
        initTitle();
        initViews();
        checkBanned();
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is found. Adding one unconditionally would stack a second list in
        // the container.
        commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance(docId, type, self);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, commentFragment)
                    .commitAllowingStateLoss();
        }
        // Lets replayComment receive the BeComment events that CommentView posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Posts {"docids": [docId]} to the closed-comment endpoint. A reply with code 0 and a
     * non-empty data array disables the input with a closed hint. Code 0 with an empty or missing
     * array re-enables it and moves on to the speak check. A network error goes straight to the
     * speak check, and any other code leaves the input as it was.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> ids = new ArrayList<>();
        ids.add(docId);
        JSONObject object = new JSONObject();
        object.put("docids", ids);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("yap","----"+data);
                JSONObject object = JSON.parseObject(data);
                if(object != null && object.getInteger("code") == 0){
                    JSONArray array = object.getJSONArray("data");
                    if(null != array && array.size() > 0){
                        commentContent.setHint("评论已关闭");
                        commentContent.setEnabled(false);
                    }else{
                        commentContent.setHint(R.string.comment_hint);
                        commentContent.setEnabled(true);
                        isNoComment();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                isNoComment();
            }
        });
    }

    /**
     * Enables the input with a write hint when the service allows the user to speak, or disables
     * it with the cannot_speak text. For a guest nothing changes here, and onClick sends guests to
     * login.
     */
    private void isNoComment() {
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isOk) {
                    if (isOk) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = findViewById(R.id.title);
        titleText.setText("评论详情");
    }

    private void handleIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra(TYPE);
        currentUrl = intent.getStringExtra(CURRENT_URL);
        title = intent.getStringExtra(TITLE);
        state = intent.getStringExtra(STATE);
        videoType = intent.getStringExtra(VIDEO_TYPE);
        canComment = intent.getBooleanExtra(CAN_COMMENT, true);
        self = intent.getBooleanExtra(SELF, false);
        companyId = intent.getStringExtra(COMPANYID);
        // The document id comes from the URL's "docid=" parameter, not from an extra of its own.
        docId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        docCompanyId = intent.getStringExtra(DOCCOMPANYID);
        docUserId = intent.getStringExtra(DOCUSERID);
        source = intent.getStringExtra(SOURCE);
        userName = intent.getStringExtra(USERNAME);
        docType = intent.getIntExtra(DOCTYPE,0);
    }

    private void initViews() {
        commentContent = findViewById(R.id.commentContent);
        commentContent.setOnClickListener(this);
    }

    /**
     * The bundle captures beComment at the time of the call. The listener lets a successful post
     * dismiss the dialog and reload the list.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            commentFragment.requestData(1);
        }
    };

    /**
     * Builds the CommentDialog arguments. Without beComment the comment targets the document:
     * stype is videoType, pid is docId and the reply target fields are empty. With beComment it is
     * a reply: stype is "comment", secondComment is true, and commentId, beCommentedId and
     * beCommentedName come from the event. Both cases share sid, title, the link
     * (CommonApi.getH5Url() followed by docId) and the company, user and statistics fields.
     */
    private Bundle buidlBundle() {
        Bundle b = new Bundle();
        b.putString("sid", docId);

        String commentType;
        boolean isSecondComment = false;
        if (beComment == null) {
            commentType = videoType;
            b.putString("pid", docId);
            b.putString("beCommentedId", "");
            b.putString("beCommentedName", "");
        } else {
            commentType = "comment";
            isSecondComment = true;
            b.putString("commentId", beComment.getPid());
            b.putString("beCommentedId", beComment.getBeCommentedId());
            b.putString("beCommentedName", beComment.getBeCommentedName());
        }
        b.putBoolean("secondComment", isSecondComment);
        b.putString("stype", commentType);
        b.putString("title", title);
        b.putString("commentLink", CommonApi.getH5Url() + docId);
        b.putBoolean("oldInterface", false);

        b.putString("companyId", companyId);
        b.putString("sourceType", "0");

        b.putString("docCompanyId", docCompanyId);
        b.putString("docUserId", docUserId);
        b.putString("source", source);
        b.putString("pageId", "commentsList");
        b.putString("docType", StatisticsInfo.getDocType(docType));
        b.putString("userName",userName);
        return b;
    }

    @Subscribe
    public void replayComment(final BeComment beComment) {
        this.beComment = beComment;
        String userId = IService.getService(IUserData.class).getUserId();
        if (beComment.getBeCommentedId().equals(userId)) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
            return;
        }

        if (beComment != null) {
            showCommentDialog();
            this.beComment = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == commentContent) {
            if (IService.getService(IUserData.class).isLogined()) {
                showCommentDialog();
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        }
    }
}
