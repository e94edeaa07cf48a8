/*
 * A paged list of one circle's dynamics for one tab, with an action menu per row. initViews reads
 * the tab index and binds rows from raw JSON objects kept in mDynamics, which the adapter shares.
 * initData shows a loading view and requests page 1. requestData uses the base fragment's pageNo
 * and sets isNextPage, replacing rows on page 1 and appending on later pages. showMenu offers
 * actions by tab, confirmDelete asks before the trash call, and act posts the action and on
 * success resets and reloads each list fragment of the parent.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle's dynamics, paged: page 0 those waiting for review (pass or delete), page 1 the
 * released ones, topped first (top/untop, recall or delete). After an action both tabs reload.
 */
public class DynamicManagerListFragment extends BaseFragment<BasePresenter> {
    /**
     * A full page of 10 marks that more may follow.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The adapter is built on this same list, so clearing or adding here changes its rows
     * directly, though notify is still needed.
     */
    private final List<JSONObject> mDynamics = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    /**
     * Kept so confirmDelete and act can dismiss the menu last shown; both read it, so they run
     * only after showMenu.
     */
    private BottomMenuDialog bottomMenu;
    /**
     * The tab index: 0 shows waiting dynamics and 1 released ones. It selects both the isRelease
     * filter and the menu entries.
     */
    private int page;

    public static DynamicManagerListFragment newInstance(int page, String circleId) {
        DynamicManagerListFragment fragment = new DynamicManagerListFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; requests go straight to the HTTP manager from this class.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initViews(View contentView) {
        page = getArguments().getInt("page");
        mRecyclerView = (ShimmerRecyclerView) contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.smartRefresh);
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.uc_commentsmanagerlist_itemview_layout, mDynamics) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                ImageBinder.bind(helper.getView(R.id.headThumbnail), item.getString("authorThumbnail"), R.drawable.default_img);
                // The comment row layout is reused, and its admin badge and note block are hidden
                // for dynamics.
                helper.getView(R.id.adminImage).setVisibility(View.GONE);
                helper.getView(R.id.noteLayout).setVisibility(View.GONE);
                helper.setText(R.id.name, item.getString("author"));
                helper.setText(R.id.time, RelativeDateFormat.format(item.getString("pushtime")));
                helper.setText(R.id.content, item.getString("srcontent"));
                // The mute hint's place tells a topped dynamic.
                helper.getView(R.id.banned).setVisibility(item.getIntValue("isTop") == 1 ? View.VISIBLE : View.GONE);
                // The label text is set on every bind, but the view shows only when isTop is 1.
                helper.setText(R.id.banned, "置顶");
                helper.setText(R.id.publishOrDeleteBtn, "管理");
                helper.setTextColor(R.id.publishOrDeleteBtn, getResources().getColor(R.color.blue));
                // Registers the button with the child click listener below; without it, taps on
                // the button would not reach showMenu.
                helper.addOnClickListener(R.id.publishOrDeleteBtn);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // position indexes mDynamics, the adapter's own data list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> showMenu(mDynamics.get(position)));
    }

    @Override
    protected void initData() {
        // The loading view stays until the first answer replaces it with rows, the no-data view or
        // the error view.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        // Starts from page 1, so the answer clears any old rows.
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        JSONObject param = new JSONObject();
        param.put("circleId", getArguments().getString("circleId"));
        // Tab 0 asks for unreleased ("no") dynamics and tab 1 for released ("yes") ones.
        param.put("isRelease", page == 0 ? "no" : "yes");
        param.put("currentPage", pageNo);
        param.put("pageNum", PAGE_SIZE);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDynamicsByCircleId(), param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // A non-zero code goes through showError, so page 1 gets the error view and later
                // pages a toast.
                if (result.getIntValue("code") != 0) {
                    showError(result.getString("message"));
                    return;
                }
                List<JSONObject> list = result.getJSONObject("data").getJSONArray("results").toJavaList(JSONObject.class);
                // E.g. 10 results mean another page may exist and 7 mean the end. A last page of
                // exactly 10 still allows one more request, which returns empty.
                isNextPage = list.size() >= PAGE_SIZE;
                // Old rows are cleared only when the answer arrives, so they stay visible during a
                // reload.
                if (pageNo == 1) {
                    mDynamics.clear();
                }
                mDynamics.addAll(list);
                mAdapter.notifyDataSetChanged();
                showFinish(true);
                // The no-data view is set only when no rows remain at all; an empty later page
                // leaves earlier rows shown.
                if (mDynamics.isEmpty()) {
                    mAdapter.setEmptyView(notDataView);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // The message is empty; showError chooses between the error view and a toast by
                // pageNo.
                showError("");
            }
        });
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    private void showMenu(JSONObject dynamic) {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        if (page == 0) {
            // Passing a dynamic leaves isTop null; only the top toggle sends a value.
            builder.addMenu("通过", v -> act(Api.releaseContent(), dynamic, null));
        } else {
            boolean top = dynamic.getIntValue("isTop") == 1;
            // The new isTop is the opposite of the current one, e.g. a topped dynamic (1) sends 0.
            builder.addMenu(top ? "取消置顶" : "置顶", v -> act(Api.changeTop(), dynamic, top ? 0 : 1));
            builder.addMenu("撤回", v -> act(Api.disRecallContent(), dynamic, null));
        }
        // Delete is added last on both tabs and drawn in red.
        bottomMenu = builder.addMenu("删除", Color.parseColor("#ff0000"), v -> confirmDelete(dynamic)).create();
        bottomMenu.show();
    }

    private void confirmDelete(JSONObject dynamic) {
        // The menu closes before the confirm dialog opens, so act later finds it already
        // dismissed.
        bottomMenu.dismiss();
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage("确定要删除吗？");
        // The left button confirms and the right one cancels.
        dialog.setLeftButtonText("确定");
        dialog.setRightButtonText("取消");
        dialog.setLeftButtonClickListener(v -> {
            dialog.dismiss();
            act(Api.trashContent(), dynamic, null);
        });
        dialog.setRightButtonClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Sends the action on this dynamic as the signed-in manager; on success every tab reloads. */
    private void act(String url, JSONObject dynamic, Integer isTop) {
        if (bottomMenu.isShowing()) {
            bottomMenu.dismiss();
        }
        JSONObject param = new JSONObject();
        // The dynamic's docid field is sent as docId, with the signed-in user's id as the acting
        // user.
        param.put("docId", dynamic.getString("docid"));
        param.put("userId", IService.getService(IUserData.class).getUserId());
        param.put("isTop", isTop);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result.getIntValue("code") != 0) {
                    showToast(result.getString("message"));
                    return;
                }
                // Reloads are driven from the parent's child fragments, so both tabs refresh, e.g.
                // passing a dynamic moves it from the waiting tab to the released one. This needs
                // the list to sit inside a parent fragment, as the tab fragment hosts it.
                for (Fragment list : getParentFragment().getChildFragmentManager().getFragments()) {
                    if (list instanceof DynamicManagerListFragment) {
                        ((DynamicManagerListFragment) list).pageNo = 1;
                        ((DynamicManagerListFragment) list).requestData();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // On a network failure only a toast shows, and no tab reloads.
                showToast(getString(R.string.toast_net_error));
            }
        });
    }
}
