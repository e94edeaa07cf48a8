/*
 * Uses the shared title-bar layout, inflates an invitation-code form into its container and, on
 * submit, posts the current user id and the trimmed code as JSON. The answer's code field decides
 * the outcome: 0 shows a success toast and closes the screen, while anything else shows the
 * server's message and leaves the form open. A network failure shows a fixed toast.
 */
package com.evterio.usercenter.bindcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

/**
 * Binds the current user to the user whose invitation code is entered; the server checks the code.
 */
public class BindCodeActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BindCodeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // The title bar takes the app's main color.
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText("填写邀请码");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        // With attachToRoot true, inflate returns the container itself, so the input is found
        // through the container.
        View content = LayoutInflater.from(this).inflate(R.layout.uc_bindcode_layout, (ViewGroup) findViewById(R.id.container), true);
        final EditText input = content.findViewById(R.id.codeInput);
        content.findViewById(R.id.submit).setOnClickListener(v -> {
            // Trimmed, so blank input is refused here without sending a request.
            String code = input.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入邀请码");
                return;
            }
            // The body carries two keys, the current user's id and the entered code.
            JSONObject param = new JSONObject();
            param.put("memberId", IService.getService(IUserData.class).getUserId());
            param.put("invitationCode", code);
            DefaultHttpManager.getInstance().postJsonStringForData(2, Api.validateInvitationCode(), param.toString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    // One parsed code drives both the toast text and whether the screen closes.
                    JSONObject result = JSON.parseObject(response);
                    // With a nonzero code the toast shows the answer's message field as it is.
                    ToastUtils.show(result.getIntValue("code") == 0 ? "绑定成功" : result.getString("message"));
                    if (result.getIntValue("code") == 0) {
                        // Closing only on success keeps the entered code in place for another try.
                        finish();
                    }
                }

                @Override
                public void onResponseError(Throwable e) {
                    // The form stays open with its input, so the user can submit again.
                    ToastUtils.show("绑定失败");
                }
            });
        });
    }
}
