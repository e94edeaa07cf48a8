/*
 * Opens a circle's dynamic management screen. launch passes the circle id as an extra, and
 * onCreate sets up the common title bar and places the tab fragment, built from that id, in the
 * container.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

/**
 * Host for one circle's dynamic management: the waiting and released dynamics in two tabs
 * (DynamicManagerTabFragment).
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
        StatusBarUtil.immersive(this);
        // The tab fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy. commitAllowingStateLoss lets
        // the commit run even after state is saved, at the risk of losing it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, DynamicManagerTabFragment.newInstance(getIntent().getStringExtra("circleId")))
                    .commitAllowingStateLoss();
        }
    }
}
