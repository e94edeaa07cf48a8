package com.evterio.usercenter.functions.subpage.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

/**
 * The dynamics posted in one circle, newest first, with their review state.
 */
public class DynamicManagerActivity extends BaseActivity {

    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, DynamicManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText("动态管理");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ((ViewGroup) findViewById(R.id.container)).addView(list);
        final BaseQuickAdapter<JSONObject, BaseViewHolder> adapter =
                new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.uc_myfans_itemview_layout, new ArrayList<>()) {
                    @Override
                    protected void convert(BaseViewHolder helper, JSONObject item) {
                        helper.getView(R.id.headThumbnail).setVisibility(View.GONE);
                        helper.setText(R.id.name, item.getString("title"));
                        helper.setText(R.id.time, ("no".equals(item.getString("isRelease")) ? "待审核  " : "")
                                + RelativeDateFormat.format(item.getString("pushtime")));
                    }
                };
        list.setAdapter(adapter);

        JSONObject param = new JSONObject();
        param.put("circleId", getIntent().getStringExtra("circleId"));
        param.put("currentPage", 1);
        param.put("pageNum", 50);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDynamicsByCircleId(), param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result.getIntValue("code") == 0) {
                    adapter.getData().addAll(result.getJSONObject("data").getJSONArray("results").toJavaList(JSONObject.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show(getString(R.string.toast_net_error));
            }
        });
    }
}
