package com.evterio;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server once for the test run and points the app at it through its one setting,
 * the system property evterio.server, before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("evterio.server", server.url());
        }
    }

    /**
     * Lets the requests and image loads that a test left running end within it: an answer that came
     * later would run on the main looper while Robolectric sets up the next test.
     */
    @After
    public void endBackgroundWork() throws Exception {
        Dispatcher calls = ((OkHttpClient) field(DefaultHttpManager.getInstance(), "client")).dispatcher();
        Object glide = field(Glide.class, "glide");
        Map<?, ?> images = glide == null ? Collections.emptyMap() : (Map<?, ?>) field(field(field(glide, "engine"), "jobs"), "jobs");
        do {
            waitFor(() -> calls.runningCallsCount() == 0 && images.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0 || !images.isEmpty());
    }

    /** A private field of the library or app object (or of the class, for a static field). */
    protected static Object field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** Runs the main looper until done holds: answers come from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
