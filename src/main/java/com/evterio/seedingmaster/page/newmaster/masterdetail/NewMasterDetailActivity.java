/*
 * launch packs the member and circle ids under LABEL_INFO and CIRCLE_ID and hands the bundle to
 * Router. onCreate reads the same two keys from the intent and adds NewMasterDetailFragment into
 * contentContainer.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.content.Context;
import android.os.Bundle;

import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * A circle member's page: hosts NewMasterDetailFragment for the member (LABEL_INFO) in a circle
 * (CIRCLE_ID). Opened through Router under the newmasterdetail scheme.
 */
public class NewMasterDetailActivity extends BaseActivity {

    public static void launch(Context context, String memberId, String circleId) {
        Bundle bundle = new Bundle();
        bundle.putString("LABEL_INFO", memberId);
        bundle.putString("CIRCLE_ID", circleId);
        Router.launchNewMasterDetailActivity(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_masterdetail_layout);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            NewMasterDetailFragment fragment = NewMasterDetailFragment.newInstance(extras.getString("LABEL_INFO"), extras.getString("CIRCLE_ID"));
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }
}
