/*
 * Tests the mine tab fragment against the server's seed data, hosting each new fragment in a bare
 * activity. Signed in as user-1, the fragment shows the profile name and the fans, managers and
 * notice counts, and each entry row starts its own screen. The live entry asks for camera and
 * microphone permission before it starts anything. Signed out, the circle manager row is hidden
 * and the rows that need a user start LoginActivity. The click helper idles the main looper after
 * each tap, so the intent that tap started is already recorded.
 */
package com.evterio.usercenter;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evterio.usercenter.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends MineTestBase {

    /**
     * Casts without a check: an id that is missing or is not a TextView throws an exception rather
     * than failing an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signedInShowsProfileAndCountsAndOpensEachEntry() {
        signIn("user-1");
        MineFragment mine = MineFragment.newInstance();
        host(mine);
        View root = mine.getView();
        // The counts come from the server after the view exists, so the test waits for the fans
        // count to read 2 and for both badges to turn visible. Asserting at once would only see
        // the initial layout.
        waitFor(() -> "2".equals(text(root, R.id.fansCount)) && root.findViewById(R.id.managersCount).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.noticeCount).getVisibility() == View.VISIBLE);
        assertEquals("Demo Reader", text(root, R.id.logintxt));
        assertEquals("1", text(root, R.id.managersCount));
        assertEquals("1", text(root, R.id.noticeCount));

        // Each entry opens its screen: an activity of this module, or another module's scheme.
        int[] entries = {R.id.rl_user_info, R.id.mytask_layout, R.id.mycollection_layout, R.id.myFocus_layout,
                R.id.settingsLayout, R.id.recommendLayout, R.id.inviteCodeLayout, R.id.myFansLayout,
                R.id.circleManagerLayout, R.id.messageManagerLayout};
        // Paired with entries by index. An explicit intent is compared by its class name without
        // this module's package prefix, so the class in the myfans package becomes
        // myfans.MyFansActivity. An implicit intent for another module is compared by its data
        // scheme, such as myugc.
        String[] screens = {"userinfo.UserInfoActivity", "myugc", "collection.CollectionActivity", "mymedianum",
                "settings.SettingsActivity", "recommend.RecommendActivity", "bindcode.BindCodeActivity", "myfans.MyFansActivity",
                "circlemanager.CircleManagerActivity", "mynotices.MyNoticesActivity"};
        for (int i = 0; i < entries.length; i++) {
            click(root, entries[i]);
            // Each click must start exactly one activity. If a row started none, intent would be
            // null and the getComponent call would throw.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent() == null ? intent.getData().getScheme()
                    : intent.getComponent().getClassName().replace("com.evterio.usercenter.", ""));
        }
    }

    /**
     * Maps an implicit intent to the activity class the manifest declares for it. resolveActivity
     * gives null when nothing matches, so this throws for an action that is not registered.
     */
    private static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void startLiveAsksForCameraAndMicrophoneFirst() {
        signIn("user-1");
        MineFragment mine = MineFragment.newInstance();
        AppCompatActivity activity = host(mine);
        click(mine.getView(), R.id.liveLayout);
        // Activity.requestPermissions starts the system request screen, so an intent with this
        // action, coming before any live screen, shows the permission was asked first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The callback is called by hand with the recorded request code and 0 (PERMISSION_GRANTED)
        // for both permissions. Only after this result does the fragment start the live screen.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[]{0, 0});
        assertEquals("standin.live.StartLiveActivity", resolve(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void signedOutOffersLoginAndShowsNoCounts() {
        MineFragment mine = MineFragment.newInstance();
        host(mine);
        View root = mine.getView();
        assertEquals("请登录", text(root, R.id.logintxt));
        // The like count is also filled in after creation, so the test waits for it before
        // checking the hidden row.
        waitFor(() -> "0".equals(text(root, R.id.likeCount)));
        assertEquals(View.GONE, root.findViewById(R.id.circleManagerLayout).getVisibility());
        // nextStarted resolves implicit intents through the manifest, so this check holds whether
        // a row starts login by class or by action.
        for (int id : new int[]{R.id.rl_user_info, R.id.myFocus_layout, R.id.liveLayout, R.id.messageManagerLayout}) {
            click(root, id);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
