/*
 * Exercises the reports tab, the create screen, the user's own reports screen and the common list
 * screen against the stub server. Screens are started through start(), which records each
 * controller, so the @After can pause, stop and destroy them all and point the evterio.server
 * property back at the live server that serverDown redirected. Views are found by walking the view
 * tree (find, textViews) and fragments by walking the fragment tree (fragments). rows() reaches
 * the list model through the HFRecyclerAdapter wrapper and returns null until that wrapper is in
 * place, which is what most waits poll on. stored() counts reports in the server's "ugcs" list, so
 * expected sizes come from the seeded data instead of fixed numbers.
 */
package com.evterio.ugc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.ServerTestBase;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.recyclerextension.HFRecyclerAdapter;
import com.evterio.base.ui.view.UploadProgressView;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.list.UgcListAdapter;
import com.evterio.ugc.list.UgcListFragment;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.myugc.MyUgcActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UgcTest extends ServerTestBase {

    /** Hosts the reports tab as HomeActivity does: with the upload progress view. */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Turns on the base activity's upload progress view, which the create test later finds
            // in the decor view; committing with commitNow makes the fragment exist as soon as
            // onCreate returns.
            isAddUploadProgressView(true, true);
            setContentView(R.layout.ugc_activity_commonugc_layout);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, UgcCommonFragment.newInstance("APP爆料")).commitNow();
        }
    }

    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        finishAll();
    }

    /** Ends the screens a test started (their lists leave the event bus) and brings the server back. */
    public static void finishAll() {
        for (ActivityController<?> controller : controllers) {
            // Walks each screen to destroyed in lifecycle order, so its list leaves the event bus
            // and cannot react to later tests' events.
            controller.pause().stop().destroy();
        }
        controllers.clear();
        // Restores the server address even when a test failed after serverDown, since @After runs
        // regardless.
        System.setProperty("evterio.server", server.url());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Points the app's per-call addresses at a closed port; the hosts it fixed at class load stay. */
    public static void serverDown() {
        // Guards the premise that the constant fixed at class load already points at the live
        // server; only addresses read per call follow the property set below.
        assertTrue(OnAirConsts.PUBLIC3.startsWith(server.url()));
        System.setProperty("evterio.server", "http://127.0.0.1:1/");
    }

    public static void login(String userId) {
        SpManager.getInstance().set("USER_ID", userId);
    }

    /**
     * Depth-first and pre-order, the root included: returns the first view of the class met, or
     * null when the subtree holds none.
     */
    public static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragments of a class in a screen, nested ones included, in the order they were added. */
    public static <F> List<F> fragments(FragmentActivity activity, Class<F> cls) {
        // Copied so that appending children never touches the manager's own list.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        List<F> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            // Appends each fragment's children to the list being walked, so all.size() grows
            // during the loop and nested fragments are visited after the top level, breadth-first.
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (cls.isInstance(all.get(i))) {
                out.add(cls.cast(all.get(i)));
            }
        }
        return out;
    }

    private static UgcListFragment listOf(Activity activity) {
        // Throws IndexOutOfBoundsException when the screen has no list fragment yet.
        return fragments((FragmentActivity) activity, UgcListFragment.class).get(0);
    }

    /** The rows shown once the list's first answer replaced the placeholder; null before. */
    private static List<UgcModel> rows(Activity activity) {
        // Takes the first RecyclerView inside the list fragment's view.
        RecyclerView.Adapter adapter = find(listOf(activity).getView(), RecyclerView.class).getAdapter();
        return adapter instanceof HFRecyclerAdapter
                ? ((UgcListAdapter) ((HFRecyclerAdapter) adapter).getInnerAdapter()).getmMessageList() : null;
    }

    private static List<String> contents(Activity activity) {
        List<String> out = new ArrayList<>();
        // Assumes rows() is non-null; callers wait for that before calling contents().
        for (UgcModel model : rows(activity)) {
            out.add(model.getContentHtml());
        }
        return out;
    }

    /** How many reports the server holds with this value (and, for a source, of the app's company). */
    private static int stored(String key, String value) {
        int n = 0;
        for (Object item : server.list("ugcs")) {
            JSONObject ugc = (JSONObject) item;
            // && binds tighter than ?:, so the whole condition picks 1 or 0. For key "fansId"
            // every report of that fan counts whatever its company; for another key, such as "src"
            // with "BxSJEv", a report counts only when its companyId is "demo-company".
            n += value.equals(ugc.getString(key)) && ("fansId".equals(key)
                    || "demo-company".equals(ugc.getString("companyId"))) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void reportsTabListsRefreshesPagesAndPublishAsksForLogin() {
        HostActivity host = start(HostActivity.class, null);
        // Ten rows is one full first page.
        waitFor(() -> rows(host) != null && rows(host).size() == 10);

        // Scrolling to the end asks for the next page, which is appended.
        listOf(host).requestNextPageData(2);
        // After page 2 the list must hold every seeded report of this source, so the seed must fit
        // in two pages.
        waitFor(() -> rows(host).size() == stored("src", "BxSJEv"));

        // A report posted meanwhile shows on top after a pull to refresh, which starts again at page 1.
        JSONObject posted = JSONObject.parseObject("{\"companyId\":\"demo-company\",\"src\":\"BxSJEv\","
                + "\"fansId\":\"user-2\",\"contentHtml\":\"刚刚发生的新鲜事\",\"publishTime\":\"2099-01-01 00:00:00\"}");
        // The new report sits on the server, so the refresh below is what must bring it into the
        // list.
        server.list("ugcs").add(posted);
        listOf(host).startRefresh();
        // A refresh reloads from page 1, so the list shrinks back to ten rows with the new report
        // on top.
        waitFor(() -> "刚刚发生的新鲜事".equals(rows(host).get(0).getContentHtml()) && rows(host).size() == 10);
        // Removed again so the counts in later tests match the seed; this runs only when the waits
        // above pass.
        server.list("ugcs").remove(posted);

        host.findViewById(R.id.ugcCreateImage).performClick();
        // Without a logged-in user, publishing starts a "login" URI instead of the create screen.
        assertEquals("login", shadowOf(host).getNextStartedActivity().getData().getScheme());
        login("user-1");
        host.findViewById(R.id.ugcCreateImage).performClick();
        Intent create = shadowOf(host).getNextStartedActivity();
        assertEquals(UgcCreateActivity.class.getName(), create.getComponent().getClassName());
        // The create screen gets the tab's source as WORD_TYPE.
        assertEquals("BxSJEv", create.getStringExtra("WORD_TYPE"));
    }

    @Test
    public void createUploadsPicturesWithProgressThenListsTheReportInTheTabAndMyUgc() throws Exception {
        login("user-1");
        // The nickname set here is the name the new report shows (asserted below).
        SpManager.getInstance().set("USER_NICK_NAME", "Demo Reader");
        HostActivity host = start(HostActivity.class, null);
        waitFor(() -> rows(host) != null);
        host.findViewById(R.id.ugcCreateImage).performClick();
        UgcCreateActivity create = start(UgcCreateActivity.class, shadowOf(host).getNextStartedActivity());

        // Neither text nor pictures: refused, the screen stays.
        create.findViewById(R.id.ugc_create_publish).performClick();
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        create.findViewById(R.id.ugc_create_add).performClick();
        // Adding a picture starts a GET_CONTENT picker for a result; its intent is kept so the
        // result can be matched to it.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picture = new File(create.getCacheDir(), "crossing.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 2048 bytes of filler; the picture's content is never checked, only its name.
            out.write(new byte[2048]);
        }
        // Returns the file's URI as the picked picture, just as a picker's result would.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) create.findViewById(R.id.ugc_create_content)).setText("十字路口新装了红绿灯");
        create.findViewById(R.id.ugc_create_publish).performClick();
        // With text and a picture the publish is accepted and the screen finishes at once, before
        // the upload completes.
        assertTrue(create.isFinishing());

        // Back on the tab the progress view follows the upload; the list reloads when it is done.
        controllers.get(0).pause().resume();
        UploadProgressView progress = find(host.getWindow().getDecorView(), UploadProgressView.class);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> "十字路口新装了红绿灯".equals(rows(host).get(0).getContentHtml()));
        // Once the new report is listed, the upload has finished, so the bar is at 100.
        assertEquals(100, find(progress, ProgressBar.class).getProgress());
        assertEquals("上传成功，后台处理中，稍后可见~",
                ((TextView) progress.findViewById(com.evterio.base.R.id.tv_progress)).getText().toString());
        UgcModel mine = rows(host).get(0);
        assertEquals("Demo Reader", mine.getName());
        assertEquals(1, mine.getMedias().size());
        // The stored media name ends in "-crossing.png", keeping the picked file's name after a
        // prefix; the message argument prints the actual value on failure.
        assertTrue(mine.getMedias().get(0), mine.getMedias().get(0).endsWith("-crossing.png"));

        Router.launchMyUgcActivity(host);
        MyUgcActivity myUgc = start(MyUgcActivity.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> rows(myUgc) != null);
        assertTrue(contents(myUgc).toString(), contents(myUgc).contains("十字路口新装了红绿灯"));
        assertTrue(contents(myUgc).contains("买到的饮料已过期，商家拒绝退换"));
        // The own-reports screen lists every report of user-1, whatever its company, matching
        // stored("fansId", ...).
        assertEquals(stored("fansId", "user-1"), contents(myUgc).size());
    }

    @Test
    public void aStoredCitySourcePicksTheListAndTheCreateScreen() {
        // A stored BAOLIAOID overrides the tab's source: the list shows that source's single
        // report and the create screen gets it as WORD_TYPE.
        SpManager.getInstance().set("BAOLIAOID", "4tw2bV");
        login("user-1");
        HostActivity host = start(HostActivity.class, null);
        waitFor(() -> rows(host) != null);
        assertEquals(1, rows(host).size());
        host.findViewById(R.id.ugcCreateImage).performClick();
        assertEquals("4tw2bV", shadowOf(host).getNextStartedActivity().getStringExtra("WORD_TYPE"));
    }

    @Test
    public void commonScreenShowsEmptyAndErrorStatesAndRetries() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // A source with no seeded reports, so the list must show the empty state under that
        // source's title.
        bundle.putString("WORD_TYPE", "二手");
        Router.launchCommonUgcActivity(from, bundle);
        UgcCommonActivity empty = start(UgcCommonActivity.class, shadowOf(from).getNextStartedActivity());
        waitFor(() -> rows(empty) != null);
        assertEquals("二手交易", ((TextView) listOf(empty).getView().findViewById(R.id.title)).getText().toString());
        assertTrue(texts(empty).contains(empty.getString(com.evterio.base.R.string.base_state_empty)));

        // The server can't be reached: the first page shows the error view; a tap there retries.
        serverDown();
        bundle.putString("WORD_TYPE", "APP爆料");
        Router.launchCommonUgcActivity(from, bundle);
        UgcCommonActivity failed = start(UgcCommonActivity.class, shadowOf(from).getNextStartedActivity());
        String error = failed.getString(com.evterio.base.R.string.base_state_error);
        waitFor(() -> texts(failed).contains(error));
        // The live address is restored before the retry tap, so the retry reaches the server and
        // loads a full page of ten.
        System.setProperty("evterio.server", server.url());
        failed.findViewById(com.evterio.base.R.id.state_error_layout).performClick();
        waitFor(() -> rows(failed) != null && rows(failed).size() == 10);
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        // Invisible and gone views are skipped along with their whole subtree, so only text a user
        // could see is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The texts of the visible views of a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Walks from the decor view, so dialogs' and the action bar's texts are included only if
        // they sit under this window.
        for (TextView view : textViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
            out.add(view.getText().toString());
        }
        return out;
    }
}
