/*
 * Hosts the functions-manager screen for one circle. launch packs the circle id and name into the
 * Intent. onCreate reads the id back and adds a FunctionsManagerFragment for it into the
 * container. initTitle shows the name as the toolbar title.
 */
package com.evterio.usercenter.functions;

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

public class FunctionsManagerActivity  extends BaseActivity {

    /**
     * The extra keys "circleId" and "circleName" must match the keys that onCreate and initTitle
     * read back.
     */
    public static void launch(Context context,String ID,String name) {
        Intent intent = new Intent(context, FunctionsManagerActivity.class);
        intent.putExtra("circleId", ID);
        intent.putExtra("circleName", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // Falls back to "" only when there is no Intent. If the extra itself is absent,
        // getStringExtra returns null, and that null is handed to the fragment.
        String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
        initTitle();
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FunctionsManagerFragment.newInstance(circleId))
                    .commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView title = findViewById(R.id.title);
        String circleName = getIntent() != null ? getIntent().getStringExtra("circleName") : "";
        title.setText(circleName);
        // Back navigation simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
    }
}
