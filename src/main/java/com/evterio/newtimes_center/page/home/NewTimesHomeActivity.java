/*
 * Opens the centre's home page. It reads a company name, company id and product id from the launch
 * extras and writes all three to shared preferences with setCommit. It adds the home fragment on a
 * fresh start and titles the toolbar with the company name placed before a fixed suffix.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class NewTimesHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        String companyName = getIntent().getExtras().getString("NEW_TIMES_COMPANY_NAME");
        String companyId = getIntent().getExtras().getString("NEW_TIMES_COMPANY_ID");
        String productId = getIntent().getExtras().getString("NEW_TIMES_PRODUCT_ID");
        // The values are written before the fragment transaction is built, so anything that later
        // reads these keys sees this launch's values.
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", companyId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", productId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME", companyName);
        // Only a fresh start adds the fragment; after recreation the manager restores the old one.
        if (savedInstanceState == null) {
            NewTimesHomeFragment homeFragment = NewTimesHomeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, homeFragment)
                    .commitAllowingStateLoss();
        }
        initView(companyName);
    }

    private void initView(String companyName) {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        String result = "";
        // A null or empty name leaves just the suffix, while a name such as A gives A followed by
        // the suffix.
        if (!TextUtils.isEmpty(companyName)) {
            result = result + companyName;
        }
        result = result + "新时代文明实践中心";
        title.setText(result);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
