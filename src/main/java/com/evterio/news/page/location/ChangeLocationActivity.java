/*
 * Hosts the region-picking fragment in a container and hands it the launching intent's extras as
 * its arguments. launch is the entry point and packs the region list under the key "data", which
 * the fragment reads back.
 */
package com.evterio.news.page.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class ChangeLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_search_layout);
        // On recreation the fragment manager restores the existing fragment, so adding a new one
        // here would stack a duplicate on top of it.
        if (savedInstanceState != null) return;
        Bundle bundle = getIntent().getExtras();
        ChangeLocationFragment fragment = new ChangeLocationFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }
    public static void launch(Context context, List<LocationModel.DataBean> dataBeans) {
        Intent intent = new Intent(context, ChangeLocationActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be an ArrayList, or null. Any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) dataBeans);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
