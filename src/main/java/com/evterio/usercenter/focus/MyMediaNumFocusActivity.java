/*
 * Hosts the followed-accounts screen: it colours the toolbar and status bar with the app's main
 * colour and, on first creation, places a MediaNumFocusFragment into the content container. The
 * toolbar's navigation button closes the screen, and launch starts it from any Context.
 */
package com.evterio.usercenter.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.focus.subfragment.MediaNumFocusFragment;

public class MyMediaNumFocusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_mymedianum_focus_layout);
        initTitle();
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding one here again would stack a second copy.
        if (savedInstanceState == null) {
            // Clears the shared change flag so the fragment's onResume does not apply a stale row
            // update left from an earlier visit.
            FocusStateChageUtil.getInstance().setFocusStateChange(false);
            getSupportFragmentManager().beginTransaction().add(R.id.content, new MediaNumFocusFragment())
                    .commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleTV = (TextView) findViewById(R.id.title);
        titleTV.setText("我的关注");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyMediaNumFocusActivity.class));
    }

}
