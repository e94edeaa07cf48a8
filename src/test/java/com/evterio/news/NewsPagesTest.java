/*
 * Tests news pages reached from the home tab, plus several fragments hosted on their own: choosing
 * a location, search with paging and empty results, convenience services, a room's video previews
 * and the live list. The local start checks that the next started intent names the expected class
 * before handing it to the base class's start. Error states are forced by pointing the
 * evterio.server system property at port 1 on localhost and restoring it in a finally block. A
 * Player subscribes to EventBus for the duration of the preview test to capture the play event.
 */
package com.evterio.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.list.LiveListAdapter;
import com.evterio.news.page.list.LiveListFragment;
import com.evterio.news.page.location.ChangeLocationActivity;
import com.evterio.news.page.preview.PreviewAdapter;
import com.evterio.news.page.preview.PreviewFragment;
import com.evterio.news.page.search.SearchActivity;
import com.evterio.news.page.service.ConvenientPeopleFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsPagesTest extends NewsTestBase {

    private static <T extends android.app.Activity> T start(AppCompatActivity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early with both class names when a different page was launched.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    @Test
    public void choosingAPlaceChangesTheNewsTabAndWhatItsListsAsk() {
        AppCompatActivity home = host(new HomeMainFragment());
        waitFor(() -> page(home, "推荐") != null);
        home.findViewById(R.id.location).performClick();
        ChangeLocationActivity places = start(home, ChangeLocationActivity.class);
        RecyclerView list = places.findViewById(R.id.recycler);
        // The server offers three places.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // a place without a name shows its district
        assertEquals("西山县", ((TextView) row(list, 2).findViewById(R.id.location_name)).getText().toString());
        row(list, 1).performClick();

        // Picking a place closes the location page and stores the place's id under COMPANDID.
        assertTrue(places.isFinishing());
        assertEquals("east-district", SpManager.getInstance().get("COMPANDID", ""));
        ViewPager pager = home.findViewById(R.id.tab_pager);
        waitFor(() -> page(home, "东城新闻") != null);
        // The tab pager is rebuilt for the new place with two pages, and that channel's list asks
        // with the new place, so its banner starts at doc-e1.
        assertEquals(2, pager.getAdapter().getCount());
        CommonListAdapter adapter = inner(list(page(home, "东城新闻")));
        waitFor(() -> adapter.getItemCount() > 0);
        assertEquals("doc-e1", adapter.getModels().get(0).getBanners().getResults().get(0).getDocid());
    }

    @Test
    public void searchListsTheMatchingArticlesAndHandlesAnEmptyWord() throws Exception {
        AppCompatActivity home = host(new HomeMainFragment());
        home.findViewById(R.id.search_layout).performClick();
        SearchActivity search = start(home, SearchActivity.class);
        EditText word = search.findViewById(R.id.editText);
        TextView action = search.findViewById(R.id.searchText);
        // Submitting an empty word shows a toast and runs no search.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        word.setText("天气");
        // With text present the action label reads as search; for blank text it switches to
        // cancel, as checked further down.
        assertEquals("搜索", action.getText().toString());
        action.performClick();
        CommonListAdapter adapter = inner(search.findViewById(R.id.recyclerView));
        waitFor(() -> adapter.getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Every result is view type 5, the type NewsTabTest opens as an article.
            assertEquals(5, adapter.getItemViewType(i));
            assertTrue(adapter.getModels().get(i).getArticleModel().getTitle().contains("天气"));
        }

        // A word of three pages: the user scrolls to the end for page 2.
        word.setText("新闻");
        action.performClick();
        // The first page of this word fills 10 rows.
        waitFor(() -> adapter.getItemCount() == 10);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // It stops scrolling once page 2 shows, so that no page 3 of this word is still on its way.
        waitFor(() -> {
            if (adapter.getItemCount() < 20) {
                // One large scroll reaches the end of the list in a single step, which asks for
                // the next page.
                results.scrollBy(0, 100000);
            }
            return adapter.getItemCount() == 20;
        });

        // A new word that finds nothing shows the empty view, and no later page of it replaces that.
        word.setText("没有的词");
        action.performClick();
        Thread.sleep(300);
        waitFor(() -> shown(search.findViewById(R.id.search_state_view), R.id.state_empty_layout));
        // The half-second wait followed by a second check makes sure a late response for the
        // earlier word did not replace the empty view.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertTrue(shown(search.findViewById(R.id.search_state_view), R.id.state_empty_layout));
        assertEquals(search.getString(R.string.no_content),
                ((TextView) search.findViewById(R.id.state_empty_text)).getText().toString());

        // A single space counts as blank, so the action becomes cancel and tapping it closes the
        // search.
        word.setText(" ");
        assertEquals("取消", action.getText().toString());
        action.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void convenientServicesListTheGroupsAndOpenAnEntry() {
        AppCompatActivity activity = host(ConvenientPeopleFragment.newInstance(new ChannelItem()));
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        // The server returns five service groups, checked in order by name.
        waitFor(() -> groups.getAdapter().getItemCount() == 5);
        String[] names = {"教育科研", "交通出行", "医疗卫生", "社会保障", "其他"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(groups, i).findViewById(R.id.top_name)).getText().toString());
        }
        RecyclerView entries = row(groups, 1).findViewById(R.id.item_recycler);
        // The second group has two entries; the first opens WebViewActivity with the service page
        // as WEB_URL.
        assertEquals(2, entries.getAdapter().getItemCount());
        row(entries, 0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evterio.news.page.htmlcontent.WebViewActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("WEB_URL").endsWith("/h5/pages/service/service-6.html"));
    }

    /**
     * Records the last VideoPlayEvent posted; EventBus requires the subscriber method to be
     * public.
     */
    public static class Player {
        VideoPlayEvent played;

        @Subscribe
        public void on(VideoPlayEvent event) {
            played = event;
        }
    }

    @Test
    public void previewListsTheRoomsVideosAndPlaysOne() {
        AppCompatActivity activity = host(PreviewFragment.newInstance("live-2"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PreviewAdapter adapter = inner(list);
        waitFor(() -> adapter.getItemCount() == 3);
        Player player = new Player();
        // The Player is registered only around the clicks and unregistered in finally, so it
        // cannot leak into other tests.
        EventBus.getDefault().register(player);
        try {
            row(list, 1).performClick();
            // Row 1 has no usable address, so the tap shows a toast instead of playing.
            assertEquals("播放地址失效！", ShadowToast.getTextOfLatestToast());
            row(list, 2).performClick();
            // Row 2 posts a play event for its video and marks itself as playing in the adapter's
            // data.
            assertTrue(player.played.videoPath.endsWith("/h5/videos/preview-5.mp4"));
            assertTrue(adapter.getData().get(2).isPlay());
        } finally {
            EventBus.getDefault().unregister(player);
        }

        // A room with no previews shows the empty state.
        AppCompatActivity none = host(PreviewFragment.newInstance("live-9"));
        waitFor(() -> shown(none.findViewById(R.id.febase_state_layout), R.id.state_empty_layout));

        String url = System.getProperty("evterio.server");
        // Nothing listens on port 1, so the load fails and the error state shows; the old URL is
        // restored in finally.
        System.setProperty("evterio.server", "http://127.0.0.1:1/");
        try {
            AppCompatActivity failed = host(PreviewFragment.newInstance("live-2"));
            waitFor(() -> shown(failed.findViewById(R.id.febase_state_layout), R.id.state_error_layout));
        } finally {
            System.setProperty("evterio.server", url);
        }
    }

    @Test
    public void liveListPagesToTheLastRoomAndCountsWithTheBase() {
        ChannelItem channel = new ChannelItem();
        channel.setName("直播");
        AppCompatActivity activity = host(LiveListFragment.newInstance(channel, 0));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        LiveListAdapter adapter = inner(list);
        waitFor(() -> adapter.getItemCount() > 0);
        // Scrolling to the end pages through all rooms, 11 in total.
        scrollToEnd(list);
        assertEquals(11, adapter.getItemCount());
        // The first row's participant text is checked after binding it.
        assertEquals("100人参与", ((TextView) bind(list, 0).findViewById(R.id.viewCount)).getText().toString());
    }
}
