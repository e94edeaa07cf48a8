/*
 * Adds the media number detail fragment, built from two intent extras, to the base layout's
 * content frame.
 */
package com.evterio.medianumber;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;

/**
 * Hosts a media number's detail (medianumber://), from the MEDIA_NUM_ID and FANS_ID extras.
 */
public class MediaNumberDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is restored, because the fragment manager brings back the
        // fragment it already had; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(com.evterio.base.R.id.frame_layout_content_place,
                    MediaNumberDetailFragment.newInstance(getIntent().getStringExtra("MEDIA_NUM_ID"),
                            getIntent().getStringExtra("FANS_ID"))).commit();
        }
    }
}
