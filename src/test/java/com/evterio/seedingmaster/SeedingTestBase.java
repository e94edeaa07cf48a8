package com.evterio.seedingmaster;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.ServerTestBase;
import com.evterio.base.manager.sp.SpManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Map;

/** Hosts and helpers shared by the circle tab's tests. */
public abstract class SeedingTestBase extends ServerTestBase {

    /** The news tab's CommonListFragment lives in another branch: until it is in, its route opens a plain fragment. */
    @Before
    @SuppressWarnings("unchecked")
    public void routeCommonList() throws Exception {
        Method routes = ARouter.class.getDeclaredMethod("routes");
        routes.setAccessible(true);
        ((Map<String, Class<?>>) routes.invoke(ARouter.getInstance())).putIfAbsent("/news/CommonListFragment", Fragment.class);
    }

    @After
    public void logout() {
        SpManager.getInstance().set("USER_ID", "");
    }

    static void login(String userId) {
        SpManager.getInstance().set("USER_ID", userId);
    }

    /** Hosts a tab's fragment as HomeActivity does. */
    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A plain activity that screens are opened from; getNextStartedActivity gives what it started. */
    static Activity from() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The data rows of a list fragment on the circle list layout. */
    static int rows(Fragment list) {
        RecyclerView view = list.getView().findViewById(R.id.recyclerview);
        return view.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter) view.getAdapter()).getData().size() : -1;
    }

    /** Lays the list out so its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stored item under key whose two fields hold the values, or null. */
    static JSONObject stored(String key, String field, String value, String field2, String value2) {
        for (Object item : server.list(key)) {
            JSONObject o = (JSONObject) item;
            if (value.equals(o.getString(field)) && value2.equals(o.getString(field2))) {
                return o;
            }
        }
        return null;
    }
}
