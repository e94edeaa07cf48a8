/*
 * Exercises the media-number pages against the stub server: the focus feed, the detail and user
 * pages, following and unfollowing, and opening articles and dynamics from them. It also covers
 * the own-page, guest and unknown-number cases. login writes a user into SpManager. start resolves
 * the intent Router just fired through the package manager and builds that activity with it.
 * follow and followers read server.list("attentions"), so the counts and buttons on screen are
 * compared with the server's own records after each tap. clearListState runs before each test
 * because list state held in singletons would otherwise carry from one test into the next.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.ServerTestBase;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.ui.recyclerextension.HFRecyclerAdapter;
import com.evterio.frequencyroom.LiveTabTest;
import com.evterio.medianumber.focus.FocusAdapter;
import com.evterio.medianumber.focus.FocusFragment;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.seedingmaster.NoteDetailTest;
import com.evterio.seedingmaster.page.newmaster.NewMasterHomeFragment;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaNumberTest extends ServerTestBase {

    /** The lists' return-from-detail state lives in process-wide singletons: start from none. */
    @Before
    public void clearListState() {
        ViewCountApi.getInstance().reset();
        DynamicDeleteUtils.getInstance().reset();
        // The focus singleton has no reset, so its refresh flag is cleared explicitly instead.
        FocusChangeApi.getInstance().setRefreshItem(false);
    }

    private static void login() {
        // Tests that need a guest later overwrite USER_ID with an empty string.
        SpManager.getInstance().set("USER_ID", "user-1");
        SpManager.getInstance().set("USER_NICK_NAME", "Demo Reader");
    }

    /** The activity the manifest gives for the intent Router sent, started from that intent. */
    private static Activity start(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent from the shadow's queue, so each
        // launch can be started only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving through the manifest lets intents that Router builds from a URI scheme, not a
        // class, still map to a concrete activity, so the route itself is tested.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            // The intent is handed to buildActivity so the started page sees the extras Router put
            // in it.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class named in the manifest that cannot be loaded fails the test instead of
            // throwing a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Activity from() {
        // Serves only as the launch origin whose started intents are read back.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Bundle ids(String id) {
        Bundle bundle = new Bundle();
        // Both keys get the same id, so either key the opened page reads gives that id; the bundle
        // built further down is the case where they differ.
        bundle.putString("MEDIA_NUM_ID", id);
        bundle.putString("FANS_ID", id);
        return bundle;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attention record in which fansId follows attentionFansId, or null, so
     * tests can check that a follow or unfollow reached the server.
     */
    private static JSONObject follow(String fansId, String attentionFansId) {
        for (Object item : server.list("attentions")) {
            JSONObject attention = (JSONObject) item;
            if (fansId.equals(attention.getString("fansId")) && attentionFansId.equals(attention.getString("attentionFansId"))) {
                return attention;
            }
        }
        return null;
    }

    private static String followers(String id) {
        int n = 0;
        for (Object item : server.list("attentions")) {
            // Each record pointing at the id adds one; for example, two records with
            // attentionFansId "mn-2" give "2". The count is returned as text so it can be compared
            // with a TextView directly.
            n += id.equals(((JSONObject) item).getString("attentionFansId")) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    /** Hosts the focus feed as the news tab does, through its route. */
    private static FocusFragment focusFeed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FocusFragment fragment = (FocusFragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
        // commitNow attaches the fragment synchronously, so its view exists when list() is called
        // right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(Fragment fragment) {
        // The recycler id comes from the base module's R, where the shared list layout defines it.
        return fragment.getView().findViewById(com.evterio.base.R.id.recycler_view);
    }

    @Test
    public void focusFeedShowsFollowedAccountsThenTheirContent() {
        login();
        FocusFragment feed = focusFeed();
        // getInnerAdapter unwraps the header/footer wrapper; rows is the adapter's live model
        // list, so the wait below sees it fill.
        List<DynamicInfo> rows = ((FocusAdapter) ((HFRecyclerAdapter) list(feed).getAdapter()).getInnerAdapter()).getModels();
        // More than one row means the strip of followed accounts plus at least one publication.
        waitFor(() -> rows.size() > 1);
        // Article type -1 marks row 0 as the strip, whose results hold the followed accounts.
        assertEquals(-1, rows.get(0).getArticleType());
        assertEquals("mn-1", rows.get(0).getResults().get(0).getFansId());
        // The followed accounts' publications follow the strip, newest first.
        for (int i = 2; i < rows.size(); i++) {
            // Push times are compared as strings, so this order check holds only for a format that
            // sorts lexically.
            assertTrue(rows.get(i - 1).getPushtime().compareTo(rows.get(i).getPushtime()) >= 0);
        }

        View strip = LiveTabTest.row(list(feed), 0);
        strip.findViewById(R.id.containerLayout).performClick();
        // The strip view's context is the hosting activity, which is where the launch was
        // recorded.
        Activity page = start((Activity) strip.getContext());
        assertEquals(UserMediaNumberDetailActivity.class, page.getClass());
        assertEquals("mn-1", page.getIntent().getStringExtra("MEDIA_NUM_ID"));
    }

    @Test
    public void mediaNumberDetailFollowsUnfollowsAndOpensAnArticle() throws Exception {
        login();
        Activity from = from();
        Router.launchMediaNumDetailActivity(from, ids("mn-2"));
        Activity detail = start(from);
        assertEquals(MediaNumberDetailActivity.class, detail.getClass());
        // Names of ten characters or more are cut to nine and "...".
        waitFor(() -> "Lakeside ...".equals(text(detail, R.id.name)));
        assertEquals("1", text(detail, R.id.publishCount));
        assertEquals("关注", text(detail, R.id.focus));
        // The follower count shown must equal the server's count before any tap.
        assertEquals(followers("mn-2"), text(detail, R.id.focusCount));
        // The list's own rows, not its footer, which it counts from the start.
        waitFor(() -> ((MediaNumberDetailAdapter) ((HFRecyclerAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter())
                .getInnerAdapter()).getDatas().size() >= 1);

        // The first tap follows: the label changes and a record from user-1 to mn-2 appears on the
        // server, with the shown count following it.
        detail.findViewById(R.id.focus).performClick();
        waitFor(() -> "已关注".equals(text(detail, R.id.focus)));
        assertEquals(followers("mn-2"), text(detail, R.id.focusCount));
        assertNotNull(follow("user-1", "mn-2"));

        // The second tap unfollows, removing that record, and the count shown drops with it.
        detail.findViewById(R.id.focus).performClick();
        waitFor(() -> "关注".equals(text(detail, R.id.focus)));
        assertEquals(followers("mn-2"), text(detail, R.id.focusCount));
        assertNull(follow("user-1", "mn-2"));

        // Its article opens with its title.
        LiveTabTest.row(detail.findViewById(R.id.recyclerView), 0).performClick();
        CommonNewsDetailActivity article = (CommonNewsDetailActivity) start(detail);
        RecyclerView parts = article.findViewById(R.id.detailList);
        waitFor(() -> parts.getChildCount() > 0);
        // The X5 view wraps a platform WebView returned by getView, whose shadow records the last
        // URL loaded.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) parts.getChildAt(0).findViewById(R.id.x5WebView)).getView();
        // The test fetches that URL itself and decodes it as UTF-8, so the assertion is on the
        // served page, not on what the view rendered.
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(page.contains("<h2>Lakeside festival this weekend</h2>"));
    }

    @Test
    public void aLikeGivenInADetailOpenedFromThePageShowsOnItsRowAndHomeResumesUnchanged() {
        login();
        // Home's circle tab, as CircleHomeFragment builds it: its dynamics list has fewer rows than the page.
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NewMasterHomeFragment circleTab = NewMasterHomeFragment.newInstance("达人", "daren", "达人动态", "七彩号", "");
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, circleTab).commitNow();
        waitFor(() -> circleTab.getChildFragmentManager().getFragments().size() > 0);
        MasterDynamicsFragment circle = (MasterDynamicsFragment) circleTab.getChildFragmentManager().getFragments().get(0);
        RecyclerView circleRows = circle.getView().findViewById(R.id.recyclerview);
        // The adapter is swapped in after loading, so the wait checks both its type and its row
        // count of 2.
        waitFor(() -> circleRows.getAdapter() instanceof BaseQuickAdapter && ((BaseQuickAdapter) circleRows.getAdapter()).getData().size() == 2);
        // The rows are serialised to JSON so the whole list can be compared as one string after
        // home resumes.
        String before = JSONObject.toJSONString(((BaseQuickAdapter) circleRows.getAdapter()).getData());

        Bundle quietReader = new Bundle();
        // The media id and the fans id differ here, unlike with ids().
        quietReader.putString("MEDIA_NUM_ID", "media-2");
        quietReader.putString("FANS_ID", "user-2");
        Router.launchMediaNumDetailActivity(home.get(), quietReader);
        // Pausing home before the page is built mirrors a real activity switch, so the later
        // resume is a genuine return.
        home.pause();
        ActivityController<MediaNumberDetailActivity> page = Robolectric.buildActivity(MediaNumberDetailActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        RecyclerView pageRows = page.get().findViewById(R.id.recyclerView);
        List<DynamicInfo> rows = ((MediaNumberDetailAdapter) ((HFRecyclerAdapter) pageRows.getAdapter()).getInnerAdapter()).getDatas();
        // The page shows 3 rows, and the third is the dynamic whose like is tested.
        waitFor(() -> rows.size() == 3);
        assertEquals("dyn-lake-2", rows.get(2).getDocid());
        LiveTabTest.row(pageRows, 2).performClick();
        // The page is paused for the same reason as home, so its resume after the detail closes
        // re-reads its rows.
        page.pause();
        ActivityController<DynamicDetailActivity> opened = Robolectric.buildActivity(DynamicDetailActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        RecyclerView detailRows = NoteDetailTest.detailList(opened.get());
        waitFor(() -> NoteDetailTest.detailRows(detailRows).size() >= 1);
        DynamicInfo shown = NoteDetailTest.detailRows(detailRows).get(0).getDynamicInfo();
        // The like row first asks whether the user likes it already; the user taps after that.
        long asked = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > asked);
        try {
            LiveTabTest.row(detailRows, 0).findViewById(R.id.likeLayout).performClick();
            // The like has landed once the shown dynamic's statistic reports checkFlag true.
            waitFor(() -> shown.getStatistic() != null && shown.getStatistic().isCheckFlag());
            opened.get().onBackPressed();
            opened.pause();
            // Resuming the page is what carries the like from the detail back into row 2's model.
            page.resume();
            assertEquals(1, rows.get(2).getSupport());
            // The row's like count must equal the count the detail ended with.
            assertEquals(shown.getStatistic().getSupport(), rows.get(2).getLikeNum());

            page.get().onBackPressed();
            page.pause();
            home.resume();
            // Home's rows must be byte-for-byte the same JSON as before the detour.
            assertEquals(before, JSONObject.toJSONString(((BaseQuickAdapter) circleRows.getAdapter()).getData()));
        } finally {
            // Removes the test's like records even on failure, so a rerun starts with dyn-lake-2
            // unliked.
            server.list("likes").removeIf(like -> "dyn-lake-2".equals(((JSONObject) like).getString("beLikeId")));
        }
    }

    @Test
    public void userPageShowsCountsAndPublicationsByType() {
        login();
        Activity from = from();
        Router.launchUserMediaNumDetailActivity(from, ids("mn-1"));
        Activity page = start(from);
        // user-1 already follows mn-1 on the server, so the button reads as followed once the page
        // has loaded.
        waitFor(() -> "已关注".equals(text(page, R.id.focus)) && "Demo City News".equals(text(page, R.id.name)));
        assertEquals(followers("mn-1"), text(page, R.id.fansCount));
        assertEquals("4", text(page, R.id.articleCount));
        // The admin marker is shown for this number.
        assertEquals(View.VISIBLE, page.findViewById(R.id.adminImage).getVisibility());
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        // Five publication tabs, with the video tab at index 3.
        assertEquals(5, tabs.getTabCount());
        assertEquals("视频", tabs.getTabAt(3).getText());

        List<DynamicInfo> all = publications(page, "全部");
        // The all tab lists as many items as the article count above, 4.
        waitFor(() -> all.size() == 4);
        assertEquals(40, all.get(0).getViewCount());
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(3);
        List<DynamicInfo> videos = publications(page, "视频");
        waitFor(() -> videos.size() == 1);
        assertEquals("mn-doc-3", videos.get(0).getDocid());
    }

    /** The items of the publication tab of one type. */
    private static List<DynamicInfo> publications(Activity page, String type) {
        // The activity's first fragment hosts the tabs as its children, each told apart by its
        // PAGE_TYPE argument.
        Fragment host = ((AppCompatActivity) page).getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("PAGE_TYPE"))) {
                return ((MediaNumberDetailAdapter) ((HFRecyclerAdapter) list(f).getAdapter()).getInnerAdapter()).getDatas();
            }
        }
        // A missing tab fails the test with the type that was asked for.
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void ownPageGuestsAndMissingNumbersAreHandled() {
        login();
        Activity from = from();
        // Opening the page with the logged-in user's own id hides the follow button.
        Router.launchUserMediaNumDetailActivity(from, ids("user-1"));
        Activity own = start(from);
        waitFor(() -> "Demo Reader".equals(text(own, R.id.name)));
        assertEquals(View.GONE, own.findViewById(R.id.focus).getVisibility());

        Router.launchMediaNumDetailActivity(from, ids("mn-unknown"));
        Activity missing = start(from);
        // For an unknown number the test only needs the back button to become visible, so the user
        // can leave the page.
        waitFor(() -> missing.findViewById(R.id.iv_back).getVisibility() == View.VISIBLE);

        // Only the route's resolution to the user-center activity is checked; that activity is not
        // started.
        Router.launchMyMediaNumActivity(from, new Bundle());
        Intent mine = shadowOf(from).getNextStartedActivity();
        assertEquals("com.evterio.usercenter.focus.MyMediaNumFocusActivity",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(mine, 0).activityInfo.name);

        // An empty user id acts as a guest, and the focus feed then shows its empty text instead
        // of rows.
        SpManager.getInstance().set("USER_ID", "");
        FocusFragment feed = focusFeed();
        waitFor(() -> feed.getView().findViewById(com.evterio.base.R.id.state_empty_text) != null);
        assertEquals("关注的媒体号更新动态会出现在这里",
                ((TextView) feed.getView().findViewById(com.evterio.base.R.id.state_empty_text)).getText().toString());
    }
}
