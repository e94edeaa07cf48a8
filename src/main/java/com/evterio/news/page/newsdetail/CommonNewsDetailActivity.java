/*
 * Shows an article by doc id. CommonNewsDetailApi answers through this activity's listener
 * methods: onDetailInfoSuccess builds the list rows and, for official content, asks for the media
 * number and follow state. Likes go through IInteract with the shared supportCallback, and
 * collecting posts straight to the CommonApi focus endpoints. The comment count is queried again
 * after a deletion or a new comment. The fields focused, liked and collected hold the last answer
 * and decide whether the next tap adds or cancels. detail stays null until the content answer, so
 * actions taken earlier fall back to empty titles or no company id.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.page.comment.CommentDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The article page of "DOC_ID": the article's H5 page in the web view with related articles
 * below, the author's follow button for official content, and a bar to comment, open the comments,
 * like, collect and share.
 */
public class CommonNewsDetailActivity extends BaseActivity implements CommonNewsDetailApi.CommonNewsDetailListener, View.OnClickListener {

    private String docId;
    /**
     * Null until onDetailInfoSuccess gets a code-0 answer with data; the click handlers and share
     * check it before use.
     */
    private ContentDetailModel detail;
    private CommonNewsDetailApi api;
    private final CommonNewsDetailAdapter adapter = new CommonNewsDetailAdapter();
    private TextView title;
    private TextView viewCount;
    private TextView mediaName;
    private TextView focus;
    private TextView commentsCount;
    private TextView like;
    private TextView collect;
    private CommentsListLayout commentsList;
    private CommentDialog commentDialog;
    /**
     * Set from focusStatus; decides between addFocus and cancelFocus.
     */
    private boolean focused;
    /**
     * Set by every supportCallback answer; decides between addSupport and cancelSupport.
     */
    private boolean liked;
    /**
     * Set by showCollect; decides between the add and cancel collect endpoints.
     */
    private boolean collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_common_detail);
        docId = getIntent().getStringExtra(Router.DOC_ID);
        title = findViewById(R.id.detail_title);
        viewCount = findViewById(R.id.viewCount);
        mediaName = findViewById(R.id.media_name);
        focus = findViewById(R.id.focus);
        commentsCount = findViewById(R.id.comment_num);
        like = findViewById(R.id.like);
        collect = findViewById(R.id.collect);
        commentsList = findViewById(R.id.commentsList);
        RecyclerView recyclerView = findViewById(R.id.detailList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // One listener serves the whole bar; onClick tells the buttons apart by view id.
        for (int id : new int[]{R.id.back_img, R.id.focus, R.id.commentContent, R.id.comment_num, R.id.like, R.id.collect, R.id.share_pic, R.id.allComments}) {
            findViewById(id).setOnClickListener(this);
        }
        commentsList.setCloseListener(new CommentsListLayout.CloseListener() {
            @Override
            public void close() {
                commentsList.setVisibility(View.GONE);
            }
        });
        commentsList.setOnDeleteListener(new CommentsListLayout.OnDeleteListener() {
            @Override
            public void onDelete() {
                // A deleted comment changes the count, so it is queried again.
                queryCommentsCount();
            }
        });
        // These requests start together and finish in any order; each answer updates only its own
        // views.
        api = new CommonNewsDetailApi(docId);
        api.setListener(this);
        api.queryContentByDocId();
        // The answer, when it asks for the read count, arrives in showDetailPv.
        api.queryAppConfig("");
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
        queryCollect();
        queryCommentsCount();
    }

    /**
     * A null answer, a failed one or one without data leaves the page empty with a message.
     */
    @Override
    public void onDetailInfoSuccess(String jsonData) {
        // A null answer skips parsing and goes straight to the failure toast.
        ContentDetailResult result = jsonData == null ? null : JSON.parseObject(jsonData, ContentDetailResult.class);
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            // Shows the server's message when present, otherwise a fixed failure text.
            ToastUtils.show(result == null || TextUtils.isEmpty(result.getMessage()) ? "加载失败" : result.getMessage());
            return;
        }
        detail = result.getData();
        title.setText(detail.getSource());
        boolean official = "official".equals(detail.getContentType());
        // For example, official content uses getH5MNUrl() + docId + "&isNew=yes"; any other type
        // uses getH5Url() instead.
        String url = (official ? CommonApi.getH5MNUrl() : CommonApi.getH5Url()) + docId + "&isNew=yes";
        List<CommonDetailShowModel> models = new ArrayList<>();
        // The first row, type 4096, carries no article. With related articles, one 4097 row
        // follows, then one 4098 row per article; with none, the list holds the first row only.
        models.add(row(4096, null));
        // The raw answer is parsed again to read data.relatedDocs, which this method never takes
        // from the typed result.
        JSONArray related = JSON.parseObject(jsonData).getJSONObject("data").getJSONArray("relatedDocs");
        if (related != null && !related.isEmpty()) {
            models.add(row(4097, null));
            // The array is written back to text and parsed into ArticleInfo objects.
            for (ArticleInfo article : JSON.parseArray(related.toJSONString(), ArticleInfo.class)) {
                models.add(row(4098, article));
            }
        }
        adapter.setShowModels(models);
        adapter.setUrl(url);
        adapter.notifyDataSetChanged();
        // Only official content asks for the author's media number and follow state, both keyed by
        // the author's user id.
        if (official) {
            api.queryMediaNumDetail(detail.getUserid());
            api.queryFocus(detail.getUserid());
        }
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = docId;
        pvInfo.name = detail.getTitle();
        pvInfo.userId = detail.getUserid();
        pvInfo.type = "content";
        // A view is added each time the content loads; on success the returned total fills
        // viewCount, and an error leaves it unchanged.
        IService.getService(IInteract.class).addPvNew(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int pv) {
                viewCount.setText(getString(R.string.news_read_count, pv));
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private static CommonDetailShowModel row(int type, ArticleInfo article) {
        CommonDetailShowModel model = new CommonDetailShowModel();
        model.setType(type);
        model.setArticleModel(article);
        return model;
    }

    @Override
    public void onMediaNumInfo(String jsonData) {
        // A null data leaves mediaLayout hidden.
        JSONObject data = JSON.parseObject(jsonData).getJSONObject("data");
        if (data != null) {
            findViewById(R.id.mediaLayout).setVisibility(View.VISIBLE);
            mediaName.setText(data.getString("colorfulCloudName"));
        }
    }

    @Override
    public void focusStatus(boolean isChange, boolean isAttention) {
        // isChange is not used; both the text and the next tap's choice follow isAttention.
        focused = isAttention;
        focus.setText(isAttention ? R.string.news_focused : R.string.news_focus);
    }

    @Override
    public void focusFail() {
        ToastUtils.show("关注失败");
    }

    @Override
    public void cancelFocusFail() {
        ToastUtils.show("取消失败");
    }

    /** The app config asks for the read count on article pages. */
    @Override
    public void showDetailPv(DocDetailPageBean docDetailPageBean) {
        viewCount.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the checkSupport query in onCreate and by the like and unlike taps; every answer
     * resets liked and the shown count.
     */
    private final SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int countNum) {
            showLike(isSupport, countNum);
        }

        @Override
        public void addSupportSuccess(int countNum) {
            showLike(true, countNum);
        }

        @Override
        public void cancelSupportSuccess(int countNum) {
            showLike(false, countNum);
        }

        @Override
        public void failed(boolean isAdd) {
            ToastUtils.show(isAdd ? "点赞失败" : "取消点赞失败");
        }
    };

    private void showLike(boolean isLiked, int num) {
        liked = isLiked;
        // The count is formatted into the like string.
        like.setText(getString(isLiked ? R.string.news_liked : R.string.news_like, num));
    }

    private void queryCommentsCount() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.countType = "comment";
        IService.getService(IInteract.class).queryCommentsCount(info, new CommentsCountCallback() {
            @Override
            public void allCommentsCount(int count) {
                commentsCount.setText(getString(R.string.news_comment_count, count));
            }
        });
    }

    /**
     * Collect requests send the doc id as beFollowedId along with the access token and the current
     * time.
     */
    private JSONObject followParams() {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", docId);
        return params;
    }

    private void queryCollect() {
        // A null collect argument makes this a status query.
        post(CommonApi.isFocus(), followParams(), null);
    }

    /**
     * Posts a collect request; a code-0 answer sets the collect button: to checkFlag when
     * collected is null (a status query), to collected otherwise.
     */
    private void post(String url, JSONObject params, final Boolean collect) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    // For example, a status answer with data.checkFlag true shows the item as
                    // collected; a code-0 answer to an add request shows showCollect(true) and the
                    // success toast.
                    showCollect(collect == null ? result.getJSONObject("data").getBooleanValue("checkFlag") : collect);
                    if (collect != null) {
                        ToastUtils.show(collect ? "收藏成功" : "取消收藏成功");
                    }
                } else if (collect != null) {
                    ToastUtils.show(collect ? "收藏失败" : "取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (collect != null) {
                    ToastUtils.show(collect ? "收藏失败" : "取消收藏失败");
                }
            }
        });
    }

    private void showCollect(boolean isCollected) {
        collected = isCollected;
        collect.setText(isCollected ? R.string.news_collected : R.string.news_collect);
    }

    @Override
    public void onClick(View v) {
        // Back, the comment count, all comments, like and share work without logging in. The login
        // check sits before the comment box, collect and focus branches, so those open the login
        // page for a guest.
        int id = v.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.comment_num) {
            commentsList.setVisibility(View.VISIBLE);
            // The panel treats the user as the author only when detail is loaded and its user id
            // equals the current user's.
            commentsList.setSelf(detail != null && IService.getService(IUserData.class).getUserId().equals(detail.getUserid()));
            commentsList.setDocId(docId, true);
        } else if (id == R.id.allComments) {
            Bundle bundle = new Bundle();
            bundle.putString(CommentDetailActivity.CURRENT_URL, CommonApi.getH5Url() + docId);
            bundle.putString(CommentDetailActivity.TITLE, detail == null ? "" : detail.getTitle());
            bundle.putString(CommentDetailActivity.VIDEO_TYPE, "content");
            bundle.putString(CommentDetailActivity.COMPANYID, detail == null ? null : detail.getCompanyid());
            Router.launchCommentListActivity(this, bundle);
        } else if (id == R.id.like) {
            SupportInfo info = new SupportInfo();
            info.id = docId;
            info.name = detail == null ? "" : detail.getTitle();
            info.type = "content";
            info.countType = "support";
            // liked chooses between cancelling and adding the like; the answer comes back through
            // supportCallback.
            if (liked) {
                IService.getService(IInteract.class).cancelSupport(info, supportCallback);
            } else {
                IService.getService(IInteract.class).addSupport(info, supportCallback);
            }
        } else if (id == R.id.share_pic) {
            doShare();
        } else if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(this);
        } else if (id == R.id.commentContent) {
            showCommentDialog();
        } else if (id == R.id.collect) {
            if (collected) {
                post(CommonApi.cancelFocus(), followParams(), false);
            } else {
                JSONObject params = followParams();
                // Only an add request sends the title and the collection type; a cancel sends just
                // the base parameters.
                params.put("beFollowedName", detail == null ? "" : detail.getTitle());
                params.put("beFollowedType", "collection");
                post(CommonApi.addFocus(), params, true);
            }
        } else if (id == R.id.focus && detail != null) {
            if (focused) {
                api.cancelFocus(detail.getUserid());
            } else {
                api.addFocus(detail.getUserid());
            }
        }
    }

    private void showCommentDialog() {
        Bundle b = new Bundle();
        b.putString("sid", docId);
        b.putString("pid", docId);
        b.putString("stype", "content");
        b.putString("title", detail == null ? "" : detail.getTitle());
        b.putString("commentLink", CommonApi.getH5Url() + docId);
        b.putString("companyId", detail == null ? null : detail.getCompanyid());
        b.putString("sourceType", "0");
        commentDialog = CommentDialog.newInstance(b);
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess() {
                commentDialog.dismiss();
                // After a comment is posted, the count is queried again, and an open comments
                // panel is reloaded.
                queryCommentsCount();
                if (commentsList.getVisibility() == View.VISIBLE) {
                    commentsList.setDocId(docId, false);
                }
            }
        });
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
    }

    private void doShare() {
        shareContent(this, docId, detail);
    }

    /** Shares a content's H5 page; a share that succeeds is counted on the content. */
    public static void shareContent(Activity activity, final String docId, ContentDetailModel detail) {
        ShareInfo info = new ShareInfo();
        info.title = detail == null ? activity.getString(R.string.app_name) : detail.getTitle();
        info.description = detail == null ? "" : detail.getSummary();
        info.imgUrl = detail == null ? "" : detail.getThumbnail();
        info.pathUrl = CommonApi.getH5Url() + docId + "&isNew=yes&downloadTips=true";
        info.reportShow = false;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                SupportInfo count = new SupportInfo();
                count.id = docId;
                count.name = shareInfo.title;
                count.type = "content";
                count.countType = "share";
                count.sid = "";
                // A successful share adds one share count to the content, with no callback.
                IService.getService(IInteract.class).addOneCount(count, 1, null);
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
        IService.getService(IShare.class).share(activity, info);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comments panel and leaves the page only when the panel is
        // hidden.
        if (commentsList.getVisibility() == View.VISIBLE) {
            commentsList.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
