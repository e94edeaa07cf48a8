/*
 * Checks the topic, picture collection and video detail screens, each opened from the intent its
 * launch method queues. The topic test pages its article list to the end and matches each row's
 * view count against the server's pv counter. The picture test checks the index and caption text
 * when launched with data and when opened by doc id alone. The video test seeds a top comment,
 * replies to it through the comment tree, then enters full screen and leaves it with back.
 */
package com.evterio.news.page;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.page.videodetail.VideoDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MediaDetailTest extends DetailTestBase {

    @Test
    public void topicShowsItsHeaderAndPagesItsArticles() {
        // Every header field is passed in the launch, so the title is checked at once with no
        // wait.
        TopicDetailActivity.launch(home(), "topic-1", "示例日报", "user-1", "demo-company", "专题1：交通", "交通专题报道",
                server.url() + "images/topics/topic-1.png", true);
        TopicDetailActivity topic = start(TopicDetailActivity.class);
        assertEquals("专题1：交通", ((CollapsingToolbarLayout) topic.findViewById(R.id.collapsingLayout)).getTitle());
        RecyclerView list = topic.findViewById(R.id.recyclerView);
        CommonListAdapter adapter = inner(list);
        // The first page holds 10 articles, and scrollToEnd keeps loading pages until the footer
        // shows the end, which gives 12.
        waitFor(() -> adapter.getModels().size() == 10);
        scrollToEnd(list);
        assertEquals(12, adapter.getModels().size());
        for (Model model : adapter.getModels()) {
            // Each model's view count must equal the server's pv for its doc id.
            assertEquals(count(model.getArticleModel().getDocid(), "pv"), model.getViewCount());
        }
    }

    @Test
    public void pictureCollectionPagesWithCaptionsAndLoadsByDocIdWhenOpenedBare() {
        // Launched with two images and their captions, the index reads "1/2" at first, and the
        // second page shows "2/2 第二张".
        PicturesCollectionActivity.launch(home(), "pics-1", new ArrayList<>(Arrays.asList("a.png", "b.png")),
                new ArrayList<>(Arrays.asList("第一张", "第二张")), "demo-company");
        PicturesCollectionActivity pics = start(PicturesCollectionActivity.class);
        TextView index = pics.findViewById(R.id.picIndex);
        TextView desc = pics.findViewById(R.id.picDesc);
        assertEquals("1/2", index.getText().toString());
        ((ViewPager) pics.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2 第二张", index.getText() + " " + desc.getText());

        Bundle bundle = new Bundle();
        bundle.putString(Router.DOC_ID, "pics-1");
        // Given only a doc id, the screen loads the collection from the server: three pictures,
        // the first captioned "第1张".
        Router.launchPicsCollectionActivity(home(), bundle, false);
        PicturesCollectionActivity bare = start(PicturesCollectionActivity.class);
        TextView bareIndex = bare.findViewById(R.id.picIndex);
        waitFor(() -> "1/3".contentEquals(bareIndex.getText()));
        assertEquals("第1张", ((TextView) bare.findViewById(R.id.picDesc)).getText().toString());
    }

    @Test
    public void videoPlaysWithDetailsCommentsAndRepliesAndGoesFullScreenAndBack() throws InterruptedException {
        // A top comment by another user on video-2 gives the signed-in user someone to reply to.
        JSONObject top = new JSONObject();
        top.put("commentId", "video-top");
        top.put("sid", "video-2");
        top.put("content", "好看");
        top.put("doCommentId", "user-2");
        top.put("doCommentName", "Quiet Reader");
        server.list("comments").add(top);
        login();
        VideoDetailActivity.launch(home(), "video-2");
        VideoDetailActivity video = start(VideoDetailActivity.class);
        TextView title = video.findViewById(R.id.detail_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("短视频2：天气一分钟", title.getText().toString());
        PlayerStandardShowBack player = video.findViewById(R.id.jz_video);
        assertTrue(String.valueOf(player.getCurrentUrl()).endsWith("/h5/videos/video-2.mp4"));
        TextView plays = video.findViewById(R.id.viewCount);
        waitFor(() -> plays.getText().length() > 0);
        // The play count equals the server's pv; for example, a pv of 12 gives "12次播放".
        assertEquals(count("video-2", "pv") + "次播放", plays.getText().toString());

        RecyclerView list = video.findViewById(R.id.recycler_view);
        CommentListAdapter comments = inner(list);
        waitFor(() -> !comments.getData().isEmpty());
        // Clicking the first comment row opens the tree panel for that comment's replies.
        bind(list, 0).performClick();
        CommentTreeListLayout tree = video.findViewById(R.id.commentTree);
        assertEquals(View.VISIBLE, tree.getVisibility());
        View second = tree.findViewById(R.id.second_commentList);
        // The reply button exists only once the panel has bound the top comment.
        waitFor(() -> second.findViewById(R.id.reply) != null);
        second.findViewById(R.id.reply).performClick();
        send(video, "回复视频评论");
        TextView replies = tree.findViewById(R.id.commentsCount);
        // Both the panel's reply count and the list row's reply count must reach 1.
        waitFor(() -> "共1条回复".contentEquals(replies.getText()));
        waitFor(() -> comments.getData().get(0).getSubordinateQualifiedNum() == 1);
        // The last comment the server stored is the new reply, and its pid must point at the top
        // comment.
        CommentInfo reply = (CommentInfo) com.alibaba.fastjson.JSON.parseObject(
                server.list("comments").getJSONObject(server.list("comments").size() - 1).toJSONString(), CommentInfo.class);
        assertEquals("video-top", reply.getPid());

        // Marking the Wi-Fi tip as already shown lets the start button play directly.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        player.startButton.performClick();
        player.fullscreenButton.performClick();
        // Going full screen puts a second player in the manager's second floor; back must then
        // clear it without finishing the activity.
        assertNotNull(JZVideoPlayerManager.getSecondFloor());
        Thread.sleep(350); // the player ignores a back press right after going full screen
        video.onBackPressed();
        assertNull(JZVideoPlayerManager.getSecondFloor());
        assertFalse(video.isFinishing());
    }
}
