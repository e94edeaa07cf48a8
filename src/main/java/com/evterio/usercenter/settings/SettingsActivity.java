/*
 * Fills the common title layout with the settings layout and routes its four rows to onClick. The
 * agreement and privacy rows open one routed page with a page number. The password row opens the
 * reset flow in RegistActivity, and logout signs out through IUserData and closes the screen.
 */
package com.evterio.usercenter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.arouter.AroutePath;
import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;

/**
 * Settings: the user agreement and privacy pages, a password reset and, while logged in, logout.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText("设置");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        // Inflated into container with attachToRoot set to true, so the row ids below are looked
        // up inside the container.
        View content = LayoutInflater.from(this).inflate(R.layout.uc_settings_layout, (ViewGroup) findViewById(R.id.container), true);
        // Each listed id must exist in uc_settings_layout, because findViewById would otherwise
        // return null here.
        for (int id : new int[]{R.id.agreement, R.id.secret, R.id.modifyPassword, R.id.logout}) {
            content.findViewById(id).setOnClickListener(this);
        }
        // The login state is read once in onCreate; logging in or out while this screen stays open
        // does not change the row until it is created again.
        content.findViewById(R.id.logout).setVisibility(IService.getService(IUserData.class).isLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agreement || id == R.id.secret) {
            Bundle bundle = new Bundle();
            // The routed page tells the two rows apart by page: 1 for the agreement, 2 for
            // privacy.
            bundle.putInt("page", id == R.id.agreement ? 1 : 2);
            Router.startActivity(AroutePath.USER_SECRET_ACTIVITY, bundle);
        } else if (id == R.id.modifyPassword) {
            // Changing the password uses the same reset flow as the login screen's forgot-password
            // link.
            RegistActivity.launch(this, RegistFragment.FINDPASSWORDTYPE);
        } else if (id == R.id.logout) {
            IService.getService(IUserData.class).loginOut();
            // Closes right after signing out, so the screen is not left showing a logout row for a
            // user who is gone.
            finish();
        }
    }
}
