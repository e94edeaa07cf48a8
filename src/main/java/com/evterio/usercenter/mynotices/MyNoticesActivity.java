/*
 * Hosts MyNoticesFragment under a themed title bar. launch starts the screen from any Context.
 * onCreate inflates the shared container layout, sets up the title, and adds the fragment only on
 * a fresh start.
 */
package com.evterio.usercenter.mynotices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class MyNoticesActivity extends BaseActivity {
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, MyNoticesActivity.class);
        mContext.startActivity(intent);

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // After a recreation the FragmentManager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyNoticesFragment()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout title = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The bar takes its color from MainColorUtils, and the toolbar's navigation icon closes
        // the activity.
        title.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleTxt = findViewById(R.id.title);
        titleTxt.setText("消息通知");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
    }
}
