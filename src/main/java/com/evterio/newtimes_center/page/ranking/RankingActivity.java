/*
 * Hosts the ranking screen. launch() starts it with no extras, and onCreate sets the layout and a
 * main-color status bar. It adds a RankingMainFragment to the container only on a fresh start,
 * then initView styles the toolbar, whose navigation icon triggers back navigation.
 */
package com.evterio.newtimes_center.page.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class RankingActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, RankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // On recreation the fragment manager restores the fragment it added before. Adding only
        // when savedInstanceState is null keeps a second RankingMainFragment from stacking in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new RankingMainFragment()).commitAllowingStateLoss();
        }

        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("排行榜");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar gets the same main color passed to the status bar in onCreate, so the two
        // match.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
