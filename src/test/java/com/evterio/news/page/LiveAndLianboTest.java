/*
 * Covers the live room, the picture-and-text room and the lianbo screens against the stub server,
 * opening each screen from the intent its launch method queues. page finds a live room's child
 * fragment of a given type once that fragment has a view, so a test can wait until the ViewPager
 * builds it. The tests check the tab setup, counts derived from server statistics, the stream URL,
 * posting a comment, the hot-sell click that is logged on the server, polling that stops once the
 * room is left, and the paged lianbo lists.
 */
package com.evterio.news.page;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.news.R;
import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.lianbo.YunnanFragment;
import com.evterio.news.page.lianbo.YunnanSecondActivity;
import com.evterio.news.page.lianbo.detail.RadioHookupDetailActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.livedetail.PicTextFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.evterio.stubserver.StubServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveAndLianboTest extends DetailTestBase {

    /**
     * Returns null rather than failing while no matching child has a view, so it can be used
     * inside waitFor.
     */
    private static <T extends Fragment> T page(Fragment live, Class<T> cls) {
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void liveRoomShowsDetailsStreamCommentsAndHotSell() {
        login();
        LiveDetailActivity.launch(home(), "live-hot");
        LiveDetailActivity activity = start(LiveDetailActivity.class);
        Fragment live = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        TabLayout tabs = activity.findViewById(R.id.tab);
        // The fourth tab is the hot-sell tab for this room.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("热卖", tabs.getTabAt(3).getText().toString());
        TextView viewCount = activity.findViewById(R.id.viewCount);
        waitFor(() -> viewCount.getText().length() > 0);
        // The participant count shown is the server's pv plus 100; for example, a pv of 5 gives
        // "105人参与".
        assertEquals((count("live-hot", "pv") + 100) + "人参与", viewCount.getText().toString());
        assertTrue(String.valueOf(((PlayerStandardShowBack) activity.findViewById(R.id.jz_video)).getCurrentUrl()).endsWith("live-hot-1.m3u8"));

        waitFor(() -> page(live, PicTextFragment.class) != null);
        RecyclerView stream = page(live, PicTextFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> stream.getAdapter().getItemCount() >= 2);
        assertEquals("第二件商品：本地茶叶。", ((TextView) bind(stream, 0).findViewById(R.id.content)).getText().toString());

        activity.findViewById(R.id.editview).performClick();
        // The comment dialog lives in the live fragment's child manager, not in the activity's
        // manager, so send is given that manager.
        send(live.getChildFragmentManager(), "直播间评论");
        RecyclerView commentList = page(live, CommentFragment.class).getView().findViewById(R.id.recycler_view);
        CommentListAdapter comments = inner(commentList);
        waitFor(() -> !comments.getData().isEmpty() && "直播间评论".equals(comments.getData().get(0).getContent()));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Moving to the fourth page lets the ViewPager create the hot-sell fragment.
        waitFor(() -> page(live, HotSellFragment.class) != null);
        RecyclerView goods = page(live, HotSellFragment.class).getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> goodsAdapter = inner(goods);
        waitFor(() -> goodsAdapter.getData().size() == 2);
        // Clicking a goods row opens a web screen and also has the server log a commodity action
        // for goods-1.
        bind(goods, 0).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> find(server.list("actionLogs"), "docId", "goods-1") != null);
        assertEquals("commodity", find(server.list("actionLogs"), "docId", "goods-1").getString("type"));
    }

    @Test
    public void liveRoomPollsItsStateUntilLeftAndTakesCommentsWhenItDidNotLoad() throws Exception {
        LiveDetailActivity.launch(home(), "live-hot");
        // The controller is built by hand and kept so this test can pause, stop and destroy the
        // room itself.
        ActivityController<LiveDetailActivity> room = Robolectric.buildActivity(LiveDetailActivity.class, nextStarted()).setup();
        TextView viewCount = room.get().findViewById(R.id.viewCount);
        waitFor(() -> viewCount.getText().length() > 0);
        Fragment live = room.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment's polling Handler is read through reflection, and a pending message 0 shows
        // that a poll is scheduled.
        Handler polls = (Handler) field(live, "mHandler");
        assertTrue(polls.hasMessages(0));
        // A poll whose answer comes after the room was left queues no further poll.
        synchronized (server.state) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            room.pause().stop().destroy();
        }
        // Waiting a wall-clock second lets the late answer arrive before the test checks that no
        // new poll was queued.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(polls.hasMessages(0));

        login();
        // live-none is not on the server, so a toast says the room is missing, yet the input still
        // adds the comment dialog under the container fragment.
        LiveDetailActivity.launch(home(), "live-none");
        LiveDetailActivity none = start(LiveDetailActivity.class);
        waitFor(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.editview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(none.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentByTag("COMMENT"));
    }

    @Test
    public void pictureAndTextRoomBeforeItsStartSaysSo() {
        // live-2 has not started, so the state label becomes visible with the not-yet-started
        // text.
        LiveImageDetailActivity.launch(home(), "live-2");
        LiveImageDetailActivity activity = start(LiveImageDetailActivity.class);
        TextView state = activity.findViewById(R.id.livestate);
        waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("直播未开始，敬请期待", state.getText().toString());
    }

    @Test
    public void lianboListsModulesAndTheirDetailPlaysTheLiveAndPagesContent() {
        // A channel that has only a name is enough for the fragment to load its two modules.
        ChannelItem channel = new ChannelItem();
        channel.setName("联播");
        YunnanFragment lianbo = YunnanFragment.newInstance(channel);
        host(lianbo);
        RecyclerView modules = lianbo.getView().findViewById(R.id.recycler);
        waitFor(() -> modules.getAdapter().getItemCount() == 2);
        bind(modules, 0).performClick();
        // Clicking the first module queues the intent for its detail screen.
        RadioHookupDetailActivity detail = start(RadioHookupDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // The first page holds 10 entries, and scrolling far down requests the next page, which
        // brings the total to 12.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        PlayerStandardShowBack player = detail.findViewById(R.id.yunnan_video);
        TextView liveName = detail.findViewById(R.id.yunnan_video_title);
        // The player is checked only after the live title appears.
        waitFor(() -> "主会场".contentEquals(liveName.getText()));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(String.valueOf(player.getCurrentUrl()).endsWith("live-hot-1.m3u8"));
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The second-level screen, opened with the module id and company, also reaches 12 entries
        // and the same live title.
        YunnanSecondActivity.launch(detail, "lianbo-1", "demo-company");
        YunnanSecondActivity second = start(YunnanSecondActivity.class);
        RecyclerView all = second.findViewById(R.id.recyclerview);
        TextView secondName = second.findViewById(R.id.yunnan_video_title);
        waitFor(() -> all.getAdapter().getItemCount() == 12 && "主会场".contentEquals(secondName.getText()));
    }
}
