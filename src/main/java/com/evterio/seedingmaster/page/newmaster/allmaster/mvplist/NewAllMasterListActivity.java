/*
 * Hosts the circle-member list screen. launch stores the circle id under the "CIRCLE_ID" extra,
 * and onCreate reads it back and puts a MastersFragment for that id into R.id.container below a
 * tinted title bar.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * 圈子成员列表页面
 */
public class NewAllMasterListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setContentView(R.layout.sm_activity_allmaster_layout);
        setTitle();
        String circleId = getIntent().getStringExtra("CIRCLE_ID");

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, MastersFragment.newInstance(circleId))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Shows the title bar, tints the toolbar with the app's main color, makes the navigation icon
     * close the screen and sets a fixed title.
     */
    private void setTitle() {
        RelativeLayout rlTitle = findViewById(R.id.rl_title);
        rlTitle.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("圈子成员");
    }

    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, NewAllMasterListActivity.class);
        intent.putExtra("CIRCLE_ID", circleId);
        context.startActivity(intent);
    }
}
