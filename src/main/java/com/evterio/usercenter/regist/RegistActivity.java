/*
 * launch puts the flow type into the intent as the "type" extra. onCreate gives that type to
 * RegistFragment.newInstance, which runs the chosen flow in the content frame of the shared bind
 * layout.
 */
package com.evterio.usercenter.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * Hosts RegistFragment: registering (RegistFragment.REGISTTYPE) or a password reset
 * (RegistFragment.FINDPASSWORDTYPE).
 */
public class RegistActivity extends BaseActivity {

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, RegistActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind_layout);
        // On recreation the fragment manager restores RegistFragment, so the fragment is added
        // only on a first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, RegistFragment.newInstance(getIntent().getStringExtra("type"))).commit();
        }
    }
}
