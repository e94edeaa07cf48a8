/*
 * Drives the article detail screen against the stub server, starting from a list row's click and
 * opening the screen from the intent that click queues. It then checks the page the web view
 * loads, the read count, the navigation calls of the JavaScript bridge, writing a comment, liking,
 * collecting and sharing. Counts are read from the server before and after each action, so the
 * assertions follow the server's state rather than fixed numbers. A second test opens an unknown
 * article and checks that it shows nothing and that a guest sent to comment is routed to login.
 */
package com.evterio.news.page;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.router.Router;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.comment.CommentDetailAdapter;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;
import com.evterio.news.page.newsdetail.CommentsListLayout;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;

import static com.evterio.stubserver.StubServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDetailTest extends DetailTestBase {

    @Test
    public void listItemOpensArticleWithItsPageBridgeCommentsLikeCollectAndShare() throws Exception {
        login();
        ItemLeftTextRightPicView item = new ItemLeftTextRightPicView(home());
        // The row is filled with the server's own record for doc-1, round-tripped through JSON
        // into ArticleInfo, so the click sends the same intent the app would send for that item.
        item.setData(JSON.parseObject(find(server.list("newsArticles"), "docid", "doc-1").toJSONString(), ArticleInfo.class), 0);
        item.performClick();
        // start takes the intent the click queued, resolves it and fails unless it names
        // CommonNewsDetailActivity.
        CommonNewsDetailActivity detail = start(CommonNewsDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.detailList);
        waitFor(() -> list.getChildCount() > 0);
        // the article page, the related title and the company's three newest other articles
        assertEquals(5, list.getAdapter().getItemCount());
        // The X5 WebView wraps a platform WebView, and getView returns that inner view so the
        // Robolectric shadow can report loaded URLs and registered JavaScript interfaces.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) list.getChildAt(0).findViewById(R.id.x5WebView)).getView();
        assertEquals(CommonApi.getH5Url() + "doc-1&isNew=yes", shadowOf(web).getLastLoadedUrl());
        // Reading the loaded URL fetches the page from the stub server, which checks that the H5
        // address serves this article's heading.
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(page.contains("<h2>交通新闻第1条：示例市交通动态</h2>"));
        TextView read = detail.findViewById(R.id.viewCount);
        waitFor(() -> read.getText().length() > 0);
        // The label must equal the server's pv counter; for example, a pv of 7 gives "阅读 7".
        assertEquals("阅读 " + count("doc-1", "pv"), read.getText().toString());

        // The bridge is the object registered under "android", so calling it here stands in for
        // the page's own script.
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(web).getJavascriptInterface("android");
        // The detail address is passed URL-encoded, so the bridge has to decode it and pick out
        // the doc id for the next intent to carry "doc-2".
        bridge.openNewContentDetail(URLEncoder.encode(CommonApi.getH5Url() + "doc-2&isNew=yes", "UTF-8"));
        assertEquals("doc-2", nextStarted().getStringExtra(Router.DOC_ID));
        bridge.openCommonWeb(server.url() + "h5/pages/outer/a.html", "外链");
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        bridge.fullScreen(server.url() + "h5/videos/a.mp4", "视频");
        assertEquals(VideoFullScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Image preview opens a dialog, which is dismissed before the comment steps begin.
        bridge.appPreviewImgs("{\"imags\":[\"" + server.url() + "images/a.png\"],\"index\":0}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.comment_num).performClick();
        CommentsListLayout panel = detail.findViewById(R.id.commentsList);
        CommentDetailAdapter comments = inner(panel.findViewById(R.id.recyclerView));
        // At least two server comments must be present before writing, so finding the new one at
        // index 0 shows that it was put ahead of them.
        waitFor(() -> comments.getComments().size() >= 2);
        detail.findViewById(R.id.commentContent).performClick();
        send(detail, "写在文章下");
        waitFor(() -> !comments.getComments().isEmpty() && "写在文章下".equals(comments.getComments().get(0).getContent()));
        TextView total = panel.findViewById(R.id.commentsCount);
        // The panel's total must match the server's comment counter once the new comment is
        // stored.
        waitFor(() -> total.getText().toString().equals("共 " + count("doc-1", "comment") + " 条评论"));

        TextView like = detail.findViewById(R.id.like);
        int likes = count("doc-1", "support");
        // The count is read before waiting on the label; for example, a support count of 3 shows
        // "赞 3", and after the click it shows "已赞 4" while the server also holds 4.
        waitFor(() -> like.getText().toString().equals("赞 " + likes));
        like.performClick();
        waitFor(() -> like.getText().toString().equals("已赞 " + (likes + 1)));
        assertEquals(likes + 1, count("doc-1", "support"));

        TextView collect = detail.findViewById(R.id.collect);
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("已收藏"));
        // Collecting is stored on the server as a follows record whose beFollowedId is the
        // article.
        assertNotNull(find(server.list("follows"), "beFollowedId", "doc-1"));

        int shares = count("doc-1", "share");
        detail.findViewById(R.id.share_pic).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Choosing the WeChat entry in the share dialog must raise the server's share counter by
        // exactly one and show the success toast.
        share.findViewById(com.evterio.share.R.id.wxLayout).performClick();
        waitFor(() -> count("doc-1", "share") == shares + 1);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An unknown doc id produces a toast and an empty list; this test never calls login(), so the
     * comment input starts a screen whose intent has the login scheme.
     */
    @Test
    public void unknownArticleSaysSoAndGuestsAreSentToLoginToComment() {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString(Router.DOC_ID, "doc-missing");
        // Router builds the intent from the bundle alone, and start resolves it to the detail
        // activity.
        Router.launchMediaNumNewsActivity(home(), bundle, false);
        CommonNewsDetailActivity detail = start(CommonNewsDetailActivity.class);
        waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.detailList)).getAdapter().getItemCount());
        detail.findViewById(R.id.commentContent).performClick();
        assertEquals("login", nextStarted().getData().getScheme());
    }
}
