package com.evterio.huapingyun;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.ServerTestBase;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.huapingyun.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first and the second start: privacy dialog, permissions, config and ad, hand-on to home://. */
public class SplashActivityTest extends ServerTestBase {

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Answers the splash's permission request as the user does. */
    private static void answerPermissions(SplashActivity splash, boolean allow) {
        // The most recent permission request the splash made; it must ask for exactly four
        // permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(4, request.requestedPermissions.length);
        int[] results = new int[4];
        // Every permission gets the same answer, all granted or all denied.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting on the application too means later permission checks agree with the answer
            // passed on.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Clears what the answer started, so nextStarted only sees activities started afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartDisagreeDeniedShowsTheAdAndCountsDownToHome() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivacyPolicyDialog && dialog.isShowing());
        // The left button declines: the dialog closes and both flags are stored as false.
        dialog.findViewById(R.id.common_dialog_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SpManager.getInstance().get("FIRST_OPEN", true));
        assertFalse(SpManager.getInstance().get("USER_AGREEMENT_KEY", true));

        answerPermissions(splash, false);
        View skip = splash.findViewById(R.id.skip);
        ImageView ad = splash.findViewById(R.id.adImage);
        // The wait ends only once the skip button shows and the ad image has a drawable.
        waitFor(() -> skip.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        // The config's colour and share texts are kept; its comment state "0" leaves comments on.
        assertEquals("#D0021B", SpManager.getInstance().get("APP_MAIN_COLOR_KEY", ""));
        assertEquals("Demo News", SpManager.getInstance().get("shareTitle", ""));
        assertEquals("", SpManager.getInstance().get("description", "x"));

        // Nothing has started at 2900 ms, and home has started by 3100 ms, so the countdown lasts
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = nextStarted();
        assertEquals("home://com.evterio.huapingyun", home.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeAllowedSkipHandsOnWithThePlaceAndTheSecondStartAsksNothing() {
        // A stored user with an id makes this start one of a signed-in user.
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject("{\"data\":{\"_id\":\"user-1\"}}", UserInfo.class));
        SplashActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        assertTrue(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
        int logs = server.list("actionLogs").size();
        answerPermissions(splash, true);

        View skip = splash.findViewById(R.id.skip);
        // A signed-in user's start is logged when permissions are asked for, and again with the
        // place the location gives.
        waitFor(() -> skip.getVisibility() == View.VISIBLE && server.list("actionLogs").size() == logs + 2);
        // The two logs may reach the server in either order, so both orders are accepted; one has
        // an empty city.
        String places = "";
        for (Object log : server.list("actionLogs").subList(logs, logs + 2)) {
            places += ((JSONObject) log).getString("action") + " '" + ((JSONObject) log).getString("city") + "' ";
        }
        // The message argument prints the collected actions and cities when neither order matches.
        assertTrue(places, places.equals("login '' login '杭州市' ") || places.equals("login '杭州市' login '' "));
        skip.performClick();
        Intent home = nextStarted();
        assertEquals("home", home.getData().getScheme());
        // The place from the location reaches home as city and district extras.
        assertEquals("杭州市", home.getStringExtra("city"));
        assertEquals("西湖区", home.getStringExtra("district"));

        // Reset so the assertion below sees only dialogs the second start opens.
        ShadowDialog.reset();
        SplashActivity second = start();
        assertNull(ShadowDialog.getLatestDialog());
        // The second start shows no privacy dialog and requests no permissions.
        assertNull(shadowOf(second).getLastRequestedPermission());
        waitFor(() -> second.findViewById(R.id.skip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void storedSettingsAreReadAndAStartWithoutConfigHandsOnAfterTwoSeconds() {
        // FIRST_OPEN false makes the splash skip the privacy dialog.
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("TITLE_FONT_SIZE_KEY", 18);
        // The server has no config for a stored company: the splash shows no ad.
        SpManager.getInstance().set("COMPANDID", "city-2");
        SpManager.getInstance().set("PRODUCTID", "app-2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = start();
        assertNull(ShadowDialog.getLatestDialog());
        // The stored title font size is read on start, and the font size is marked as changed.
        assertEquals(18, RippleApi.getInstance().getCurrentFontSize());
        assertTrue(RippleApi.getInstance().isFontSizeChange());

        waitFor(() -> splash.findViewById(R.id.skip).getVisibility() == View.VISIBLE);
        ImageView ad = splash.findViewById(R.id.adImage);
        assertNull(ad.getDrawable());
        assertFalse(ad.hasOnClickListeners());
        // Without a config the countdown is shorter: nothing at 1900 ms, home by 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("home", nextStarted().getData().getScheme());
    }

    @Test
    public void leavingTheSplashBeforeItsConfigOrCountdownOpensNothing() {
        SpManager.getInstance().set("FIRST_OPEN", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Back before the config with its ad arrives (the server waits while the test holds its
        // state): the late answer is still stored.
        synchronized (server.state) {
            Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        }
        // The late config is still stored, as its colour shows.
        waitFor(() -> "#D0021B".equals(SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "")));

        // Back while the ad counts down.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> left.get().findViewById(R.id.skip).getVisibility() == View.VISIBLE);
        // Back pressed while the ad counts down; even after 3100 ms, past the countdown, nothing
        // starts.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(nextStarted());
    }
}
