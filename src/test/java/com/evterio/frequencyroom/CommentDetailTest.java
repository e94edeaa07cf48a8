/*
 * Drives the comment detail screen against the stub server. It opens comment-1 through the intent
 * its launcher builds, posts and deletes replies, and reads back both the screen's rows and the
 * server's stored comments. Row 0 holds the opened comment itself, so every wait for a reply
 * checks for an index above 0. Signing in means writing the user id and nickname into SpManager
 * before the activity opens.
 */
package com.evterio.frequencyroom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.ServerTestBase;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.ui.recyclerextension.HFRecyclerAdapter;
import com.evterio.frequencyroom.page.comment.NewCommentDetailActivity;
import com.evterio.frequencyroom.page.comment.NewCommentDetailAdapter;
import com.evterio.frequencyroom.page.comment.NewCommentDetailFragment;
import com.evterio.seedingmaster.model.DetailItemModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentDetailTest extends ServerTestBase {
    private static final String COMMENT = "{\"commentId\":\"comment-1\",\"sid\":\"doc-1\",\"companyId\":\"demo-company\","
            + "\"content\":\"First comment\",\"doCommentId\":\"user-1\",\"doCommentName\":\"Demo Reader\"}";

    static void login() {
        SpManager.getInstance().set("USER_ID", "user-1");
        SpManager.getInstance().set("USER_NICK_NAME", "Demo Reader");
    }

    /** Opens the detail of comment-1 from the intent its launcher sends. */
    private static NewCommentDetailActivity open() {
        // launch is called on a plain host activity and the intent it starts is captured, so the
        // detail screen is built exactly as launch sets it up.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewCommentDetailActivity.launch(from, COMMENT, "content", 1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(NewCommentDetailActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(com.evterio.base.R.id.recycler_view);
    }

    private static List<DetailItemModel> rows(Activity activity) {
        // The list's adapter wraps the detail adapter, and its message list is read directly.
        return ((NewCommentDetailAdapter) ((HFRecyclerAdapter) list(activity).getAdapter()).getInnerAdapter()).getmMessageList();
    }

    private static int indexOf(Activity activity, String content) {
        List<DetailItemModel> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (content.equals(rows.get(i).getCommentInfo().getContent())) {
                return i;
            }
        }
        // A result of -1 means no row holds that content.
        return -1;
    }

    private static JSONObject stored(String content) {
        // Searches the server's stored comments by content; null means no stored comment holds it
        // yet.
        for (Object item : server.list("comments")) {
            if (content.equals(((JSONObject) item).getString("content"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.editview2)).setText(text);
        activity.findViewById(R.id.commentSend).performClick();
    }

    private static void refresh(NewCommentDetailActivity activity, String content) {
        ((NewCommentDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detailContent)).startRefresh();
        // Reloads the list and waits until the content shows up below the opened comment.
        waitFor(() -> indexOf(activity, content) > 0);
    }

    @Test
    public void showsTheCommentWithRepliesAndPostsAReply() {
        login();
        NewCommentDetailActivity activity = open();
        waitFor(() -> indexOf(activity, "Agreed with you") > 0);
        assertEquals(1, rows(activity).get(0).getType());
        assertEquals("First comment", rows(activity).get(0).getCommentInfo().getContent());

        send(activity, "A reply from the detail");
        waitFor(() -> stored("A reply from the detail") != null);
        JSONObject reply = stored("A reply from the detail");
        assertEquals("comment-1", reply.getString("sid"));
        // Both sid and pid name the opened comment, and the author comes from the stored login.
        assertEquals("comment-1", reply.getString("pid"));
        assertEquals("user-1", reply.getString("doCommentId"));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        refresh(activity, "A reply from the detail");
        // After the refresh, the new reply sits right under the opened comment.
        assertEquals(1, indexOf(activity, "A reply from the detail"));
    }

    @Test
    public void repliesToAReplyAndDeletesOwnOne() {
        login();
        NewCommentDetailActivity activity = open();
        waitFor(() -> indexOf(activity, "Agreed with you") > 0);
        View other = LiveTabTest.row(list(activity), indexOf(activity, "Agreed with you"));
        // Another user's reply has no delete control, and its add control sets the input hint to
        // answer that reply's author.
        assertEquals(View.GONE, other.findViewById(R.id.delete).getVisibility());
        other.findViewById(R.id.add).performClick();
        assertEquals("回复：Quiet Reader", ((EditText) activity.findViewById(R.id.editview2)).getHint().toString());

        send(activity, "Answer to Quiet Reader");
        waitFor(() -> stored("Answer to Quiet Reader") != null);
        // The stored reply records the other reply's author as the one being answered.
        assertEquals("user-2", stored("Answer to Quiet Reader").getString("beCommentedId"));
        refresh(activity, "Answer to Quiet Reader");
        View own = LiveTabTest.row(list(activity), indexOf(activity, "Answer to Quiet Reader"));
        assertEquals("回复Quiet Reader:Answer to Quiet Reader", ((TextView) own.findViewById(R.id.content)).getText().toString());

        own.findViewById(R.id.delete).performClick();
        // The confirm dialog's left button carries out the delete, which removes both the row and
        // the stored comment.
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.common_dialog_left).performClick();
        waitFor(() -> indexOf(activity, "Answer to Quiet Reader") < 0);
        assertNull(stored("Answer to Quiet Reader"));
    }

    @Test
    public void sendIsRefusedAsTheCodeSays() {
        NewCommentDetailActivity guest = open();
        send(guest, "Hello");
        // Without the SpManager login, send starts an activity whose data has the login scheme.
        assertEquals("login", shadowOf(guest).getNextStartedActivity().getData().getScheme());

        login();
        NewCommentDetailActivity activity = open();
        waitFor(() -> indexOf(activity, "Agreed with you") > 0);
        // Blank text is refused with a toast; the banned-word text waits for its own toast, is
        // never stored, and leaves the send button enabled.
        send(activity, "  ");
        assertEquals("未添加评论内容", ShadowToast.getTextOfLatestToast());
        send(activity, "含有违禁词的评论");
        waitFor(() -> "您输入的内容涉及敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("含有违禁词的评论"));
        assertTrue(activity.findViewById(R.id.commentSend).isEnabled());

        // The toast is checked right after post, so the screen's subscriber handles the event
        // during post; naming the signed-in user as the one answered is refused.
        EventBus.getDefault().post(beComment("user-1", "Demo Reader"));
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast());
    }

    private static BeComment beComment(String id, String name) {
        BeComment comment = new BeComment();
        comment.setBeCommentedId(id);
        comment.setBeCommentedName(name);
        return comment;
    }
}
