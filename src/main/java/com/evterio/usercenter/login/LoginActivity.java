package com.evterio.usercenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.LoginFragment;

/**
 * The login screen (login://), hosting LoginFragment. It is single in its task, so starting it
 * again clears the register and bind screens above it.
 */
public class LoginActivity extends BaseActivity {

    /** flags are added to the intent as they are (0 for none). */
    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new LoginFragment()).commit();
        }
    }
}
