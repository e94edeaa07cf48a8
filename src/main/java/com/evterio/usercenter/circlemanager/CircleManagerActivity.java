/*
 * Shows the circles in which the signed-in user is a manager and lets a tap open that circle's
 * management entries. onCreate builds a list inside the shared common layout and binds rows with a
 * quick adapter whose backing list starts empty. It then posts one query for the first page of up
 * to 50 circles, and the answer fills the adapter's list in place before a redraw. Only page 1 is
 * ever requested.
 */
package com.evterio.usercenter.circlemanager;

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

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

/**
 * The circles the current user manages; a tap opens that circle's management tools.
 */
public class CircleManagerActivity extends BaseActivity {

    /**
     * Takes no extras: the list is chosen by the signed-in user, read when the screen is created.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CircleManagerActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The common layout supplies a title bar and an empty container, and the list is added to
        // that container in code below.
        setContentView(R.layout.base_activitycommon_layout);
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText("圈子管理");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ((ViewGroup) findViewById(R.id.container)).addView(list);
        // Rows reuse the fans-row layout. The adapter owns the ArrayList passed here, and the
        // response below appends to it through getData().
        final BaseQuickAdapter<CircleModel, BaseViewHolder> adapter =
                new BaseQuickAdapter<CircleModel, BaseViewHolder>(R.layout.uc_myfans_itemview_layout, new ArrayList<>()) {
                    @Override
                    protected void convert(BaseViewHolder helper, CircleModel item) {
                        ImageBinder.bind(helper.getView(R.id.headThumbnail), item.getThumbnail(), R.drawable.default_img);
                        helper.setText(R.id.name, item.getCircleName());
                        // The layout's time field has no meaning for a circle, so it is hidden.
                        helper.getView(R.id.time).setVisibility(View.GONE);
                    }
                };
        // The position indexes the adapter's own data list, the same list the response fills, so
        // the tapped row and the circle it opens match.
        adapter.setOnItemClickListener((a, view, position) -> {
            CircleModel circle = adapter.getData().get(position);
            FunctionsManagerActivity.launch(view.getContext(), circle.getCircleId(), circle.getCircleName());
        });
        list.setAdapter(adapter);

        // Request body: page 1 with 50 per page, filtered to this user's memberships whose status
        // is "1" and isManager is "1". Both flags are sent as strings.
        JSONObject param = new JSONObject();
        param.put("currentPage", 1);
        param.put("pageNum", 50);
        JSONObject condition = new JSONObject();
        condition.put("memberId", IService.getService(IUserData.class).getUserId());
        condition.put("status", "1");
        condition.put("isManager", "1");
        param.put("conditionParam", condition);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), param.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult result) {
                // Rows are filled only for code 0 with non-null data and results; any other answer
                // leaves the list empty with no message.
                if (result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null) {
                    adapter.getData().addAll(result.getData().getResults());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A transport failure only shows a toast, with no retry, and the list stays empty.
                ToastUtils.show(getString(R.string.toast_net_error));
            }
        });
    }
}
