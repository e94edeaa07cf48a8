package com.evterio.newtimes_center;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.ServerTestBase;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.evterio.newtimes_center.page.model.IntegralInfo;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.newtimes_center.page.personal.myaction.MyActionActivity;
import com.evterio.newtimes_center.page.personal.myaction.MyActionFragment;
import com.evterio.newtimes_center.page.personal.myorder.MyOrderActivity;
import com.evterio.newtimes_center.page.personal.myorder.MyOrderFragment;
import com.evterio.newtimes_center.page.ranking.RankingActivity;
import com.evterio.newtimes_center.page.ranking.RankingFragment;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;
import com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity;
import com.evterio.ugc.UgcTest;
import com.evterio.ugc.createugc.UgcCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewTimesCenterTest extends ServerTestBase {

    @Before
    public void openCentre() {
        SpManager.getInstance().set("NEW_TIMES_CENTER_COMPANYID", "nt-company");
        SpManager.getInstance().set("NEW_TIMES_CENTER_PRODUCTID", "nt-product");
    }

    @After
    public void tearDown() {
        UgcTest.finishAll();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return UgcTest.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerview);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Fragment page) {
        return ((BaseQuickAdapter<T, ?>) list(page).getAdapter()).getData();
    }

    private static View row(Fragment page, int position) {
        RecyclerView list = list(page);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(Fragment page, int position) {
        row(page, position).performClick();
    }

    private static void assertOpens(Intent intent, Class<?> cls) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(cls.getName(), info.activityInfo.name);
    }

    @Test
    public void culturePhotoListsTheCentreReportsAndPublishesThere() {
        CulturePhotoActivity culture = open(CulturePhotoActivity.class);
        waitFor(() -> UgcTest.texts(culture).contains("志愿者在车站引导旅客，文明出行"));
        View create = culture.findViewById(R.id.rightButton);
        create.performClick();
        assertEquals("login", shadowOf(culture).getNextStartedActivity().getData().getScheme());

        UgcTest.login("user-1");
        create.performClick();
        Intent intent = shadowOf(culture).getNextStartedActivity();
        assertOpens(intent, UgcCreateActivity.class);
        assertEquals("culture", intent.getStringExtra("PAGE_TYPE"));
        assertEquals(WordKeyTypeManger.PAGE_SOUCEID, intent.getStringExtra("WORD_TYPE"));

        // A text-only report goes to the centre's own company and shows in its list.
        UgcCreateActivity screen = UgcTest.start(UgcCreateActivity.class, intent);
        ((TextView) screen.findViewById(com.evterio.ugc.R.id.ugc_create_content)).setText("广场上的文明劝导");
        screen.findViewById(com.evterio.ugc.R.id.ugc_create_publish).performClick();
        waitFor(() -> UgcTest.texts(culture).contains("广场上的文明劝导"));
        JSONObject stored = server.list("ugcs").getJSONObject(server.list("ugcs").size() - 1);
        assertEquals("nt-company", stored.getString("companyId"));
        assertEquals(WordKeyTypeManger.PAGE_SOUCEID, stored.getString("src"));
    }

    @Test
    public void myActionTabsListSignedUpAndStartedActivitiesAndOpenTheirPages() {
        UgcTest.login("user-1");
        MyActionActivity activity = open(MyActionActivity.class);
        List<MyActionFragment> tabs = UgcTest.fragments(activity, MyActionFragment.class);
        waitFor(() -> tabs.size() == 2 && !data(tabs.get(0)).isEmpty() && !data(tabs.get(1)).isEmpty());
        List<ActionInfo> signedUp = data(tabs.get(0));
        List<ActionInfo> started = data(tabs.get(1));
        assertEquals(1, signedUp.size());
        assertEquals("社区环境清洁日", signedUp.get(0).getName());
        assertEquals(1, started.size());
        assertEquals("关爱老人志愿服务", started.get(0).getName());

        // No link: the activity's detail page; a link ending in "?" gets the ids appended.
        clickRow(tabs.get(0), 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionWebViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(server.url() + "h5/pages/actionDetails/details.html?appCode=demo-app&companyId=nt-company&id=act-1",
                details.getStringExtra("WEB_URL"));
        clickRow(tabs.get(1), 0);
        assertEquals(server.url() + "h5/pages/action/elder.html?appCode=demo-app&companyId=nt-company&id=act-2",
                shadowOf(activity).getNextStartedActivity().getStringExtra("WEB_URL"));
    }

    @Test
    public void myOrderListsTheUsersOrdersNewestFirstAndRetriesAfterAnError() {
        UgcTest.login("user-1");
        UgcTest.serverDown();
        MyOrderActivity activity = open(MyOrderActivity.class);
        MyOrderFragment page = UgcTest.fragments(activity, MyOrderFragment.class).get(0);
        waitFor(() -> list(page).getAdapter().getItemCount() == 1);
        System.setProperty("evterio.server", server.url());
        TextView error = (TextView) ((ViewGroup) row(page, 0)).getChildAt(0);
        assertEquals("加载失败，点击重试", error.getText().toString());
        error.performClick();
        waitFor(() -> data(page).size() == 2);
        List<DispatchOrderInfo> orders = data(page);
        assertEquals("政策宣讲", orders.get(0).getTitle());
        assertEquals("家电义务维修", orders.get(1).getTitle());
        assertTrue(UgcTest.texts(activity).contains("已派单"));
    }

    @Test
    public void rankingTabsRankBestFirstAndJoinFollowsTheVolunteerStatus() {
        UgcTest.login("user-2");
        RankingActivity activity = open(RankingActivity.class);
        View join = activity.findViewById(com.evterio.base.R.id.tab_join_ranking);
        List<RankingFragment> tabs = UgcTest.fragments(activity, RankingFragment.class);
        waitFor(() -> join.getVisibility() == View.VISIBLE && tabs.size() == 2
                && !data(tabs.get(0)).isEmpty() && !data(tabs.get(1)).isEmpty());
        List<IntegralInfo> volunteers = data(tabs.get(0));
        assertEquals(3, volunteers.size());
        assertEquals("Busy Helper", volunteers.get(0).getName());
        assertEquals("Demo Reader", volunteers.get(2).getName());
        assertTrue(UgcTest.texts(activity).contains("80分"));
        List<IntegralInfo> teams = data(tabs.get(1));
        assertEquals("红马甲服务队", teams.get(0).getName());

        clickRow(tabs.get(1), 0);
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(WishTeamDetailsActivity.class.getName(), team.getComponent().getClassName());
        assertTrue(team.getStringExtra("WEB_URL").endsWith("id=team-2"));
        join.performClick();
        assertEquals(ApplyVolunteerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A volunteer already (status 1) is not offered to join.
        UgcTest.login("user-1");
        RankingActivity again = open(RankingActivity.class);
        List<RankingFragment> loaded = UgcTest.fragments(again, RankingFragment.class);
        waitFor(() -> !data(loaded.get(0)).isEmpty());
        assertEquals(View.GONE, again.findViewById(com.evterio.base.R.id.tab_join_ranking).getVisibility());
    }

    @Test
    public void actionWebPageShowsItsTitleAndLoadsTheUrl() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString(Router.WEB_URL, server.url() + "h5/pages/action/traffic.html");
        Router.launchActionWebvewActivity(from, bundle);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertOpens(intent, ActionWebViewActivity.class);
        ActionWebViewActivity activity = UgcTest.start(ActionWebViewActivity.class, intent);
        assertEquals("活动详情", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        android.webkit.WebView web = UgcTest.find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        assertEquals(server.url() + "h5/pages/action/traffic.html", shadowOf(web).getLastLoadedUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
