package com.evterio.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.ServerTestBase;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's tests: each starts from the seed state of the server and leaves it so; helpers
 * sign in a seed user, host a fragment as HomeActivity does and follow started intents.
 */
public abstract class MineTestBase extends ServerTestBase {
    private JSONObject saved;

    @Before
    public void saveState() throws Exception {
        saved = JSON.parseObject(server.state.toJSONString());
        // The app's tap filter keeps the last tap across tests, while each test's clock starts anew.
        java.lang.reflect.Field lastClick = com.evterio.base.utils.SingleClickUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
    }

    @After
    public void restoreState() {
        synchronized (server.state) {
            server.state.clear();
            server.state.putAll(saved);
        }
    }

    /** Signs in a user of the server as a login answer would. */
    protected static void signIn(String userId) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", user(userId));
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(answer.toJSONString(), UserInfo.class));
    }

    protected static JSONObject user(String userId) {
        return com.evterio.stubserver.StubServer.find(server.list("users"), "_id", userId);
    }

    /** Every text shown under root, in order. */
    protected static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root instanceof android.widget.TextView && root.isShown()) {
            out.add(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static java.util.List<String> texts(Activity activity) {
        idle();
        return texts(activity.getWindow().getDecorView());
    }

    /** The verification code the server last sent to a phone, as its text message would show it. */
    protected static String sentCode(String phone) {
        String code = null;
        for (Object item : server.list("phoneCodes")) {
            if (phone.equals(((JSONObject) item).getString("phone"))) {
                code = ((JSONObject) item).getString("code");
            }
        }
        return code;
    }

    /** A user's record in a circle, or null. */
    protected static JSONObject member(String circleId, String memberId) {
        for (Object item : server.list("circleMembers")) {
            JSONObject member = (JSONObject) item;
            if (circleId.equals(member.getString("circleId")) && memberId.equals(member.getString("memberId"))) {
                return member;
            }
        }
        return null;
    }

    /** A plain screen to start others from, as the home screen would. */
    protected static AppCompatActivity screen() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    protected static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The next activity any screen started, resolved through the manifest as the system would. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null && intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext() {
        Intent intent = nextStarted();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Lets an answer the server has just given reach the screen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
