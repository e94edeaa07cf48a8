/*
 * Opens a screen that shows MyOrderFragment inside the container of activity_new_times_layout,
 * with a toolbar. onCreate sets the layout and tints the status bar before it adds the fragment.
 * It then calls initView, which needs that layout in place to find the toolbar and title views.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class MyOrderActivity extends BaseActivity {

    /**
     * Only starts the activity, and puts no extras on the intent.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_times_layout);

        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // On recreation the fragment manager restores the fragment that was already added. Adding
        // it only on a fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyOrderFragment()).commitAllowingStateLoss();
        }
        initView();
    }

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.title);
        textView.setText("我的点单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));

    }
}
