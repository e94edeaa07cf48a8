/*
 * Hosts the member-management screen for one circle. launch packs the circle id into the Intent as
 * the "circleId" extra, and onCreate reads it back and passes it to a MembersManagerTabFragment
 * placed in the container view. initTitle styles the shared title bar and wires its two controls:
 * the navigation icon closes the screen, and the right-hand text opens SearchMembersActivity for
 * the same circle id.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.searchmember.SearchMembersActivity;

public class MembersManagerActivity extends BaseActivity {
    /**
     * The id travels under the "circleId" key, which both onCreate and the right-hand click
     * handler read back from the Intent.
     */
    public static void launch(Context context , String circleId) {
        Intent intent = new Intent(context, MembersManagerActivity.class);
        intent.putExtra("circleId" , circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // The empty-string fallback applies only when getIntent() returns null; if the Intent
        // lacks the extra, getStringExtra still yields null.
        String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
        initTitle();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a second copy in the
        // container; commitAllowingStateLoss lets the commit go through even after state was
        // saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container , MembersManagerTabFragment.newInstance(circleId)).commitAllowingStateLoss();
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        titleLayout.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("成员管理");
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        TextView rightText = (TextView) findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("邀请");
        Drawable drawable = getResources().getDrawable(R.drawable.uc_invitemember_icon);
        drawable.setTint(Color.parseColor("#222222"));
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size here; without this the icon would have zero size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        rightText.setCompoundDrawables(drawable , null , null , null);
        rightText.setCompoundDrawablePadding(DPUtils.dp2px(5));
        // The click is found by child id inside titleLayout, and the circle id is read again from
        // the Intent at click time rather than reused from onCreate.
        ViewUtils.bindSingleClick(titleLayout, R.id.rightText, v -> {
            String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
            SearchMembersActivity.launch(v.getContext(), circleId);
        });

        StatusBarUtil.immersive(this);

    }

}
