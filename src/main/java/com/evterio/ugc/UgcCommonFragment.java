/*
 * Home screen for user posts that embeds a UgcListFragment for the word type in its arguments,
 * plus a create button and a publish progress bar with a cancel action. A tap on the create button
 * goes one of three ways: to the host's ClickPublish callback while a publish is running, to
 * UgcCreateActivity when the user is logged in, or otherwise to the login screen. As a
 * ProgressListener it hides the progress bar on completion, and it clears itself from the publish
 * service when destroyed.
 */
package com.evterio.ugc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.list.UgcListFragment;

import java.util.List;

public class UgcCommonFragment extends Fragment implements View.OnClickListener , ProgressListener {


    private UgcListFragment ugcListFragment;

    private LinearLayout mProgressLayout;
    private ProgressBar mProgress;
    private TextView cancel;
    private ImageView ugcCreateImage;
    private String pageType;

    /**
     * Arguments survive fragment recreation, so WORD_TYPE is read back from them in onCreateView
     * rather than kept only in a field.
     */
    public static UgcCommonFragment newInstance(String wordType) {
        Bundle args = new Bundle();
        args.putString("WORD_TYPE", wordType);
        UgcCommonFragment fragment = new UgcCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedIn) {
        View view = inflater.inflate(R.layout.ugc_fragment_home_layout, container, false);
        // The list child is added inside this fragment's contentView unless the child fragment
        // manager already holds one.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.contentView);
        if (existing instanceof UgcListFragment) {
            ugcListFragment = (UgcListFragment) existing;
        } else {
            ugcListFragment = UgcListFragment.newInstance(getArguments().getString("WORD_TYPE"));
            getChildFragmentManager().beginTransaction().add(R.id.contentView, ugcListFragment).commitAllowingStateLoss();
        }
        initViews(view);
        addListener();
        // Set after the listener is attached, which works because pageType is only read later,
        // when the create button is tapped.
        pageType = getArguments().getString("WORD_TYPE");
        return view;
    }

    private void addListener() {

        ugcCreateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a publish is in progress the tap goes to the host through clickPublish;
                // with no callback set, the tap does nothing.
                if (IService.getService(IPublish.class).isPublishing()) {
                    if (clickPublish != null) {
                        clickPublish.clickPublish();
                    }
                } else {
                    if (IService.getService(IUserData.class).isLogined()) {
                        // A stored BAOLIAOID takes priority; only when it equals the empty default
                        // is the word type mapped from pageType passed to UgcCreateActivity.
                        String id = SpManager.getInstance().get("BAOLIAOID", "");
                        UgcCreateActivity.launch(v.getContext(), ("".equals(id) ? WordKeyTypeManger.getWordType(pageType)  : id));
                    } else {
                        Router.launchLoginActivity(v.getContext());
                    }
                }
            }
        });
    }

    /**
     * Optional host callback set through setClickPublish; it may stay null.
     */
    private ClickPublish clickPublish;

    private void initViews(View view) {
        mProgressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        // The progress area starts hidden; complete and the cancel button hide it again.
        mProgressLayout.setVisibility(View.GONE);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        ugcCreateImage = (ImageView) view.findViewById(R.id.ugcCreateImage);
        LinearLayout ll_ugcCreateImage = (LinearLayout) view.findViewById(R.id.ll_ugcCreateImage);
        showStatusBar(view);
    }

    /**
     * Sets the placeholder view's height to the status bar height reported for the host activity,
     * so the content below it starts under the status bar.
     */
    private void showStatusBar(View view) {
        View viewHeight = view.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = viewHeight.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewHeight.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Hides the progress area first, then asks the publish service to stop the upload.
        if (v == cancel) {
            mProgressLayout.setVisibility(View.GONE);
            IService.getService(IPublish.class).cancelPublish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the progress listener on the shared publish service so the service stops calling
        // into this destroyed fragment.
        IService.getService(IPublish.class).setProgressListener(null);
    }

    @Override
    public void updateProgress(int total, int current, List<String> error, int style) {
        mProgress.setProgress(total);
    }

    @Override
    public void complete(boolean success) {
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void uploadSuccess(boolean uploadSuccess) {

    }

    public void setClickPublish(ClickPublish clickPublish) {
        this.clickPublish = clickPublish;
    }

    /**
     * Lets the host take over create-button taps while a publish is running.
     */
    public interface ClickPublish {
        void clickPublish();
    }
}
