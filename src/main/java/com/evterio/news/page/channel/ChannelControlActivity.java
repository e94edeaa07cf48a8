/*
 * Builds a two-list editor from the channel JSON that launch passes in: onCreate parses it into
 * the channel list, and requestColumns fetches every column, checking and recording in subscribed
 * those whose id is among the channels. The columns list, the subscribed set and columnList are
 * filled by that response and read back by leave. A channel tap and a back press both go through
 * leave, and each of its branches ends in post.
 */
package com.evterio.news.page.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the channels of the news tab, picking one tells the tab to show it, and below them every
 * column to subscribe to, checked when subscribed. A changed subscription is saved on leaving and
 * the tab is told to reload its channels.
 */
public class ChannelControlActivity extends BaseActivity {
    private static final String DATA = "data";

    private String jsonStr;
    private ListView columnList;
    private final List<ChannelItem> columns = new ArrayList<>();
    /** The ids of the columns subscribed when the editor opened. */
    private final Set<String> subscribed = new HashSet<>();

    /**
     * jsonStr must be TabResult JSON with a data list, since onCreate parses it and loops over
     * that list directly.
     */
    public static void launch(Activity activity, String jsonStr) {
        Intent intent = new Intent(activity, ChannelControlActivity.class);
        intent.putExtra(DATA, jsonStr);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_channel_control);
        jsonStr = getIntent().getStringExtra(DATA);
        // Channel rows keep this list's order, so a tapped position indexes it.
        List<ChannelItem> channels = JSON.parseObject(jsonStr, TabResult.class).getData();
        List<String> names = new ArrayList<>();
        for (ChannelItem item : channels) {
            names.add(item.getName());
        }
        ListView listView = findViewById(R.id.channel_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is handed on unchanged as the event position; a back press uses
                // -1 instead.
                leave(position);
            }
        });
        columnList = findViewById(R.id.column_list);
        // Multiple choice mode gives leave a checked-position array to read even before any column
        // has loaded.
        columnList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        requestColumns(channels);
    }

    /** Subscribed columns are the ones already among the channels. */
    private void requestColumns(final List<ChannelItem> channels) {
        DefaultHttpManager.getInstance().callForJsonData(1, Api.getAllSubscribeColumn(), null, new DefaultHttpCallback<TabResult>() {
            @Override
            public void handleResponse(TabResult result) {
                // A failed or empty answer leaves columns empty and the column list without an
                // adapter, so leave then finds nothing checked and saves nothing.
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    return;
                }
                columns.addAll(result.getData());
                List<String> names = new ArrayList<>();
                for (ChannelItem column : columns) {
                    names.add(column.getName());
                }
                columnList.setAdapter(new ArrayAdapter<>(ChannelControlActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
                // Matches each column against every channel by id; for example, columns [a, b, c]
                // and channels [b, x] check only row 1 and put b in subscribed.
                for (int i = 0; i < columns.size(); i++) {
                    for (ChannelItem channel : channels) {
                        if (columns.get(i).get_id().equals(channel.get_id())) {
                            subscribed.add(channel.get_id());
                            columnList.setItemChecked(i, true);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling; a back press closes the screen only through post, after
        // any save has answered.
        leave(-1);
    }

    /** Saves a changed subscription first, then tells the news tab and closes. */
    private void leave(final int position) {
        JSONArray ids = new JSONArray();
        SparseBooleanArray checked = columnList.getCheckedItemPositions();
        for (int i = 0; i < columns.size(); i++) {
            if (checked.get(i)) {
                ids.add(columns.get(i).get_id());
            }
        }
        // Unchanged only when exactly the same ids are checked: with subscribed {a, b}, checking a
        // and c has equal size but fails containsAll, and checking only a fails on size, so both
        // of those save.
        if (ids.size() == subscribed.size() && subscribed.containsAll(ids)) {
            post(position, false);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("openId", IService.getService(IUserData.class).getUserId());
        body.put("columnIds", ids);
        // Request id 2; the whole checked set is sent, not the difference, so unchecking every
        // column sends an empty columnIds array.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.updateSubscribersByOpenId(), body.toString(), new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel result) {
                // changed is true only for an answer with code 0; a failed save still posts and
                // finishes, with changed false.
                post(position, result != null && result.getCode() == 0);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                post(position, false);
            }
        });
    }

    private void post(int position, boolean changed) {
        ChannelChangeEvent event = new ChannelChangeEvent();
        event.data = jsonStr;
        event.position = position;
        event.changed = changed;
        EventBus.getDefault().post(event);
        finish();
    }
}
