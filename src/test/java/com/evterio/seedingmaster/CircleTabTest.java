/*
 * Tests the circle tab against the stub server. CircleHomeFragment pages the circles, and each
 * circle page holds a CircleDynamicsFragment list. That list loads ten rows, gains a row when
 * scrolled to the end, and returns to ten on refresh. The details activity, opened through the
 * router, joins a circle, leaves it via a bottom-menu dialog, or, for the food circle, shows a
 * toast and keeps the join label. The failure test points evterio.server at a local address so
 * that both the tab and the list show error views, then restores it and taps them to reload.
 */
package com.evterio.seedingmaster;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.seedingmaster.page.circlehome.CircleHomeFragment;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsMainFragment;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDynamicsFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CircleTabTest extends SeedingTestBase {

    /**
     * Finds a circle's page among the home's child fragments by its CIRCLE_ID argument. A page not
     * yet created throws AssertionError, so its tab is selected first.
     */
    static Fragment circle(Fragment home, String circleId) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof CircleDetailsDynamicsMainFragment && circleId.equals(f.getArguments().getString("CIRCLE_ID"))) {
                return f;
            }
        }
        throw new AssertionError("no page of " + circleId);
    }

    @Test
    public void circleTabShowsTheCirclesAndPagesAndRefreshesTheirDynamics() {
        CircleHomeFragment home = host(new CircleHomeFragment());
        ViewPager pager = home.getView().findViewById(com.evterio.base.R.id.tab_pager);
        // Three pages are expected. Only the circle titles at positions 1 and 2 are checked.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals("摄影圈", pager.getAdapter().getPageTitle(1));
        assertEquals("美食圈", pager.getAdapter().getPageTitle(2));

        pager.setCurrentItem(1);
        Fragment circlePage = circle(home, "circle-photo");
        CircleDynamicsFragment dynamics = child(circlePage, CircleDynamicsFragment.class);
        waitFor(() -> rows(dynamics) == 10);
        LinearLayout avatars = circlePage.getView().findViewById(R.id.sm_header_avatars);
        assertEquals(2, avatars.getChildCount());
        TextView apply = circlePage.getView().findViewById(R.id.tv_apply_circle);
        assertEquals("加入圈子", apply.getText().toString());

        RecyclerView list = dynamics.getView().findViewById(R.id.recyclerview);
        // The list is given a fixed 1080 by 800 size so that scrollBy has a viewport to scroll
        // within. The large scroll reaches the end and triggers the next page, which brings the
        // count from 10 to 11.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
        waitFor(() -> rows(dynamics) == 11);

        ((SmartRefreshLayout) dynamics.getView().findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> rows(dynamics) == 10);
    }

    @Test
    public void circleDetailsPageJoinsLeavesAndRefusesWhereApprovalIsNeeded() {
        login("user-1");
        CircleDetailsDynamicsActivity photo = openCircle("摄影圈", "circle-photo");
        TextView apply = photo.findViewById(R.id.tv_apply_circle);
        waitFor(() -> "加入圈子".equals(apply.getText().toString()));
        assertEquals("摄影圈", ((TextView) photo.findViewById(R.id.title)).getText().toString());
        Fragment dynamics = photo.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> rows(dynamics) == 10);
        apply.performClick();
        waitFor(() -> "已加入".equals(apply.getText().toString()));
        // Once the circle is joined, the right button becomes visible. Leaving hides it again.
        waitFor(() -> photo.findViewById(R.id.rightButton).getVisibility() == View.VISIBLE);

        // Tapping the label while joined opens a bottom-menu dialog, and its first entry is the
        // one that leaves.
        apply.performClick();
        LinearLayout menu = ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.bottom_menu_list);
        menu.getChildAt(0).performClick();
        waitFor(() -> "加入圈子".equals(apply.getText().toString()));
        waitFor(() -> photo.findViewById(R.id.rightButton).getVisibility() == View.GONE);

        CircleDetailsDynamicsActivity food = openCircle("美食圈", "circle-food");
        TextView applyFood = food.findViewById(R.id.tv_apply_circle);
        waitFor(() -> "加入圈子".equals(applyFood.getText().toString()));
        // The toast history is cleared so the null check only sees a toast caused by this click.
        ShadowToast.reset();
        applyFood.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加入圈子", applyFood.getText().toString());
    }

    @Test
    public void failedRequestsShowTheErrorViewsWhoseTapAsksAgain() {
        // The address is saved and restored in finally, so a failed wait cannot leave later tests
        // pointing at the failing address.
        String address = System.getProperty("evterio.server");
        System.setProperty("evterio.server", "http://127.0.0.1:1/");
        CircleHomeFragment home;
        CircleDynamicsFragment dynamics;
        View tabError;
        try {
            home = host(new CircleHomeFragment());
            dynamics = host(CircleDynamicsFragment.newInstance("circle-photo"));
            tabError = home.getView().findViewById(com.evterio.base.R.id.state_error_layout);
            waitFor(tabError::isShown);
            waitFor(() -> "加载失败，点击重试".equals(emptyText(dynamics)));
        } finally {
            System.setProperty("evterio.server", address);
        }
        // These taps come after the address is restored, so the retries reach the stub server.
        tabError.performClick();
        ViewPager pager = home.getView().findViewById(com.evterio.base.R.id.tab_pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);

        ((ViewGroup) laidOut(dynamics.getView().findViewById(R.id.recyclerview)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> rows(dynamics) == 10);
    }

    /** The text of the list's empty view, once laid out. */
    private static String emptyText(Fragment list) {
        // Returns null while no row is laid out or the first child is not a TextView, which keeps
        // waitFor polling.
        RecyclerView view = laidOut(list.getView().findViewById(R.id.recyclerview));
        View empty = view.getChildCount() == 0 ? null : ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        return empty instanceof TextView ? ((TextView) empty).getText().toString() : null;
    }

    /**
     * The company id is fixed, while the name and id are those of the circle. The activity is
     * built from the intent the launcher's shadow recorded, and setup() runs it through the
     * lifecycle to resumed.
     */
    static CircleDetailsDynamicsActivity openCircle(String name, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_NAME", name);
        bundle.putString("CIRCLE_ID", id);
        bundle.putString("CIRCLE_COMPANYID", "demo-company");
        Activity from = from();
        Router.launchCircleDynamicsActivity(from, bundle);
        return Robolectric.buildActivity(CircleDetailsDynamicsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
