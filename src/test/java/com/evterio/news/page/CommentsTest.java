/*
 * Exercises the comment list screen and the comment tree query against the stub server. open
 * builds the bundle the router expects from a doc id and starts the screen from the intent the
 * router queues. find locates a comment by its text in the adapter's data. The tests cover sending
 * a guest to login, blank and sensitive input, a closed article, replying to another reader and to
 * oneself, and paging of the tree query, where replies stay under their top comment.
 */
package com.evterio.news.page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeApi;
import com.evterio.news.R;
import com.evterio.news.page.comment.CommentDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CommentsTest extends DetailTestBase {

    /**
     * Launching through Router and then resolving the queued intent tests the route as well as the
     * screen; the page address is the H5 base followed by the doc id.
     */
    private static CommentDetailActivity open(AppCompatActivity from, String docId) {
        Bundle bundle = new Bundle();
        bundle.putString(CommentDetailActivity.CURRENT_URL, CommonApi.getH5Url() + docId);
        bundle.putString(CommentDetailActivity.VIDEO_TYPE, "content");
        Router.launchCommentListActivity(from, bundle);
        return start(CommentDetailActivity.class);
    }

    /**
     * Returns the index of the first comment with matching content, or -1 if there is none, so a
     * wait can check both that a comment is present and where it sits.
     */
    private static int find(List<CommentInfo> comments, String content) {
        for (int i = 0; i < comments.size(); i++) {
            if (content.equals(comments.get(i).getContent())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void commentDetailWritesAndRepliesAndSendsGuestsToLogin() {
        AppCompatActivity home = home();
        // Before login() is called, the input must route to login instead of opening the dialog.
        open(home, "doc-2").findViewById(R.id.commentContent).performClick();
        assertEquals("login", nextStarted().getData().getScheme());

        login();
        CommentDetailActivity page = open(home, "doc-1");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        CommentListAdapter adapter = inner(list);
        waitFor(() -> find(adapter.getData(), "Second comment") >= 0);
        TextView input = page.findViewById(R.id.commentContent);
        // The hint reflects whether commenting is open, so waiting for it means the click acts on
        // an input whose state has already been set.
        waitFor(() -> "写评论...".contentEquals(input.getHint()));
        input.performClick();
        // Text made only of spaces is refused with a toast.
        send(page, "  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(page, "评论详情里的评论");
        // Index 0 means the new comment heads the list.
        waitFor(() -> find(adapter.getData(), "评论详情里的评论") == 0);

        // the reply button of another reader's comment opens the dialog as a reply to them
        bind(list, find(adapter.getData(), "Second comment")).findViewById(R.id.reply).performClick();
        send(page, "同意");
        waitFor(() -> find(adapter.getData(), "同意") == 0);
        // The reply records the author of the comment it answers as the person commented on.
        assertEquals("Quiet Reader", adapter.getData().get(0).getBeCommentedName());
        // Row 0 is now the user's own reply, so its reply button is refused with a toast.
        bind(list, 0).findViewById(R.id.reply).performClick();
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedArticleDisablesTheInputAndSensitiveWordsAreRefused() {
        login();
        AppCompatActivity home = home();
        TextView closed = open(home, "doc-5").findViewById(R.id.commentContent);
        // For doc-5, the input shows the closed hint and is disabled.
        waitFor(() -> "评论已关闭".contentEquals(closed.getHint()));
        assertFalse(closed.isEnabled());

        CommentDetailActivity page = open(home, "doc-3");
        page.findViewById(R.id.commentContent).performClick();
        // The server refuses text that contains a sensitive word, and the page shows the refusal
        // as a toast.
        send(page, "这里有赌博广告");
        waitFor(() -> "您输入的内容涉及敏感词".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The first page holds 10 top comments with tree-11 first, and its single reply is counted
     * rather than listed, while the total counts all 12. Page 2 is queried after page 1's last
     * comment and returns only the remaining top comment, tree-1.
     */
    @Test
    public void treePagesGoOnAfterTheLastCommentAndRepliesStayUnderTheirTopComment() {
        // Seeds eleven top comments under doc-tree with ctime 1 to 11, plus tree-12 as a reply
        // under tree-11, so tree-11 has the largest time and tree-1 the smallest.
        for (int i = 1; i <= 12; i++) {
            com.alibaba.fastjson.JSONObject comment = new com.alibaba.fastjson.JSONObject();
            comment.put("commentId", "tree-" + i);
            comment.put("sid", "doc-tree");
            comment.put("pid", i <= 11 ? "doc-tree" : "tree-11");
            comment.put("ctime_Long", i);
            server.list("comments").add(comment);
        }
        List<List<CommentInfo>> pages = new ArrayList<>();
        // A one-element array lets the anonymous listener write the total back out.
        int[] total = new int[1];
        CommentTreeApi api = new CommentTreeApi("doc-tree", false);
        api.setListener(new CommentTreeApi.CommentListener() {
            @Override
            public void onSuccess(int type, List<CommentInfo> comments, int totalNum) {
                pages.add(comments);
                total[0] = totalNum;
            }

            @Override
            public void onError(int type) {
            }
        });
        api.queryCommentList(1);
        waitFor(() -> pages.size() == 1);
        assertEquals(10, pages.get(0).size());
        assertEquals("tree-11", pages.get(0).get(0).getCommentId());
        assertEquals(1, pages.get(0).get(0).getSubordinateQualifiedNum());
        assertEquals(12, total[0]);
        // The next page is asked for after the last comment of page 1, so that comment's id is set
        // before querying page 2.
        api.setCommentId(pages.get(0).get(9).getCommentId());
        api.queryCommentList(2);
        waitFor(() -> pages.size() == 2);
        assertEquals("tree-1", pages.get(1).get(0).getCommentId());
        assertEquals(1, pages.get(1).size());
    }
}
