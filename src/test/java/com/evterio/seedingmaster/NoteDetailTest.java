/*
 * Drives the dynamic-detail and note-detail screens under Robolectric against the shared stub
 * server, checking likes, comments, deletion and how a like carries back to the circle list.
 * Static helpers seed an own dynamic into the server's "mediaContents" list, open the detail
 * through the app's own launch intent, read the detail rows through the adapter, drive the comment
 * dialog and reopen the share sheet until it shows. Each test logs in first, acts on the screen,
 * then checks both the shown rows and the server's stored lists through stored(). Each check polls
 * with waitFor, because the app's calls finish asynchronously. The like test removes its stored
 * like in a finally block, so the list row it reads starts unliked on the next run.
 */
package com.evterio.seedingmaster;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.recyclerextension.HFRecyclerAdapter;
import com.evterio.seedingmaster.model.DetailItemModel;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDynamicsFragment;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.notedetail.NoteDetailActivity;
import com.evterio.seedingmaster.page.notedetail.NoteDetailAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoteDetailTest extends SeedingTestBase {

    /** A dynamic of user-1's own in the food circle, for this test to like, comment on and delete. */
    private static String ownDynamic() {
        // System.nanoTime gives each call its own docid, so the row this test deletes cannot clash
        // with one from another test or an earlier run in the same process.
        String docId = "dyn-own-" + System.nanoTime();
        // The row's userid and circleId match the login and the ids the test passes to
        // openDynamic; the delete test relies on that ownership for the share sheet to offer
        // deletion.
        server.list("mediaContents").add(JSON.parseObject("{\"docid\":\"" + docId + "\",\"userid\":\"user-1\","
                + "\"companyid\":\"demo-company\",\"circleId\":\"circle-food\",\"circleName\":\"美食圈\",\"isRelease\":\"yes\","
                + "\"articleType\":0,\"srcontent\":\"今天的早餐\",\"author\":\"Demo Reader\",\"pushtime\":\"2026-12-01 07:00:00\","
                + "\"ctime\":\"2026-12-01 07:00:00\",\"images\":[{\"iurl\":\"/images/breakfast.png\"}]}"));
        return docId;
    }

    /**
     * Going through launch means the intent carries the extras the app itself builds; the activity
     * is then built from the intent the plain host recorded, and setup runs it through create,
     * start and resume.
     */
    static DynamicDetailActivity openDynamic(String docId, String circleId, String userId) {
        Activity from = from();
        DynamicDetailActivity.launch(from, docId, circleId, userId);
        return Robolectric.buildActivity(DynamicDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The dynamic detail's list, which it puts into its content frame. */
    public static RecyclerView detailList(Activity activity) {
        // Takes the first child of the detailContent frame; the cast fails if the frame is still
        // empty or holds some other view first.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.detailContent)).getChildAt(0);
    }

    public static List<DetailItemModel> detailRows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Once the list has header or footer support the adapter is an HFRecyclerAdapter wrapper,
        // so it is unwrapped to reach the NoteDetailAdapter that owns the row models.
        if (adapter instanceof HFRecyclerAdapter) {
            adapter = ((HFRecyclerAdapter) adapter).getInnerAdapter();
        }
        return ((NoteDetailAdapter) adapter).getmMessageList();
    }

    static void comment(AppCompatActivity activity, String text) {
        activity.findViewById(R.id.commentContent).performClick();
        // The click only posts the dialog fragment's transaction; idling the main looper runs it
        // so findFragmentByTag can find the fragment tagged "COMMENT".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) dialog.getDialog().findViewById(R.id.add_comment_input)).setText(text);
        // Sending happens only after the text is set, so the request carries this text.
        dialog.getDialog().findViewById(R.id.add_comment_send).performClick();
    }

    /** Opens the share sheet, which the app shows at most once in 750 ms (an earlier test's may be that recent). */
    static Dialog shareSheet(Activity activity) {
        Dialog before = ShadowDialog.getLatestDialog();
        // Repeats the click until the latest dialog differs by reference from the one captured
        // before, so a sheet left open by an earlier test does not count as success.
        waitFor(() -> {
            activity.findViewById(R.id.rightButton).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dynamicDetailLikesCommentsAndDeletesOnesOwnAfterConfirming() {
        login("user-1");
        String docId = ownDynamic();
        DynamicDetailActivity detail = openDynamic(docId, "circle-food", "user-1");
        RecyclerView rows = detailList(detail);
        // One row means only the dynamic itself has loaded, before any comment exists.
        waitFor(() -> detailRows(rows).size() == 1);
        View note = laidOut(rows).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("今天的早餐", text(note, R.id.content));

        note.findViewById(R.id.likeLayout).performClick();
        // The like counts as done only when the server holds a like for this docid under the
        // session token "demo-token".
        waitFor(() -> stored("likes", "beLikeId", docId, "accessToken", "demo-token") != null);

        comment(detail, "看起来很好吃");
        // The new comment appears as a second row under the dynamic.
        waitFor(() -> detailRows(rows).size() == 2);
        assertNotNull(stored("comments", "sid", docId, "content", "看起来很好吃"));
        // The app's shared comment counter must read 1 after this single comment.
        assertEquals(1, ViewCountApi.getInstance().getCommentNum());

        Dialog share = shareSheet(detail);
        // Deletion asks for confirmation first; in that confirmation dialog common_dialog_left is
        // the button that confirms.
        share.findViewById(com.evterio.share.R.id.deleteLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.common_dialog_left).performClick();
        // A confirmed delete finishes the screen; the delete flag and the server row are checked
        // only after that.
        waitFor(detail::isFinishing);
        assertTrue(DynamicDeleteUtils.getInstance().isDelete());
        assertNull(stored("mediaContents", "docid", docId, "userid", "user-1"));
    }

    @Test
    public void aLikeGivenInTheDetailShowsOnTheListRowOnReturn() {
        login("user-1");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        CircleDynamicsFragment dynamics = CircleDynamicsFragment.newInstance("circle-food");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, dynamics).commitNow();
        waitFor(() -> rows(dynamics) > 0);
        // Keeps the list adapter's own data object, so later asserts prove the detail updated this
        // same object and not a copy.
        DynamicInfo row = (DynamicInfo) ((BaseQuickAdapter) ((RecyclerView) dynamics.getView().findViewById(R.id.recyclerview)).getAdapter()).getData().get(0);
        assertFalse(row.isCheckFlag());
        laidOut(dynamics.getView().findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The host is paused before the detail is built, as when a real screen goes on top;
        // host.resume later runs its resume path before the row is checked.
        host.pause();
        ActivityController<DynamicDetailActivity> opened = Robolectric.buildActivity(DynamicDetailActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        DynamicDetailActivity detail = opened.get();
        RecyclerView rows = detailList(detail);
        waitFor(() -> detailRows(rows).size() >= 1);
        DynamicInfo shown = detailRows(rows).get(0).getDynamicInfo();
        // The like row first asks whether the user likes it already; the user taps after that.
        long asked = System.currentTimeMillis() + 500;
        // Waits 500 ms of wall-clock time so the like row's initial "already liked?" answer has
        // arrived before the tap.
        waitFor(() -> System.currentTimeMillis() > asked);
        try {
            laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeLayout).performClick();
            // Done once the detail's own statistic object exists and reports the like.
            waitFor(() -> shown.getStatistic() != null && shown.getStatistic().isCheckFlag());
            detail.onBackPressed();
            opened.pause();
            host.resume();
            assertTrue(row.isCheckFlag());
            // The list row must show the same support count as the detail, and a positive one.
            assertEquals(shown.getStatistic().getSupport(), row.getSupport());
            assertTrue(row.getSupport() > 0);
        } finally {
            // Cleanup is in finally so the like is removed even when an assert fails; it is keyed
            // on the row's docid and the demo token.
            server.list("likes").remove(stored("likes", "beLikeId", row.getDocid(), "accessToken", "demo-token"));
        }
    }

    @Test
    public void anothersDynamicCannotBeDeletedAndAMissingOneSaysSo() {
        login("user-1");
        // The dynamic belongs to another user, so while user-1 is logged in the share sheet's
        // delete entry must be GONE.
        DynamicDetailActivity other = openDynamic("dyn-food-1", "circle-food", "master-3");
        RecyclerView rows = detailList(other);
        waitFor(() -> detailRows(rows).size() == 1);
        assertEquals(View.GONE, shareSheet(other).findViewById(com.evterio.share.R.id.deleteLayout).getVisibility());

        // No dynamic with this docid exists on the server, so the screen must answer with the
        // toast checked below.
        openDynamic("dyn-gone", "circle-food", "user-1");
        waitFor(() -> "该内容已删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postDetailFromTheLabelListTakesCommentsAndDeletesOnesOwnAfterConfirming() {
        login("user-1");
        MasterDetailActivity label = MastersTest.openLabel("label-1");
        RecyclerView posts = label.findViewById(R.id.recyclerView);
        waitFor(() -> MastersTest.posts(label).size() == 2);
        // Position 1 of the label's list is the second post, which the next assert confirms is
        // post-2.
        laidOut(posts).findViewHolderForAdapterPosition(1).itemView.performClick();
        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class,
                shadowOf(label).getNextStartedActivity()).setup().get();
        RecyclerView rows = note.findViewById(com.evterio.base.R.id.recycler_view);
        waitFor(() -> detailRows(rows).size() >= 1);
        assertEquals("post-2", detailRows(rows).get(0).getUgcModel().getPostId());
        // a post's avatar opens nothing
        laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(com.evterio.base.R.id.thumbnail).performClick();
        // A null next activity shows the avatar tap started no screen.
        assertNull(shadowOf(note).getNextStartedActivity());

        comment(note, "学到了");
        // Waits for both the server's stored comment and the new row, since either can arrive
        // first.
        waitFor(() -> stored("comments", "sid", "post-2", "content", "学到了") != null && detailRows(rows).size() >= 2);
        assertEquals("学到了", detailRows(rows).get(1).getCommentInfo().getContent());
        // Tapping one's own comment row opens a confirmation; the left button confirms the delete.
        laidOut(rows).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.common_dialog_left).performClick();
        waitFor(() -> stored("comments", "sid", "post-2", "content", "学到了") == null);
        // With the comment gone, only the post row should remain.
        waitFor(() -> detailRows(rows).size() == 1);
    }
}
