/*
 * Sets up the common title layout, adds the recommend layout into its container and posts the
 * current user id to the invitation code endpoint. The answer decides the text of the single code
 * view: the code with a prefix, the server message, or a network error string. No progress state
 * is shown while the request runs.
 */
package com.evterio.usercenter.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

/**
 * Shows the current user's invitation code, which a new user enters when registering.
 */
public class RecommendActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RecommendActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText("推荐给好友");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        // With attachToRoot set to true, inflate returns the container, so the code view is looked
        // up inside it; the cast to TextView expects that id to be a TextView.
        final TextView code = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.uc_recommend_layout, (ViewGroup) findViewById(R.id.container), true)
                .findViewById(R.id.invitationCode);
        JSONObject param = new JSONObject();
        // The body carries only memberId; unlike the login and profile requests, no token or
        // timestamp is added.
        param.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.createInvitationCode(), param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // Code 0 shows the prefix plus data.invitationCode; for example, a code X7 shows
                // 我的邀请码：X7. Any other code shows the server's message in the same view.
                code.setText(result.getIntValue("code") == 0
                        ? "我的邀请码：" + result.getJSONObject("data").getString("invitationCode") : result.getString("message"));
            }

            @Override
            public void onResponseError(Throwable e) {
                // Transport failures replace the text with the network error string resource.
                code.setText(R.string.toast_net_error);
            }
        });
    }
}
