package com.evterio.news.page.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.TabResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the channels of the news tab; picking one tells the tab to show it.
 */
public class ChannelControlActivity extends BaseActivity {
    private static final String DATA = "data";

    public static void launch(Activity activity, String jsonStr) {
        Intent intent = new Intent(activity, ChannelControlActivity.class);
        intent.putExtra(DATA, jsonStr);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_channel_control);
        final String jsonStr = getIntent().getStringExtra(DATA);
        List<String> names = new ArrayList<>();
        for (ChannelItem item : JSON.parseObject(jsonStr, TabResult.class).getData()) {
            names.add(item.getName());
        }
        ListView listView = findViewById(R.id.channel_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelChangeEvent event = new ChannelChangeEvent();
                event.data = jsonStr;
                event.position = position;
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }
}
