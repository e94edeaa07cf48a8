/*
 * Drives the profile side of the user center end to end against the test server. A new third-party
 * account binds a phone before it signs in; nickname, sex and birthday are edited; an avatar is
 * uploaded; nickname checks are made locally and on the server; and the follow, fans and notices
 * lists are used. Each test starts a screen, builds the activity it started with startNext, fills
 * in fields and clicks. It then waits, on the signed-in user returned by me or on the server's
 * state lists, until the server's answers arrive. Most checks look at both places, so a change has
 * to reach the server and the local user alike.
 */
package com.evterio.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.myfans.MyFansActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends MineTestBase {

    /**
     * The signed-in user as the app's service registry gives it; the tests read its name, phone,
     * avatar and third-party login info.
     */
    private static IUserData me() {
        return IService.getService(IUserData.class);
    }

    @Test
    public void aNewThirdPartyAccountBindsAPhoneThenLogsIn() {
        // The JSON that a third-party login hands to LoginFragment.onComplete. Its id must end up
        // in the stored third-party login info, and its name becomes the nickname.
        String wechat = "{\"source\":\"wechat\",\"id\":\"wx-openid-9\",\"name\":\"Wx User\",\"iconurl\":\"/images/wx9.png\",\"sex\":\"女\"}";
        Router.launchLoginActivity(screen());
        FragmentActivity login = startNext();
        LoginFragment fragment = (LoginFragment) login.getSupportFragmentManager().getFragments().get(0);
        // Calls the login callback directly. For an account the server has not seen, the login
        // screen starts another activity, the bind screen, which the test waits for before
        // building it.
        fragment.onComplete(wechat);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindActivity bind = startNext();
        ((EditText) bind.findViewById(R.id.user_name)).setText("13712345678");
        click(bind.getWindow().getDecorView(), R.id.get_yzm);
        // The code is in the server's list once the request lands; settle then gives the app's own
        // answer time to reach the screen before the code is typed in.
        waitFor(() -> sentCode("13712345678") != null);
        settle();
        ((EditText) bind.findViewById(R.id.user_password)).setText(sentCode("13712345678"));
        click(bind.getWindow().getDecorView(), R.id.agreeLayout);
        click(bind.getWindow().getDecorView(), R.id.login);
        waitFor(() -> me().isLogined());
        assertEquals("Wx User", me().getNickName());
        assertEquals("13712345678", me().getPhoneNum());
        assertTrue(me().getWXLoginInfo().contains("wx-openid-9"));
        // After binding, the one intent left in the queue opens LoginActivity; reading it here
        // also clears the queue.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Signing out and sending the same login again checks the binding itself: the account is
        // now known, so no bind screen is started, the login screen finishes, and the phone comes
        // from the earlier binding.
        me().loginOut();
        fragment.onComplete(wechat);
        waitFor(login::isFinishing);
        assertEquals("13712345678", me().getPhoneNum());
    }

    /**
     * Clicks a profile row and builds the editor activity that the click started.
     */
    private static Activity modify(ActivityController<UserInfoActivity> profile, int row) {
        click(profile.get().getWindow().getDecorView(), row);
        return startNext();
    }

    /**
     * Calling idle inside the condition moves the main looper's clock forward 1100 ms each round,
     * so the editor's delayed close can run; without it, isFinishing would never turn true.
     */
    private static void save(Activity modify) {
        click(modify.getWindow().getDecorView(), R.id.ok);
        // The editor closes half a second after the server's answer.
        waitFor(() -> {
            idle();
            return modify.isFinishing();
        });
    }

    @Test
    public void nicknameSexAndBirthdayAreStoredOnTheServerAndShown() {
        signIn("user-1");
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();

        Activity nickname = modify(profile, R.id.nickname);
        ((EditText) nickname.findViewById(R.id.modify)).setText("Lake Fan");
        save(nickname);

        Activity sex = modify(profile, R.id.sex);
        // Choosing the nv_layout option and saving makes the server store the sex value checked at
        // the end.
        click(sex.getWindow().getDecorView(), R.id.nv_layout);
        save(sex);

        Activity birthday = modify(profile, R.id.birthday);
        // The birthday row opens a dialog, not the editor's text field. The dialog's view holds
        // three NumberPickers, for year, month and day in that order.
        AlertDialog selector = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(selector).getView();
        // Month 1 and day 1 are stored as 1988-01-01, so the month picker counts from 1.
        int[] date = {1988, 1, 1};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(date[i]);
        }
        // Confirming the dialog fills the editor, and save then sends the date to the server.
        selector.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        save(birthday);

        JSONObject stored = user("user-1");
        assertEquals("Lake Fan", stored.getString("name"));
        assertEquals("女", stored.getString("sex"));
        assertEquals("1988-01-01", stored.getString("birthday"));
        // Pausing and resuming makes the profile show the saved values. Each row's text is its
        // label, four spaces and then the value.
        profile.pause().resume();
        assertTrue(texts(profile.get()).containsAll(java.util.Arrays.asList("昵称    Lake Fan", "性别    女", "生日    1988-01-01")));
    }

    @Test
    public void aPickedAvatarIsUploadedAndStored() throws Exception {
        signIn("user-1");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile.getWindow().getDecorView(), R.id.avatar);
        // Avatar picking uses startActivityForResult with GET_CONTENT, so the test must answer
        // that request itself.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("avatar", ".png");
        // A tiny file is enough: the server's upload handler refuses an empty file part, and the
        // test only checks the address it sends back.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The server answers uploads with an address under /images/uploads/. Once the user's head
        // address holds that path, the upload and the profile update are done, and the server's
        // record must hold the same address.
        waitFor(() -> me().getUserHead().contains("/images/uploads/"));
        assertEquals(me().getUserHead(), user("user-1").getString("headimgurl"));
    }

    @Test
    public void nicknameRulesAndTheServersSensitiveWords() {
        signIn("user-1");
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        Activity nickname = modify(profile, R.id.nickname);
        EditText field = nickname.findViewById(R.id.modify);
        // Empty and over-long names are refused locally, so each toast is read right after the
        // click, without waiting. "A name far too long" has 19 characters, over the limit.
        field.setText("");
        click(nickname.getWindow().getDecorView(), R.id.ok);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        field.setText("A name far too long");
        click(nickname.getWindow().getDecorView(), R.id.ok);
        assertEquals("输入昵称不能超过十个字符", ShadowToast.getTextOfLatestToast());
        // This name passes the local checks but holds one of the server's sensitive words. The
        // server refuses it, so the toast is waited for, the editor stays open and the stored name
        // keeps its seed value.
        field.setText("我的违禁词");
        click(nickname.getWindow().getDecorView(), R.id.ok);
        waitFor(() -> "您输入的内容涉及敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nickname.isFinishing());
        assertEquals("Demo Reader", user("user-1").getString("name"));
    }

    /** The follow button of the row that shows name. */
    private static TextView focusButton(Activity activity, String name) {
        // Idles so the list is laid out, then takes the first view whose text contains name (this
        // search matches substrings and ignores case). It climbs to the RecyclerView's direct
        // child, which is the row, and returns that row's follow button. It throws if no view
        // shows name.
        idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.focusBtn);
    }

    @Test
    public void myFocusFansAndNotices() {
        signIn("user-1");
        // Puts a follow of mn-2 by user-1 straight into the server state; the base class's
        // restoreState puts the seed state back after the test.
        JSONObject follow = new JSONObject();
        follow.put("fansId", "user-1");
        follow.put("attentionFansId", "mn-2");
        server.list("attentions").add(follow);
        Router.launchMyMediaNumActivity(screen(), new Bundle());
        Activity focus = startNext();
        waitFor(() -> texts(focus).contains("Lakeside Weekly"));
        // A row's button unfollows, then follows again, on the server and on the row.
        focusButton(focus, "Lakeside Weekly").performClick();
        // The first click unfollows: the button changes label and this exact record leaves the
        // server list. The second click follows again with a new record, so the check looks for
        // the pair of ids instead of the same object.
        waitFor(() -> "关注".contentEquals(focusButton(focus, "Lakeside Weekly").getText()));
        assertFalse(server.list("attentions").contains(follow));
        focusButton(focus, "Lakeside Weekly").performClick();
        waitFor(() -> "已关注".contentEquals(focusButton(focus, "Lakeside Weekly").getText()));
        assertTrue(server.list("attentions").stream().anyMatch(a -> "mn-2".equals(((JSONObject) a).getString("attentionFansId"))
                && "user-1".equals(((JSONObject) a).getString("fansId"))));

        MyFansActivity.launch(screen());
        Activity fans = startNext();
        waitFor(() -> texts(fans).containsAll(java.util.Arrays.asList("Quiet Reader", "Trail Walker")));

        MyNoticesActivity.launch(screen());
        Activity notices = startNext();
        waitFor(() -> texts(notices).contains("邀请您加入圈子「城市徒步」"));
        click(notices.getWindow().getDecorView(), R.id.agreeBtn);
        // Agreeing to the invitation sets user-1's member status in circle-hike to 1, and the
        // invitation then leaves the notices list.
        waitFor(() -> "1".equals(member("circle-hike", "user-1").getString("status")));
        waitFor(() -> !texts(notices).contains("邀请您加入圈子「城市徒步」"));
    }
}
