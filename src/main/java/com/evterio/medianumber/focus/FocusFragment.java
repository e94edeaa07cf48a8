/*
 * Hosts the focus feed: it requests pages through FocusApi, loads the results into FocusAdapter,
 * and on resume applies changes that the adapter's note click and the detail screen recorded in
 * ViewCountApi and DynamicDeleteUtils. Page 1 goes through queryAttentionBloggerList and later
 * pages through getContentByUserId, both only for a logged-in user. The EventBus registration made
 * in init is undone in onDestroy.
 */
package com.evterio.medianumber.focus;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.medianumber.network.FocusApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/medianum/FocusFragment")
public class FocusFragment extends BaseRecyclerViewFragment {
    protected FocusAdapter focusAdapter;
    private FocusApi focusApi;
    private int currentPosition = -1;

    @Override
    public boolean resumeRefresh() {
        // Refresh on resume follows the FocusChangeApi flag, which onSuccess clears after every
        // response.
        return FocusChangeApi.getInstance().isRefreshItem();
    }

    @Override
    protected boolean init() {
        focusApi = new FocusApi();
        focusApi.setMediaNumberFocusListener(new FocusApi.MediaNumberFocusListener() {
            @Override
            public void onSuccess(int page, List<DynamicInfo> data) {
                FocusChangeApi.getInstance().setRefreshItem(false);
                if (data != null && data.size() > 0) {
                    if (page == 1) {
                        requestComplete();
                        focusAdapter.getModels().clear();
                        focusAdapter.notifyDataSetChanged();
                    }
                    focusAdapter.setModels(data);
                    hasMoreData(data.size(), page);
                    focusAdapter.notifyDataSetChanged();

                } else {
                    // An empty first page clears the list and shows the follow-empty state, while
                    // an empty later page reports zero items to hasMoreData.
                    if (page == 1) {
                        focusAdapter.getModels().clear();
                        focusAdapter.notifyDataSetChanged();
                        requestFollowEmpty();

                    } else {
                        hasMoreData(0, page);
                    }
                }
            }
        });

        EventBus.getDefault().register(this);

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestData(int page) {

        // A logged-out user gets the follow-empty state and no request is made.
        if (IService.getService(IUserData.class).isLogined()) {
            if (page == 1) {
                focusApi.queryAttentionBloggerList(page);
            } else {
                focusApi.getContentByUserId(page);
            }
        } else {
            requestFollowEmpty();
        }

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // focusAdapter is assigned only here; onSuccess and onResume both use it.
        focusAdapter = new FocusAdapter(getActivity());
        return focusAdapter;
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only an event whose add value is 1 plays the like animation.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isRefresh = ViewCountApi.getInstance().isRefreshItem();
        // Page 1 with a position above -1 means a note in this feed was opened; the like and
        // comment values saved for it are copied onto that row, then ViewCountApi is reset.
        if (1 == ViewCountApi.getInstance().getPage() && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            if (currentPosition > -1) {
                DynamicInfo info = focusAdapter.getModels().get(currentPosition);
                if (info != null) {
                    // Like state and count are copied only when ViewCountApi reports a refresh.
                    if (isRefresh) {
                        //评论点赞
                        info.setCheckFlag(ViewCountApi.getInstance().isLiked());
                        info.setSupport(ViewCountApi.getInstance().getViewCount());
                    }
                    // Comment counts are copied only when a comment happened and the count is 0 or
                    // more, into both the statistic object and the item.
                    if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
                        //评论数量
                        if (info.getStatistic() != null) {
                            info.getStatistic().setCommentNum(ViewCountApi.getInstance().getCommentNum());
                        }
                        info.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                    }
                    focusAdapter.getModels().set(currentPosition, info);
                    focusAdapter.notifyItemChanged(currentPosition);
                }
            }

            ViewCountApi.getInstance().reset();
        }

        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        // The bounds check keeps remove from throwing when the list has shrunk; page 3 is the
        // value FocusAdapter stores on a note click.
        if (3 == DynamicDeleteUtils.getInstance().getPage() && isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1
                && DynamicDeleteUtils.getInstance().getPosition() < focusAdapter.getModels().size()) {
            focusAdapter.getModels().remove(DynamicDeleteUtils.getInstance().getPosition());
            focusAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition());
            DynamicDeleteUtils.getInstance().reset();
        }
    }
}
