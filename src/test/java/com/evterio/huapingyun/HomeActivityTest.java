/*
 * Runs HomeActivity in Robolectric with the real PlayService bound and the stub server answering.
 * fromStart reaches the home screen the way the app does, through the splash and the intent it
 * starts. launched builds HomeActivity from an intent carrying a content type, doc id, web address
 * and title. The tests check the five tabs and their pages, the update dialog, the publish
 * progress on the reports tab, the screen each launch type opens, and what back does.
 */
package com.evterio.huapingyun;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.ServerTestBase;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.ui.view.UploadProgressView;
import com.evterio.frequencyroom.page.livelist.LiveFragment;
import com.evterio.huapingyun.ui.activity.HomeActivity;
import com.evterio.huapingyun.ui.activity.SplashActivity;
import com.evterio.news.HomeMainFragment;
import com.evterio.seedingmaster.page.circlehome.CircleHomeFragment;
import com.evterio.ugc.UgcCommonFragment;
import com.evterio.usercenter.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen from the start: its tabs, the update check, the publish progress, launch intents and back. */
public class HomeActivityTest extends ServerTestBase {

    @BeforeClass
    public static void bindRealServices() {
        // HomeActivity binds PlayService and casts its binder: Robolectric creates the real service.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A second start (privacy agreed, permissions held): the splash is skipped on to the screen it hands on to. */
    private static HomeActivity fromStart() {
        SpManager.getInstance().set("FIRST_OPEN", false);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.skip);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        // The intent the splash starts must resolve to HomeActivity, and that same intent then
        // builds it, so home gets whatever extras the splash passes.
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), resolve(home));
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private static String resolve(Intent intent) {
        // Resolves through the package manager, so the name comes from the manifest entry the
        // intent matches.
        return app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static HomeActivity launchedWith(String type, String docId) {
        return launched(type, docId).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can also drive pause and resume.
     */
    private static ActivityController<HomeActivity> launched(String type, String docId) {
        Intent intent = new Intent(app(), HomeActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("DOC_ID", docId);
        intent.putExtra("WEB_URL", server.url() + "h5/news/doc-1.html");
        intent.putExtra("WEB_TITLE", "First story");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private static <T extends View> T find(View view, Class<T> type, boolean filled) {
        // filled may be true only when type is RecyclerView, since a match is cast to RecyclerView
        // to count its items.
        if (type.isInstance(view) && (!filled || ((RecyclerView) view).getAdapter().getItemCount() > 0)) {
            return type.cast(view);
        }
        // Children are searched in order, depth first; the first match wins, and null means none
        // was found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, filled);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void fromTheStartFiveTabsLoadATapSwitchesAndANewerVersionIsOffered() {
        HomeActivity home = fromStart();
        // Binding the real service leaves the play service set on RippleApi.
        assertNotNull(RippleApi.getInstance().getPlayService());
        // The update check on start asks the server, which has a newer version.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView update = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message);
        // The dialog text carries the version the stub server reports.
        assertTrue(update.getText().toString().contains("1.1"));

        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        Class<?>[] pages = {HomeMainFragment.class, CircleHomeFragment.class, LiveFragment.class, UgcCommonFragment.class, MineFragment.class};
        String[] texts = {"新闻", "圈子", "直播", "爆料", "我的"};
        int[] tabs = {R.id.tabHomeLayout, R.id.tabSecondLayout, R.id.tabThirdLayout, R.id.tabFourthLayout, R.id.tabMineLayout};
        int[] labels = {R.id.tabTvHome, R.id.tabTvSecond, R.id.tabTvThird, R.id.tabTvFourth, R.id.tabTvMine};
        int[] icons = {R.id.tabImgHome, R.id.tabImgSecond, R.id.tabImgThird, R.id.tabImgFourth, R.id.tabImgMine};
        // Going from the mine tab down to news makes every click move the pager off its current
        // item, and it ends on news, so the mine icon is off at the end.
        for (int i = 4; i >= 0; i--) {
            TextView label = home.findViewById(labels[i]);
            assertEquals(texts[i], label.getText().toString());
            assertTrue(label.isShown());
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(home.findViewById(icons[i]).isSelected());
            // instantiateItem hands back the page the pager already holds at that position.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            // Each tab loads its list from the server; the signed-out mine tab offers login.
            if (i == 4) {
                assertEquals("请登录", ((TextView) page.getView().findViewById(R.id.logintxt)).getText().toString());
            } else {
                // Any RecyclerView in the page with at least one item counts as loaded.
                waitFor(() -> find(page.getView(), RecyclerView.class, true) != null);
            }
        }
        assertFalse(home.findViewById(R.id.tabImgMine).isSelected());
    }

    @Test
    public void reportsTabShowsThePublishProgressWhileAPublishRuns() throws Exception {
        HomeActivity home = fromStart();
        UploadProgressView progress = find(home.getWindow().getDecorView(), UploadProgressView.class, false);
        View topMessage = progress.findViewById(com.evterio.base.R.id.ll_progress);
        // Before any publish, the progress view is hidden.
        assertEquals(View.GONE, progress.getVisibility());
        PublishInfo info = new PublishInfo();
        info.setType(PublishInfo.PublishType.IMAGES);
        info.setSource(new ArrayList<>(Collections.singletonList(File.createTempFile("report", ".png").getPath())));
        // The upload's answer comes back through the main looper, so the publish runs until it is idled.
        IService.getService(IPublish.class).startPublish(info);
        try {
            home.findViewById(R.id.tabFourthLayout).performClick();
            // The progress view shows only on the reports tab: it is visible there and gone again
            // on the news tab.
            assertEquals(View.VISIBLE, progress.getVisibility());
            // The top message, once closed, comes back when the reporter taps publish again meanwhile.
            progress.findViewById(com.evterio.base.R.id.iv_to_top).performClick();
            assertEquals(View.GONE, topMessage.getVisibility());
            // While a publish runs, the create button brings the top message back and opens no
            // screen.
            home.findViewById(R.id.ugcCreateImage).performClick();
            assertEquals(View.VISIBLE, topMessage.getVisibility());
            assertNull(shadowOf(app()).getNextStartedActivity());

            home.findViewById(R.id.tabHomeLayout).performClick();
            assertEquals(View.GONE, progress.getVisibility());
        } finally {
            IService.getService(IPublish.class).cancelPublish();
        }
    }

    @Test
    public void launchIntentOpensTheScreenOfItsTypeAndNothingWithoutDocId() {
        // Launch types 1, 2 and 3 open their own screens, and a null type opens the web view; each
        // screen receives the doc id and type extras.
        String[][] cases = {{"1", "news.page.newsdetail.CommonNewsDetailActivity"},
                {"2", "news.page.piccollection.PicturesCollectionActivity"},
                {"3", "news.page.videodetail.VideoDetailActivity"}, {null, "news.page.htmlcontent.WebViewActivity"}};
        for (String[] c : cases) {
            launchedWith(c[0], "doc-1");
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals("com.evterio." + c[1], resolve(opened));
            assertEquals("doc-1", opened.getStringExtra("DOC_ID"));
            // String.valueOf turns the null type into "null", so the web view case expects that
            // text as its TYPE extra.
            assertEquals(String.valueOf(c[0]), opened.getStringExtra("TYPE"));
        }
        // Without a doc id, even a known type opens nothing.
        launchedWith("3", null);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // the screen opens once: back on home, it is not opened again
        ActivityController<HomeActivity> home = launched("1", "doc-1");
        assertNotNull(shadowOf(app()).getNextStartedActivity());
        home.pause().resume();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backLeavesToTheLauncherAndKeepsHome() {
        HomeActivity home = launchedWith(null, null);
        // Back sends the user to the launcher with a home intent instead of finishing the
        // activity.
        home.onBackPressed();
        Intent launcher = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }
}
