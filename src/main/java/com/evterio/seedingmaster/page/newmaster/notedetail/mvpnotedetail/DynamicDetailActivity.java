/*
 * onCreate reads the ids, subscribes to EventBus and starts a chain. queryDynamic asks the
 * presenter for a single dynamic, queryDynamicsSuccess keeps it and asks NoteDetailApi for comment
 * page 1, and onSuccess rebuilds the rows. dynamicInfo stays null until the first step succeeds.
 * Until then the more button does nothing and the comment dialog gets no company id or title. A
 * posted comment reloads only the comments. beComment is non-null only during a reply, which turns
 * the next dialog into a second-level comment.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.DetailItemModel;
import com.evterio.seedingmaster.network.Api;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsConstant;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsPresenterImpl;
import com.evterio.seedingmaster.page.notedetail.NoteDetailAdapter;
import com.evterio.seedingmaster.page.notedetail.NoteDetailApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic's detail: the dynamic (with its pictures and like) and its comments, a comment bar
 * that opens CommentDialog (a tap on another's comment replies to it), and the share sheet, which
 * also deletes the user's own dynamic after a confirmation. A comment, the like or a deletion is
 * left in ViewCountApi / DynamicDeleteUtils for the list that opened this screen.
 */
public class DynamicDetailActivity extends BaseActivity implements MasterDynamicsConstant.MasterDynamicView, NoteDetailApi.DetailListener {

    /**
     * Keys the dynamic query, the comment list, the comment dialog, the share link and the
     * deletion.
     */
    private String docId;
    private String circleId;
    /**
     * The author's id as passed by the caller. It is compared with the logged-in user to decide
     * whether the share sheet offers deletion.
     */
    private String userId;
    /**
     * Null until queryDynamicsSuccess. onPause, countComment and the dialog fields all check it,
     * and the share button is ignored while it is null.
     */
    private DynamicInfo dynamicInfo;
    private MasterDynamicsPresenterImpl presenter;
    private NoteDetailApi commentApi;
    private NoteDetailAdapter adapter;
    /**
     * Set and cleared around a single showCommentDialog call in replyComment, so only that dialog
     * becomes a reply.
     */
    private BeComment beComment;
    private CommentDialog commentDialog;

    /**
     * The three keys must match the ones onCreate reads.
     */
    public static void launch(Context context, String docId, String circleId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("circleId", circleId);
        bundle.putString("userId", userId);
        Router.launchDynamicdetailActivity(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_note_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Bundle extras = getIntent().getExtras();
        docId = extras.getString("docId");
        circleId = extras.getString("circleId");
        userId = extras.getString("userId");
        // Registered here and unregistered in onDestroy, so replyComment receives events while the
        // activity exists.
        EventBus.getDefault().register(this);
        initViews();
        presenter = new MasterDynamicsPresenterImpl();
        // The view is attached before queryDynamic, because the presenter's callbacks call
        // getView().
        presenter.attachView(this);
        commentApi = new NoteDetailApi(docId);
        commentApi.setListener(this);
        queryDynamic();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("详情");
        ImageView more = findViewById(R.id.rightButton);
        more.setImageResource(R.drawable.new_threepoint);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(v -> {
            if (dynamicInfo != null) {
                doShare();
            }
        });
        // The list is created in code and added to detailContent, where it fills the whole
        // container.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoteDetailAdapter(this);
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.detailContent)).addView(list, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Guests are sent to login instead of the comment dialog.
        findViewById(R.id.commentContent).setOnClickListener(v -> {
            if (IService.getService(IUserData.class).isLogined()) {
                showCommentDialog();
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        });
    }

    /** The dynamic is the one released item of its circle with this docid. */
    private void queryDynamic() {
        JSONObject condition = new JSONObject();
        condition.put("docid", docId);
        condition.put("circleId", circleId);
        JSONObject params = new JSONObject();
        // Page 1 with a page size of 1 asks for just the one dynamic that the docid and circle
        // condition match.
        params.put("currentPage", 1);
        params.put("pageNum", 1);
        params.put("conditionParam", condition);
        presenter.getDynamicsOfCircleByOrder(params.toString());
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfos) {
        // A null and an empty answer both mean the dynamic is gone. The screen stays empty, and no
        // comments are requested.
        if (dynamicInfos == null || dynamicInfos.isEmpty()) {
            ToastUtils.show("该内容已删除");
            return;
        }
        dynamicInfo = dynamicInfos.get(0);
        // Comments load only after the dynamic is known, so the header row built in onSuccess has
        // it.
        commentApi.queryCommentList(1);
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> memberModels) {
    }

    /** Rebuilds the rows: the dynamic on top, then the first page of comments. */
    @Override
    public void onSuccess(int page, List<DetailItemModel> modelList) {
        // Type 1 marks the header row. hasComment is false when the page holds no comments, for
        // example when modelList is empty.
        DetailItemModel header = new DetailItemModel();
        header.setType(1);
        header.setDynamicInfo(dynamicInfo);
        header.setHasComment(!modelList.isEmpty());
        // The rows are rebuilt from scratch on every answer, and page is not used. Only page 1 is
        // ever requested here.
        adapter.getmMessageList().clear();
        adapter.getmMessageList().add(header);
        adapter.setmMessageList(modelList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int page) {
        // Any failed comment page shows the generic network error toast.
        showError("");
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showError(String msg) {
        // msg is ignored, and the same network error text is always shown.
        ToastUtils.show(getString(R.string.toast_net_error));
    }

    private void showCommentDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        bundle.putString("stype", "mthContent");
        bundle.putString("sourceType", "2");
        bundle.putString("companyId", dynamicInfo != null ? dynamicInfo.getCompanyid() : null);
        bundle.putString("title", dynamicInfo != null ? dynamicInfo.getSrcontent() : "");
        bundle.putString("commentLink", "");
        // A top-level comment uses the dynamic itself as its parent. A reply instead sends the
        // replied comment's pid and the replied person's id and name.
        if (beComment == null) {
            bundle.putString("pid", docId);
        } else {
            bundle.putBoolean("secondComment", true);
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        commentDialog = CommentDialog.newInstance(bundle);
        // After a post, the dialog closes, the count goes up locally and page 1 reloads to show
        // the new comment.
        commentDialog.setListener(() -> {
            commentDialog.dismiss();
            countComment();
            commentApi.queryCommentList(1);
        });
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
    }

    /** The new count goes on the dynamic and to the list row that opened this screen. */
    private void countComment() {
        if (dynamicInfo == null) {
            return;
        }
        // For example, 4 comments become 5, both on dynamicInfo and on its statistic.
        int num = dynamicInfo.getCommentNum() + 1;
        dynamicInfo.setCommentNum(num);
        if (dynamicInfo.getStatistic() != null) {
            dynamicInfo.getStatistic().setCommentNum(num);
        }
        // These flags let the opening list update its row without reloading.
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(num);
    }

    /**
     * The dynamic's like and like count, as its like row last showed them, go to the list row too:
     * this runs before the list's onResume when the user goes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Skipped when the dynamic never loaded, so the list row is left untouched.
        if (dynamicInfo != null && dynamicInfo.getStatistic() != null) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(dynamicInfo.getStatistic().isCheckFlag());
            ViewCountApi.getInstance().setViewCount(dynamicInfo.getStatistic().getSupport());
        }
    }

    @Subscribe
    public void replyComment(BeComment item) {
        // Replying to one's own comment is refused before the login check.
        if (item.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            return;
        }
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(this);
            return;
        }
        // showCommentDialog builds its bundle at once, so clearing beComment right after makes the
        // next comment-bar tap a top-level comment again.
        beComment = item;
        showCommentDialog();
        beComment = null;
    }

    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        // The first image is the share picture, or an empty string when there are no images.
        shareInfo.imgUrl = images != null && images.size() > 0 ? images.get(0).getIurl() : "";
        shareInfo.title = dynamicInfo.getSrcontent();
        // The user's name is preferred, and the author field is used when there is no user.
        shareInfo.description = dynamicInfo.getUser() != null ? dynamicInfo.getUser().getName() : dynamicInfo.getAuthor();
        shareInfo.pathUrl = CommonApi.getDynamicDetailH5Url() + docId + "&downloadTips=true&stype=mthContent";
        shareInfo.shareAction = true;
        IUserData user = IService.getService(IUserData.class);
        // Deletion is offered only to a logged-in user whose id equals the author id passed in
        // launch.
        shareInfo.deleteShow = user.isLogined() && user.getUserId().equals(userId);
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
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
        IService.getService(IShare.class).addDeleteListener(this::confirmDelete);
        IService.getService(IShare.class).share(this, shareInfo);
    }

    private void confirmDelete() {
        // The left button confirms and the right one cancels.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("确定要删除吗？");
        dialog.setLeftButtonText("确定");
        dialog.setRightButtonText("取消");
        dialog.setLeftButtonClickListener(v -> {
            dialog.dismiss();
            delete();
        });
        dialog.setRightButtonClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void delete() {
        JSONObject params = new JSONObject();
        // Sends the dynamic's id and the current user's id.
        params.put("docId", docId);
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.trashContent(), params.toString(), new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel result) {
                if (result != null && result.getCode() == 0) {
                    // The flag tells the opening list that this dynamic was deleted before the
                    // screen closes.
                    DynamicDeleteUtils.getInstance().setDelete(true);
                    ToastUtils.show("删除成功");
                    finish();
                } else {
                    ToastUtils.show("删除失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("删除失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
