/*
 * launch puts the field type and its present value into the intent extras. onCreate passes both to
 * ModifyUserInfoFragment, placed in the content frame of the shared bind layout.
 */
package com.evterio.usercenter.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * Hosts ModifyUserInfoFragment for one field (a ModifyType) and its current value.
 */
public class ModifyUserInfoActivity extends BaseActivity {

    public static void launch(Context context, String type, String preValue) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("preValue", preValue);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind_layout);
        // Only on a first create: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ModifyUserInfoFragment.newInstance(
                    getIntent().getStringExtra("type"), getIntent().getStringExtra("preValue"))).commit();
        }
    }
}
