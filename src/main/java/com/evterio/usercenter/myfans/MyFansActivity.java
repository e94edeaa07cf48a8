/*
 * Opens a screen with the common title layout, coloured with the app's main colour, titled "我的粉丝",
 * whose navigation button closes it. MyFansFragment fills the container below.
 */
package com.evterio.usercenter.myfans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * Hosts the current user's fans list under a title bar.
 */
public class MyFansActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyFansActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // The title bar takes its colour at runtime from MainColorUtils rather than from the
        // layout.
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText("我的粉丝");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        // On recreation the fragment manager restores MyFansFragment, so adding it again would
        // leave two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyFansFragment()).commit();
        }
    }
}
