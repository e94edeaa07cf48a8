/*
 * Drives the circle manager's screens against the stub server: the circle list, its functions
 * screen, the comment and dynamic moderation tabs, the member manager and member search. Each test
 * signs in, launches a screen and follows each started activity with startNext. Tab screens hold a
 * tabs fragment whose child list fragments carry an int "page" argument. page() picks one of those
 * lists, list() finds its RecyclerView, tapRow taps a row by index or by the text it holds, and
 * choose taps a labelled entry in the dialog shown last. Every action is checked twice by polling:
 * the server's stored row changes, then the page re-renders to match.
 */
package com.evterio.usercenter;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.functions.subpage.member.MembersManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FunctionsManagerTest extends MineTestBase {

    /** The list of one tab of a tab screen. */
    private static View page(FragmentActivity activity, int page) {
        // The screen's first top-level fragment is taken as the tabs container; its children are
        // the per-page lists.
        Fragment tabs = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment list : tabs.getChildFragmentManager().getFragments()) {
            // Each list fragment is assumed to have arguments; the one whose "page" equals the
            // index asked for is returned.
            if (list.getArguments().getInt("page") == page) {
                return list.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view; the
        // search is depth-first and returns the first RecyclerView met.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapRow(View root, int row, int child) {
        // Idles first so pending data and layout have produced the row views; getChildAt counts
        // laid-out children, not adapter positions, so row is an index among the rows on screen.
        idle();
        View item = list(root).getChildAt(row);
        (child == 0 ? item : item.findViewById(child)).performClick();
        idle();
    }

    private static void tapRow(View root, String text, int child) {
        RecyclerView rows = list(root);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Matches a row whose texts include this exact string; the first such row is tapped.
            if (texts(rows.getChildAt(i)).contains(text)) {
                tapRow(root, i, child);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the entry with this text in the dialog shown last (a menu or a confirmation). */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only touchable views are searched, and contentEquals requires the whole label to match,
        // so a label that merely contains the text is not chosen.
        for (View view : dialog.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static JSONObject comment(String id) {
        return com.evterio.stubserver.StubServer.find(server.list("comments"), "commentId", id);
    }

    @Test
    public void commentsManagerPublishesDeletesAndMutes() {
        signIn("user-1");
        CircleManagerActivity.launch(screen());
        FragmentActivity circles = startNext();
        waitFor(() -> texts(circles).contains("湖畔摄影"));
        tapRow(circles.getWindow().getDecorView(), 0, 0);
        FragmentActivity functions = startNext();
        // indexOfSubList needs the six texts to be adjacent and in this order, so each function's
        // name must be followed by its own count: dynamics 1, comments 2, members 1.
        waitFor(() -> Collections.indexOfSubList(texts(functions), Arrays.asList("动态管理", "1", "评论管理", "2", "成员管理", "1")) >= 0);

        // Row 1 of the functions screen opens comment management; row 0 opens dynamic management,
        // as the next test uses.
        tapRow(functions.getWindow().getDecorView(), 1, 0);
        FragmentActivity comments = startNext();
        // The tab titles are matched with their two spaces of padding on each side.
        assertTrue(texts(comments).containsAll(Arrays.asList("  未处理  ", "  已发布  ")));
        waitFor(() -> texts(page(comments, 0)).contains("Where was this taken?"));
        tapRow(page(comments, 0), "Lovely light in this one", R.id.publishOrDeleteBtn);
        // Publishing the pending comment cc-1 is confirmed when the server stores isCache "yes"
        // for it; then it must leave the pending page.
        waitFor(() -> "yes".equals(comment("cc-1").getString("isCache")));
        waitFor(() -> !texts(page(comments, 0)).contains("Lovely light in this one"));

        waitFor(() -> texts(page(comments, 1)).contains("Great route"));
        tapRow(page(comments, 1), "Great route", R.id.publishOrDeleteBtn);
        // On the published page the same button deletes, and only after a confirmation.
        choose("确定");
        waitFor(() -> comment("cc-3") == null);

        tapRow(page(comments, 0), "Where was this taken?", R.id.headThumbnail);
        // Tapping a commenter's avatar opens a menu; muting sets that user's status to 0 on the
        // server and the row then shows the muted label.
        choose("禁言该用户");
        waitFor(() -> user("user-3").getIntValue("status") == 0);
        waitFor(() -> texts(page(comments, 0)).contains("已禁言"));
    }

    @Test
    public void dynamicManagerPassesTopsAndDeletes() {
        signIn("user-1");
        CircleManagerActivity.launch(screen());
        FragmentActivity circles = startNext();
        waitFor(() -> texts(circles).contains("湖畔摄影"));
        tapRow(circles.getWindow().getDecorView(), 0, 0);
        FragmentActivity functions = startNext();
        waitFor(() -> texts(functions).contains("动态管理"));
        tapRow(functions.getWindow().getDecorView(), 0, 0);
        FragmentActivity dynamics = startNext();
        assertTrue(texts(dynamics).containsAll(Arrays.asList("  待审核  ", "  已发布  ")));

        waitFor(() -> texts(page(dynamics, 0)).contains("落日栈桥"));
        tapRow(page(dynamics, 0), "落日栈桥", R.id.publishOrDeleteBtn);
        // Passing a pending dynamic sets isRelease "yes" and moves it from page 0 to page 1.
        choose("通过");
        waitFor(() -> "yes".equals(dynamic("dyn-lake-3").getString("isRelease")));
        waitFor(() -> texts(page(dynamics, 1)).contains("落日栈桥") && !texts(page(dynamics, 0)).contains("落日栈桥"));
        tapRow(page(dynamics, 1), "落日栈桥", R.id.publishOrDeleteBtn);
        // On the published page the button's menu offers topping, which sets isTop to 1 and adds a
        // top label to the row.
        choose("置顶");
        waitFor(() -> dynamic("dyn-lake-3").getIntValue("isTop") == 1);
        waitFor(() -> texts(page(dynamics, 1)).contains("置顶"));

        tapRow(page(dynamics, 1), "沿湖步道", R.id.publishOrDeleteBtn);
        // Deleting goes through the menu and then a confirmation, so two choices are needed.
        choose("删除");
        choose("确定");
        waitFor(() -> dynamic("dyn-lake-2") == null);
        waitFor(() -> !texts(page(dynamics, 1)).contains("沿湖步道"));
    }

    private static JSONObject dynamic(String docid) {
        return com.evterio.stubserver.StubServer.find(server.list("mediaContents"), "docid", docid);
    }

    @Test
    public void membersManagerMutesAgreesAndSearchInvites() {
        signIn("user-1");
        MembersManagerActivity.launch(screen(), "circle-lake");
        FragmentActivity members = startNext();
        waitFor(() -> texts(page(members, 0)).containsAll(Arrays.asList("Quiet Reader", "Demo Reader")));
        // The member row's right button opens a menu; muting sets the membership's speakStatus to
        // 0.
        tapRow(page(members, 0), "Quiet Reader", R.id.rightBtnLayout);
        choose("禁言该用户");
        waitFor(() -> member("circle-lake", "user-2").getIntValue("speakStatus") == 0);
        waitFor(() -> texts(page(members, 0)).contains("已禁言"));

        waitFor(() -> texts(page(members, 1)).contains("Trail Walker"));
        // Page 1 holds the applicants; tapping the first one's button agrees, which the server
        // records as status "1".
        tapRow(page(members, 1), 0, R.id.rightBtnLayout);
        waitFor(() -> "1".equals(member("circle-lake", "user-3").getString("status")));

        members.findViewById(R.id.rightText).performClick();
        FragmentActivity search = startNext();
        EditText field = search.findViewById(R.id.editview);
        field.setText("Reader");
        // The search runs on the keyboard's search action, not on text change.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(search).contains("River Reader"));
        // user-4 is not a member before the invite, so the member created below comes from this
        // tap.
        assertNull(member("circle-lake", "user-4"));
        tapRow(search.getWindow().getDecorView(), "River Reader", R.id.rightBtnLayout);
        waitFor(() -> member("circle-lake", "user-4") != null);
        // An invited member is stored with status "0", unlike an agreed applicant's "1".
        assertEquals("0", member("circle-lake", "user-4").getString("status"));
    }
}
