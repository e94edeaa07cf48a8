/*
 * Shows the dynamics feed of one circle inside a hosted CircleDynamicsFragment and drives the
 * surrounding screen from it. The fragment reports back through a ShowUploadCallBack set in
 * initView: whether the upload button shows and the posting status, the join or joined state, the
 * member list for the header, and a company id. Those values are kept in fields and read later by
 * click handlers. The upload button checks status and the publish service before opening the post
 * screen, and the apply label changes membership through the fragment. On back, the membership
 * flag is posted on EventBus together with the circle id.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterHeaderView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleDetailsDynamicsActivity extends BaseActivity {
    private CircleDynamicsFragment dynamicsFragment;
    private MasterHeaderView headerView;
    private TextView tvApply;
    private String circleId;
    private String companyId;
    /**
     * Kept in a field so the menu item's click handler can dismiss the dialog it belongs to.
     */
    private BottomMenuDialog bottomMenu;
    //发布状态 0表示已被禁言
    private int status = 1;
    //加入圈子是true 退出圈子是false
    private boolean exitCircle = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddUploadProgressView(true,false);
        setContentView(R.layout.sm_activity_master_dynamics_layout);
        // All three values come from the extras bundle under the keys written by launch; companyId
        // may later be replaced by the fragment's callback.
        String circlName = getIntent().getExtras().getString("CIRCLE_NAME");
        circleId = getIntent().getExtras().getString("CIRCLE_ID");
        companyId = getIntent().getExtras().getString("CIRCLE_COMPANYID");

        // After recreation the fragment manager restores the fragment in R.id.container, so a new
        // one is created and added only when none is found; adding it every time would stack two
        // feeds.
        dynamicsFragment = (CircleDynamicsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (dynamicsFragment == null) {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, dynamicsFragment)
                    .commitAllowingStateLoss();
        }

        initView(circlName);
    }

    /**
     * Writes the extras under exactly the keys that onCreate reads back.
     */
    public static void launch(Context context,String circlName,String circleId,String companyId){
        Intent intent = new Intent(context, CircleDetailsDynamicsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_NAME",circlName);
        bundle.putString("CIRCLE_ID",circleId);
        bundle.putString("CIRCLE_COMPANYID",companyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    private void initView(String circlName) {
        tvApply = findViewById(R.id.tv_apply_circle);
        headerView = findViewById(R.id.headView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.title);
        textView.setText(circlName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleDetailsDynamicsActivity.this.onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        final ImageView rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setImageResource(R.drawable.upload_master_dynamics);
        //右侧按钮显示逻辑
        if (dynamicsFragment != null) {
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean isShow, int status) {
                    // Stored for the upload button's click handler, which refuses to open the post
                    // screen when it is 0.
                    CircleDetailsDynamicsActivity.this.status = status;
                    rightButton.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                @Override
                public void setApplyStatus(boolean isVisible, boolean isTag) {
                    // exitCircle mirrors isTag, so it is true exactly when the join label is
                    // shown; this is the value updateMineCirclePage posts on back.
                    exitCircle = isTag;
                    // isVisible true hides the label, false shows it.
                    if (isVisible) {
                        tvApply.setVisibility(View.GONE);
                    } else {
                        tvApply.setVisibility(View.VISIBLE);
                    }

                    // The label text doubles as state: the click handler below compares it against
                    // the joined text to choose between leaving and joining.
                    if (isTag) {
                        tvApply.setText("加入圈子");
                        tvApply.setTextColor(Color.WHITE);
                        tvApply.setBackgroundResource(R.drawable.base_apply_add_bg);
                    } else {
                        tvApply.setText("已加入");
                        tvApply.setTextColor(Color.parseColor("#999999"));
                        tvApply.setBackgroundResource(R.drawable.base_focus_btn_selected_bg);
                    }
                }

                @Override
                public void setHeadViewData(List<MemberModel> members) {
                    // A null or empty list hides the header instead of showing an empty strip.
                    if (members == null || members.size() == 0) {
                        headerView.setVisibility(View.GONE);
                        return;
                    }
                    headerView.setVisibility(View.VISIBLE);
                    headerView.setShowTitle(MasterHeaderView.HIDE_HEAD_TITLE);
                    headerView.setCircleId(circleId);
                    headerView.setModuleData(members);
                }

                @Override
                public void getCompayId(String companyId) {
                    CircleDetailsDynamicsActivity.this.companyId = companyId;
                }
            });
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With status 0 only a toast appears and nothing is opened.
                if (status == 0) {
                    ToastUtils.show("您已被禁言");
                } else {
                    IPublish iPublish = IService.getService(IPublish.class);
                    // While another publish is still running no second post screen opens; the flag
                    // is stored and the top message shown instead.
                    if (iPublish.isPublishing()) {
                            SpManager.getInstance().set("SHOW_PROGRESS_TOP", true);
                        showTopMessage();
                    } else {
                        Bundle bundle = new Bundle();
                        // The company id is whichever value the fragment last reported through
                        // getCompayId, or the launch extra if it never did.
                        bundle.putInt("type", 2);
                        bundle.putString("CIRCLE_COMPANYID", CircleDetailsDynamicsActivity.this.companyId);
                        bundle.putString("id", circleId);
                        bundle.putString("isCache","no");
                        //跳转发表动态
                        Router.launchUgcCreateActivity(CircleDetailsDynamicsActivity.this,bundle);
                    }
                }
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after setApplyStatus(true, false) the label reads the joined text, so a
                // tap opens the leave menu; with the join text the tap asks the fragment to join
                // via clickApplyCicle(true).
                if ("已加入".equals(tvApply.getText().toString())) {
                    showBottomDialog();
                } else {
                    if (dynamicsFragment != null) {
                        dynamicsFragment.clickApplyCicle(true);
                    }
                }
            }

        });

    }

    /**
     * Builds a new one-item menu on every call; its item asks the fragment to leave with
     * clickApplyCicle(false) and then closes the menu.
     */
    private void showBottomDialog() {
        bottomMenu = new BottomMenuDialog.Builder(this)
                .addMenu("退出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dynamicsFragment != null) {
                            dynamicsFragment.clickApplyCicle(false);
                        }
                        bottomMenu.dismiss();
                    }
                })
                .create();
        bottomMenu.show();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the screen stays open and no event is
        // posted.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        updateMineCirclePage();
        super.onBackPressed();
    }

    /**
     * Posts the circle id and exitCircle on the default EventBus so subscribers can update their
     * circle lists; it runs on every back exit, even when membership never changed.
     */
    private void updateMineCirclePage(){
        CircleDataUtils utils = new CircleDataUtils();
        utils.setCircleId(circleId);
        utils.setExitCircle(exitCircle);
        EventBus.getDefault().post(utils);
    }
    @Override
    protected void onResume() {
        // Checked again on each resume so the upload progress view matches the publish service
        // state, for example after returning from the post screen.
        super.onResume();
        IPublish iPublish = IService.getService(IPublish.class);
        if (iPublish.isPublishing()) {
              showProgressView(true);
        } else {
            showProgressView(false);
        }
    }
}
