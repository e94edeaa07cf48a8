/*
 * Embeds the same circle dynamics layout as a fragment, reachable through the ARouter path on the
 * class, with the title bar hidden. It hosts a CircleDynamicsFragment as a child and listens to it
 * through the same callback as the activity, but only the join label and the member header react.
 * The upload-button and company-id callbacks do nothing, and there is no back handling or EventBus
 * post. Membership changes go back to the child through clickApplyCicle.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterHeaderView;

import java.util.List;

@Route(path = "/seedingmaster/CircleDynamicsFragment")
public class CircleDetailsDynamicsMainFragment extends Fragment {
    private CircleDynamicsFragment dynamicsFragment;
    private MasterHeaderView headerView;
    private TextView tvApply;
    private String circleId;
    private BottomMenuDialog bottomMenu;
    private RelativeLayout rlTitle;
        /**
         * The circle id goes into the arguments so it survives recreation; onCreateView reads it
         * back.
         */
        public static CircleDetailsDynamicsMainFragment newInstance(String circleId) {
        CircleDetailsDynamicsMainFragment fragment = new CircleDetailsDynamicsMainFragment();
        Bundle args = new Bundle();
        args.putString("CIRCLE_ID",circleId);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_activity_master_dynamics_layout,container,false);
        // Without arguments the id falls back to an empty string, which is then passed on to the
        // child and the header.
        circleId = getArguments()!= null ? getArguments().getString("CIRCLE_ID"):"";

        // The child manager keeps a restored child in R.id.container; instanceof is false for
        // null, so a new child is added only when none of that type is there.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof CircleDynamicsFragment) {
            dynamicsFragment = (CircleDynamicsFragment) existing;
        } else {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, dynamicsFragment)
                    .commitAllowingStateLoss();
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        rlTitle = view.findViewById(R.id.master_title);
        tvApply = view.findViewById(R.id.tv_apply_circle);
        headerView = view.findViewById(R.id.headView);
      // The title bar from the shared layout is hidden here, and no back or upload button is wired
      // up.
      rlTitle.setVisibility(View.GONE);
        if (dynamicsFragment != null) {
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                // Left empty: this fragment shows no upload button, so visibility and status are
                // ignored.
                @Override
                public void showUploadBtn(boolean isShow, int status) {
                }

                @Override
                public void setApplyStatus(boolean isVisible, boolean isTag) {
                    if (isVisible) {
                        tvApply.setVisibility(View.GONE);
                    } else {
                        tvApply.setVisibility(View.VISIBLE);
                    }

                    // Same label-as-state scheme as the activity: the click handler below tests
                    // for the joined text.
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
                                   // A null or empty list hides the header.
                                   if (members == null || members.size() == 0) {
                        headerView.setVisibility(View.GONE);
                        return;
                    }
                    headerView.setVisibility(View.VISIBLE);
                    headerView.setShowTitle(MasterHeaderView.HIDE_HEAD_TITLE);
                    headerView.setCircleId(circleId);
                    headerView.setModuleData(members);
                }

                // The company id is ignored because nothing in this fragment opens the post
                // screen.
                @Override
                public void getCompayId(String companyId) {
                }
            });
        }

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined text opens the leave menu; any other text asks the child to join.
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

    private void showBottomDialog() {
        // Uses the host activity as the dialog context; the menu's only item asks the child to
        // leave and then dismisses the menu.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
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
}
