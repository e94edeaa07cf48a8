/*
 * Hosts the phone-binding screen. launch passes a user-info string as an intent extra, and
 * onCreate hands that string to a BindPhoneFragment placed in the content container.
 */
package com.evterio.usercenter.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class BindActivity extends BaseActivity {
    public static final String USER_INFO = "user_info";

    public static void launch(Context context, String userInfo) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra(USER_INFO, userInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment it already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, BindPhoneFragment.newInstance(getIntent().getStringExtra(USER_INFO))).commit();
        }
    }
}
