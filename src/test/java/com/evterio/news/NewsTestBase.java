package com.evterio.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.ServerTestBase;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.recyclerextension.HFRecyclerAdapter;
import com.evterio.news.page.list.CommonListFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Hosts a news page in a plain activity, as the home screen does, and reads its list. */
public abstract class NewsTestBase extends ServerTestBase {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** A count the server keeps for an item, e.g. ("doc-1", "pv"). */
    protected static int count(String id, String type) {
        JSONObject counts = server.state.getJSONObject("statistics").getJSONObject(id);
        return counts == null ? 0 : counts.getIntValue(type);
    }

    protected static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = start(AppCompatActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Pages subscribe to app-wide events until destroyed, so each test ends its screens. */
    @After
    public void endScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** The list page of the channel named, once its view exists. */
    protected static CommonListFragment page(AppCompatActivity activity, String name) {
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof CommonListFragment && f.getView() != null
                    && name.equals(((ChannelItem) f.getArguments().getParcelable("tab_model")).getName())) {
                return (CommonListFragment) f;
            }
        }
        return null;
    }

    protected static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The list's own adapter inside the header/footer wrapper, once no placeholder rows show. */
    @SuppressWarnings("unchecked")
    protected static <T> T inner(RecyclerView list) {
        waitFor(() -> list.getAdapter() instanceof HFRecyclerAdapter);
        return (T) ((HFRecyclerAdapter) list.getAdapter()).getInnerAdapter();
    }

    /** The laid-out row at position, once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getLayoutManager().findViewByPosition(position) != null;
        });
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Binds the row at position as the list would and gives its view. */
    protected static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Scrolls to the list's end as a user would, letting each next page arrive, until its footer shows the end. */
    protected static void scrollToEnd(RecyclerView list) {
        View end = ((HFRecyclerAdapter) list.getAdapter()).getFooterView().findViewById(R.id.loading_end_footer_layout);
        waitFor(() -> {
            list.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return end.getVisibility() == View.VISIBLE;
        });
    }

    /** Whether the view with id under root exists and shows. */
    protected static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown();
    }
}
