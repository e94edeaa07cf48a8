/*
 * Tests the home news tab built by HomeMainFragment against the stub server. It covers the channel
 * titles and the default page, the recommended list's row types after paging to the end, opening
 * an article, and pull-to-refresh. It also covers the government and colourful channels, the new
 * banner's targets, the channel editor and column subscription, a failed tab load with retry, and
 * a channel with no modules. StubServer.find locates a server record by a field value. Tests that
 * change server data undo the change in finally blocks so later tests see the original records.
 */
package com.evterio.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.model.Model;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.news.page.list.items.ItemColorfulView;
import com.evterio.news.page.list.items.ItemH5LinkGovernmentView;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemSmallPicsGovernmentView;
import com.evterio.news.page.list.items.ItemSmallPicsView;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.evterio.stubserver.StubServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTabTest extends NewsTestBase {

    @Test
    public void channelListShowsEveryKindPagesRefreshesAndOpensItems() {
        AppCompatActivity activity = host(new HomeMainFragment());
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        waitFor(() -> page(activity, "推荐") != null);
        assertEquals(Arrays.asList("关注", "推荐", "政务", "七彩号", "文明实践"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2), pager.getAdapter().getPageTitle(3),
                pager.getAdapter().getPageTitle(4)));
        // The pager opens on index 1, the recommended channel.
        assertEquals(1, pager.getCurrentItem());
        CommonListFragment page = page(activity, "推荐");
        RecyclerView list = list(page);
        CommonListAdapter adapter = inner(list);
        waitFor(() -> adapter.getItemCount() > 0);

        // All pages are loaded first, so the type check covers every row the channel can show.
        scrollToEnd(list);
        Set<Integer> kinds = new TreeSet<>();
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            kinds.add(adapter.getItemViewType(i));
            rows += adapter.getItemViewType(i) == 5 ? 1 : 0;
            // Binding each row creates and fills its view, so every row type's binding runs at
            // least once.
            bind(list, i);
        }
        // These fourteen view types are all expected to appear in the recommended channel.
        assertEquals(new TreeSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 12, 13, 14, 16)), kinds);
        assertEquals(15, rows);
        // each article keeps its own view count, also those after the emergency broadcast's rows
        for (Model model : adapter.getModels()) {
            if (model.getType() == 5) {
                // Each article's view count must equal the server's pv count for its doc id.
                assertEquals(count(model.getArticleModel().getDocid(), "pv"), model.getViewCount());
            }
        }

        // an article row opens the article through Router
        int row = 0;
        // Finds the first article row; the count of 15 above guarantees the loop stops.
        while (adapter.getItemViewType(row) != 5) {
            row++;
        }
        bind(list, row).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Articles open through a medianumdetail URI carrying the doc id under Router.DOC_ID.
        assertEquals("medianumdetail", opened.getData().getScheme());
        assertEquals(adapter.getModels().get(row).getArticleModel().getDocid(), opened.getStringExtra(Router.DOC_ID));

        // pull to refresh asks again from page 1: a banner added on the server shows
        JSONArray bannerIds = find(server.list("newsModules"), "_id", "mod-banner").getJSONArray("ids");
        // Adding doc-20 to the banner module gives the banner four slides once the list is
        // reloaded.
        bannerIds.add("doc-20");
        try {
            // startRefresh reloads from page 1, so the first model's banner reflects the server
            // change.
            page.startRefresh();
            waitFor(() -> adapter.getModels().get(0).getBanners().getResults().size() == 4);
            assertTrue(adapter.getItemCount() < 39);
        } finally {
            // Runs even on failure, so the banner module keeps its original ids.
            bannerIds.remove("doc-20");
        }
    }

    @Test
    public void governmentAndColorfulChannelsUseTheirOwnRows() {
        AppCompatActivity activity = host(new HomeMainFragment());
        waitFor(() -> page(activity, "政务") != null && page(activity, "七彩号") != null);
        RecyclerView gov = list(page(activity, "政务"));
        CommonListAdapter govAdapter = inner(gov);
        // The government channel has three rows, and each is bound to its own item view class.
        waitFor(() -> govAdapter.getItemCount() == 3);
        assertTrue(bind(gov, 0) instanceof ItemH5LinkGovernmentView);
        assertTrue(bind(gov, 1) instanceof ItemSmallPicsGovernmentView);
        assertTrue(bind(gov, 2) instanceof ItemSmallPicsView);

        // the colourful channel folds its media numbers into one staggered row
        RecyclerView colorful = list(page(activity, "七彩号"));
        CommonListAdapter colorfulAdapter = inner(colorful);
        // The colourful channel gathers its media numbers into a single row.
        waitFor(() -> colorfulAdapter.getItemCount() == 1);
        View row = bind(colorful, 0);
        assertTrue(row instanceof ItemColorfulView);
        RecyclerView media = row.findViewById(R.id.recyclerView);
        assertEquals(4, media.getAdapter().getItemCount());
        View first = bind(media, 0);
        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Tapping a media number opens a medianumber URI with its id under MEDIA_NUM_ID.
        assertEquals("medianumber", opened.getData().getScheme());
        assertEquals("media-1", opened.getStringExtra("MEDIA_NUM_ID"));
    }

    @Test
    public void newBannerOpensWhatItsSourceNames() {
        // The banner is built with the activity that hosts a blank fragment.
        ItemNewBanner banner = new ItemNewBanner(host(new android.support.v4.app.Fragment()));
        // Slides come from the server's new-banner module, parsed into NewBannerInfo.
        List<NewBannerInfo> slides = JSON.parseArray(find(server.list("newsModules"), "_id", "mod-newbanner")
                .getJSONArray("items").toJSONString(), NewBannerInfo.class);
        banner.loadData(slides);
        String[] opens = {"medianumdetail", LiveDetailActivity.class.getName(), TopicDetailActivity.class.getName(),
                WebViewActivity.class.getName()};
        for (int i = 0; i < opens.length; i++) {
            banner.itemOnClick(i);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Slide 0 opens through a URI scheme, so its scheme is checked; the others name their
            // activity class.
            assertEquals(opens[i], i == 0 ? opened.getData().getScheme() : opened.getComponent().getClassName());
        }
    }

    @Test
    public void channelEditorJumpsToThePickedChannel() {
        AppCompatActivity activity = host(new HomeMainFragment());
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        activity.findViewById(R.id.tab_channel_control).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelControlActivity.class.getName(), editor.getComponent().getClassName());
        ChannelControlActivity control = start(ChannelControlActivity.class, editor);
        ListView channels = control.findViewById(R.id.channel_list);
        // The editor lists the same five channels as the pager.
        assertEquals(5, channels.getAdapter().getCount());
        channels.performItemClick(null, 3, 3);
        assertTrue(control.isFinishing());
        // Picking position 3 closes the editor and moves the pager to that channel.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void subscribingAColumnInTheEditorAddsItsTab() {
        AppCompatActivity activity = host(new HomeMainFragment());
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        activity.findViewById(R.id.tab_channel_control).performClick();
        ChannelControlActivity control = start(ChannelControlActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView columns = control.findViewById(R.id.column_list);
        waitFor(() -> columns.getAdapter() != null);
        assertEquals("体育", columns.getAdapter().getItem(1));
        // The second column is shown as not yet subscribed.
        assertFalse(columns.isItemChecked(1));
        String openId = IService.getService(IUserData.class).getUserId();
        try {
            // Ticking the column subscribes the user; leaving the editor then adds the column as a
            // sixth tab.
            columns.performItemClick(null, 1, 1);
            control.onBackPressed();
            waitFor(() -> control.isFinishing() && pager.getAdapter().getCount() == 6);
            assertEquals("体育", pager.getAdapter().getPageTitle(5));
        } finally {
            // Removes this user's subscriber record, so the column is unsubscribed again for later
            // tests.
            server.list("newsSubscribers").remove(find(server.list("newsSubscribers"), "openId", openId));
        }
    }

    @Test
    public void failedTabLoadShowsErrorAndRetries() {
        String url = System.getProperty("evterio.server");
        // Port 1 forces the tab load to fail.
        System.setProperty("evterio.server", "http://127.0.0.1:1/");
        AppCompatActivity activity;
        try {
            activity = host(new HomeMainFragment());
            waitFor(() -> shown(activity.findViewById(R.id.tab_state_layout), R.id.state_error_layout));
        } finally {
            // The real server is restored before the retry, so the retry can succeed and load the
            // five pages.
            System.setProperty("evterio.server", url);
        }
        activity.findViewById(R.id.tab_state_layout).findViewById(R.id.state_error_layout).performClick();
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        waitFor(() -> pager.getAdapter().getCount() == 5);
    }

    @Test
    public void channelWithoutModulesShowsEmptyState() {
        ChannelItem none = new ChannelItem();
        // An id with no modules on the server gives a channel that loads nothing.
        none.set_id("page-none");
        none.setName("空");
        none.setType("page");
        AppCompatActivity activity = host(CommonListFragment.newInstance(none, 1));
        waitFor(() -> shown(activity.findViewById(R.id.febase_state_layout), R.id.state_empty_layout));
        // The empty state comes with an adapter holding no rows.
        assertEquals(0, ((CommonListAdapter) inner(activity.findViewById(R.id.recycler_view))).getItemCount());
    }
}
