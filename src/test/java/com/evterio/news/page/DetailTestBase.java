/*
 * Adds the steps that detail tests share to the list helpers: saving a signed-in user, building a
 * bare host activity, taking the next intent the app started, starting the screen that intent
 * resolves to, and typing into the comment dialog. Each call to nextStarted or start consumes one
 * queued intent, so tests must take intents in the order the app sent them.
 */
package com.evterio.news.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.add_comment.R;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.news.NewsTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts detail screens from the intents the app sends, signs in and writes in the comment dialog. */
public abstract class DetailTestBase extends NewsTestBase {

    /**
     * Saves a user with id user-1 through the app's own store, so pages that read the saved user
     * see a signed-in reader.
     */
    protected static void login() {
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject("{\"data\":{\"_id\":\"user-1\",\"name\":\"Demo Reader\"}}", UserInfo.class));
    }

    /**
     * Builds a bare activity that serves only as a context to launch from; it is not added to the
     * started list, so endScreens never ends it.
     */
    protected static AppCompatActivity home() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Takes the next queued started intent, removing it from the queue, and fails with a message
     * if none was started.
     */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** The screen the last started intent opens, resolved as the system resolves it. */
    protected static <T extends Activity> T start(Class<T> cls) {
        Intent intent = nextStarted();
        // Implicit intents, such as the ones Router sends, carry no component, so the package
        // manager resolves them to the activity the manifest maps them to.
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        // Fails at once when the intent would open a screen other than the one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types text into the comment dialog open in the activity and sends it. */
    protected static void send(FragmentActivity activity, String text) {
        send(activity.getSupportFragmentManager(), text);
    }

    protected static void send(FragmentManager fragments, String text) {
        // Running pending main-thread work first lets the click's dialog transaction commit, so
        // the "COMMENT" tag lookup can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialog dialog = (CommentDialog) fragments.findFragmentByTag("COMMENT");
        ((EditText) dialog.getDialog().findViewById(R.id.add_comment_input)).setText(text);
        dialog.getDialog().findViewById(R.id.add_comment_send).performClick();
    }
}
