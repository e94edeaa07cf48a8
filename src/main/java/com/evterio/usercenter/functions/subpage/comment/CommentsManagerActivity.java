/*
 * Hosts comment management for one circle. launch carries only the circle id, and onCreate adds a
 * CommentsManagerTabFragment for it on first creation. initTitle gives the header the main color,
 * a fixed title, an immersive status bar and a back button that finishes the activity.
 */
package com.evterio.usercenter.functions.subpage.comment;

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

public class CommentsManagerActivity extends BaseActivity {

    public static void launch(Context context,String circle) {
        Intent intent = new Intent(context, CommentsManagerActivity.class);
        intent.putExtra("circleId", circle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // Falls back to "" only when there is no Intent; a missing extra gives null.
        String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
        // Adding only when there is no saved state avoids a duplicate fragment after recreation,
        // because the fragment manager restores the earlier one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CommentsManagerTabFragment.newInstance(circleId))
                    .commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView title = findViewById(R.id.title);
        // The title is a fixed label, unlike FunctionsManagerActivity, which shows the circle
        // name.
        title.setText("评论管理");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
    }
}
