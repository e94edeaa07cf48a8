/*
 * Lists the current user's collected items of the type passed in the launching intent, under the
 * title passed with it. onCreate builds the list in the common layout and asks CollectionApi for
 * page 1. The raw JSON answer is parsed here, and its results are appended to the adapter's list.
 * When no rows result, a plain text empty view is set. Only page 1 is ever requested.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

/**
 * The current user's collected items of one type, newest first.
 */
public class CollectionActivity extends BaseActivity {

    /**
     * Both extras are read back in onCreate: title for the bar, and type as the beFollowedType
     * filter of the query, e.g. CollectionApi.TYPE_NEWS.
     */
    public static void launch(Context context, String title, String type) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ((ViewGroup) findViewById(R.id.container)).addView(list);
        final BaseQuickAdapter<CollectionModel, BaseViewHolder> adapter =
                new BaseQuickAdapter<CollectionModel, BaseViewHolder>(R.layout.uc_myfans_itemview_layout, new ArrayList<>()) {
                    @Override
                    protected void convert(BaseViewHolder helper, CollectionModel item) {
                        ImageBinder.bind(helper.getView(R.id.headThumbnail), item.getThumbnail(), R.drawable.default_img);
                        // The row's name is the collected target's name, and the time row shows
                        // the collect time relative to now.
                        helper.setText(R.id.name, item.getBeFollowedName());
                        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
                    }
                };
        list.setAdapter(adapter);
        // Page 1 only, so at most the 20 rows CollectionApi asks for per page appear.
        CollectionApi.queryCollectionList(getIntent().getStringExtra("type"), 1, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // For code 0 the data.results array is converted to models and appended; any other
                // code goes straight to the empty check.
                if (result.getIntValue("code") == 0) {
                    adapter.getData().addAll(result.getJSONObject("data").getJSONArray("results").toJavaList(CollectionModel.class));
                    adapter.notifyDataSetChanged();
                }
                // Runs after both branches, so a non-zero code and an empty result both end with
                // the empty text.
                if (adapter.getData().isEmpty()) {
                    TextView empty = new TextView(CollectionActivity.this);
                    empty.setText("暂无收藏");
                    adapter.setEmptyView(empty);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A network failure shows a toast only, and no empty view is set in that case.
                ToastUtils.show(getString(R.string.toast_net_error));
            }
        });
    }
}
