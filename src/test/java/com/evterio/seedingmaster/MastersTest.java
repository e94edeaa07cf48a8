/*
 * Tests the masters screens of the seeding module against the stub server, checking both the UI
 * and the records the server stores. On the master home, the header's "all" link opens the full
 * list, and there a follow button creates an "attentions" record. The member page then removes
 * that record, and the list shows the change after a pause and resume. An unfollow whose record is
 * missing is refused with a toast. The label page shows posts even when the like-count route
 * fails, and its follow button adds and removes a "follows" record.
 */
package com.evterio.seedingmaster;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.recyclerextension.HFRecyclerAdapter;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailAdapter;
import com.evterio.seedingmaster.page.newmaster.NewMasterHomeFragment;
import com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.MastersAdapter;
import com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsFragment;
import com.evterio.stubserver.CircleEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MastersTest extends SeedingTestBase {

    @Test
    public void masterHomeListsAllMastersFollowedAndUnfollowedOnTheServer() {
        login("user-1");
        // The first pager title is expected to equal the third argument passed to newInstance.
        NewMasterHomeFragment home = host(NewMasterHomeFragment.newInstance("达人", "daren", "达人动态", "七彩号", ""));
        ViewPager pager = home.getView().findViewById(com.evterio.base.R.id.tab_pager);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals("达人动态", pager.getAdapter().getPageTitle(0));
        MasterDynamicsFragment dynamics = child(home, MasterDynamicsFragment.class);
        waitFor(() -> rows(dynamics) == 2);

        RecyclerView feed = dynamics.getView().findViewById(R.id.recyclerview);
        laidOut(feed).findViewById(R.id.sm_header_all).performClick();
        // The controller is kept so that the list activity can be paused and resumed after the
        // member page changes the follow.
        ActivityController<NewAllMasterListActivity> listController = Robolectric.buildActivity(NewAllMasterListActivity.class,
                shadowOf(home.getActivity()).getNextStartedActivity()).setup();
        RecyclerView list = listController.get().findViewById(R.id.recyclerview);
        MastersAdapter masters = (MastersAdapter) list.getAdapter();
        waitFor(() -> masters.getData().size() == 3);
        // The row is found by member id, so the test does not depend on list order.
        int row = indexOf(masters.getData(), "master-2");
        View follow = laidOut(list).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_follow_status);
        follow.performClick();
        waitFor(() -> "已关注".equals(((TextView) follow).getText().toString()));
        // stored looks up a server record by field pairs. Following adds one linking fansId to
        // attentionFansId.
        assertNotNull(stored("attentions", "fansId", "user-1", "attentionFansId", "master-2"));

        // The member's own page shows the stored follow; unfollowing there reaches the list on resume.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        NewMasterDetailActivity detail = Robolectric.buildActivity(NewMasterDetailActivity.class,
                shadowOf(listController.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> "城市漫游者".equals(text(detail.getWindow().getDecorView(), R.id.name)));
        TextView focus = detail.findViewById(R.id.tv_focus);
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        focus.performClick();
        waitFor(() -> "关注".equals(focus.getText().toString()));
        assertNull(stored("attentions", "fansId", "user-1", "attentionFansId", "master-2"));
        // Pausing and resuming the list is what brings the member page's unfollow into the row, so
        // isAttention reads 0 afterwards.
        listController.pause().resume();
        assertEquals(0, masters.getData().get(row).getIsAttention());

        // An unfollow that the server does not find is refused.
        laidOut(list).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_follow_status).performClick();
        // The row is followed again first, so the later unfollow starts from isAttention 1.
        waitFor(() -> masters.getData().get(row).getIsAttention() == 1);
        // Deleting the record directly on the server makes the next unfollow miss. The toast then
        // appears and the row keeps isAttention 1.
        server.list("attentions").remove(stored("attentions", "fansId", "user-1", "attentionFansId", "master-2"));
        laidOut(list).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_follow_status).performClick();
        waitFor(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, masters.getData().get(row).getIsAttention());
    }

    /**
     * A linear scan by member id; a missing member throws AssertionError.
     */
    private static int indexOf(List<MemberModel> members, String id) {
        for (int i = 0; i < members.size(); i++) {
            if (id.equals(members.get(i).getMemberId())) {
                return i;
            }
        }
        throw new AssertionError("no member " + id);
    }

    /**
     * The label id goes under LABEL_INFO with LABEL_TYPE 1. The activity is built from the intent
     * the launcher's shadow recorded.
     */
    static MasterDetailActivity openLabel(String labelId) {
        Bundle bundle = new Bundle();
        bundle.putString("LABEL_INFO", labelId);
        bundle.putInt("LABEL_TYPE", 1);
        Activity from = from();
        Router.launchLabelDetailActivity(from, bundle);
        return Robolectric.buildActivity(MasterDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * The shown posts come from the inner MasterDetailAdapter, unwrapped from the
     * HFRecyclerAdapter.
     */
    static List<PostModel> posts(Activity label) {
        RecyclerView list = label.findViewById(R.id.recyclerView);
        return ((MasterDetailAdapter) ((HFRecyclerAdapter) list.getAdapter()).getInnerAdapter()).getShowModelList();
    }

    @Test
    public void labelDetailShowsItsReleasedPostsTopFirstAndStoresTheFollow() {
        login("user-1");
        MasterDetailActivity label = openLabel("label-1");
        View root = label.getWindow().getDecorView();
        // The name and both posts are awaited together, since they load separately.
        waitFor(() -> "摄影达人".equals(text(root, R.id.name)) && posts(label).size() == 2);
        assertEquals("post-1", posts(label).get(0).getPostId());
        assertEquals(4, posts(label).get(0).getLikeNum());

        TextView focus = label.findViewById(R.id.tv_focus);
        waitFor(() -> "关注".equals(focus.getText().toString()));
        focus.performClick();
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        // The follow record is keyed by beFollowedId and the token "demo-token".
        assertNotNull(stored("follows", "beFollowedId", "label-1", "accessToken", "demo-token"));

        // Posts whose like counts could not be fetched are still shown.
        server.route("/api/statistic/v1/querySupportNumBatch", r -> {
            throw new IllegalStateException("统计不可用");
        });
        try {
            MasterDetailActivity unliked = openLabel("label-1");
            waitFor(() -> posts(unliked).size() == 2);
        } finally {
            // The finally block runs whether or not the wait succeeds, so the replacement route
            // only covers the open inside try.
            new CircleEndpoints(server);
        }

        MasterDetailActivity again = openLabel("label-1");
        TextView focusAgain = again.findViewById(R.id.tv_focus);
        // A fresh label page shows the stored follow, and unfollowing there deletes the record.
        waitFor(() -> "已关注".equals(focusAgain.getText().toString()));
        focusAgain.performClick();
        waitFor(() -> "关注".equals(focusAgain.getText().toString()));
        assertNull(stored("follows", "beFollowedId", "label-1", "accessToken", "demo-token"));
    }
}
