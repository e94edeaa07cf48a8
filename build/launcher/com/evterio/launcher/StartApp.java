package com.evterio.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start launcher (not a test; surefire leaves it out): starts the stub server, then the
 * manifest's launcher activity under Robolectric with the real Application, runs the main looper
 * until the splash hands on, starts the screen it hands on to, prints what shows and saves it to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final String LAUNCHER = "com.evterio.huapingyun.ui.activity.SplashActivity";

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("evterio.server", server.url());
        // Home binds PlayService and casts its binder: Robolectric creates the real service.
        System.setProperty("robolectric.bindRealServices", "true");
        Class<? extends Activity> splash;
        try {
            splash = Class.forName(LAUNCHER).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("SplashActivity is not built yet: nothing to start");
            return;
        }
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        answerFirstStart(activity, app);
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            runLooper(1);
        }
        Intent next = app.getNextStartedActivity();
        if (next != null) {
            System.out.println("handed on: " + next);
            Class<? extends Activity> target = resolve(next);
            if (target != null) {
                activity = Robolectric.buildActivity(target, next).setup().get();
                // The screen's lists load from the server on OkHttp's threads: pace the looper in real time.
                runLooper(30);
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Cross-fades (Glide's) and pagers' scrolls to their page go on at each draw: draw, let them
        // end, then draw the shot and print what shows.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        server.stop();
    }

    /** A first start asks for the privacy choice and then for permissions: agree and allow, as a user would. */
    private static void answerFirstStart(Activity activity, ShadowApplication app) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int agree = activity.getResources().getIdentifier("common_dialog_right", "id", activity.getPackageName());
        if (dialog != null && dialog.isShowing() && agree != 0 && dialog.findViewById(agree) != null) {
            System.out.println("privacy dialog: agree");
            dialog.findViewById(agree).performClick();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("permissions: allow");
            app.grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
    }

    private static Class<? extends Activity> resolve(Intent intent) {
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.activityInfo.name : null;
        try {
            return name == null ? null : Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the main looper in steps of 100 ms, in step with the clock, so that server answers arrive. */
    private static void runLooper(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Prints the texts that are on screen (pages of a pager out of view are left out). */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
