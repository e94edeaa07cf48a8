/*
 * Lists one content type of a media account on top of BaseRecyclerViewFragment, which drives it
 * through the getDataFromBundle, getAdapter and requestData hooks. The arguments build a
 * MediaNumberDetailApi that also carries the page type; of its callbacks only onListSuccess is
 * used. On resume, pending like, comment and delete changes held in the ViewCountApi and
 * DynamicDeleteUtils singletons are applied to a single item when their page matches this tab. The
 * fragment is also an EventBus subscriber that plays a like animation.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.Logger;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaNumberListFragment extends BaseRecyclerViewFragment implements MediaNumberDetailApi.DetailDataListener{
    private MediaNumberDetailAdapter adapter;
    private static final String TAG = "MediaNumberListFragment";
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    private static final String IDENTITY = "IDENTITY";
    private MediaNumberDetailApi commonListApi;

    /**
     * getAdapter reads this field, so it holds the argument only once getDataFromBundle has run.
     */
    private int identity;
    public static MediaNumberListFragment newInstance(String mediaNumId, String fansId, String pageType, int identity) {
        MediaNumberListFragment fragment = new MediaNumberListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MEDIA_NUM_ID, mediaNumId);
        bundle.putString(FANS_ID, fansId);
        bundle.putString(PAGE_TYPE, pageType);
        bundle.putInt(IDENTITY, identity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        String medianumberId = getArguments().getString(MEDIA_NUM_ID);
        String fansId = getArguments().getString(FANS_ID);
        String pageType = getArguments().getString(PAGE_TYPE);
        identity = getArguments().getInt(IDENTITY);
        commonListApi = new MediaNumberDetailApi(medianumberId, fansId, pageType);
        commonListApi.setDetailDataListener(this);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestData(int pageNum) {
        commonListApi.getContentOfficial4Page(pageNum);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The page-type label is mapped to the index that onResume also compares against the
        // singletons' page values.
        String pageType = getArguments().getString(PAGE_TYPE);
        int position = getPosition(pageType);
        adapter = new MediaNumberDetailAdapter(getActivity(), identity);
        adapter.setPosition(position);
        return adapter;
    }

    /**
     * "动态" maps to 1, "文章" to 2, "视频" to 3 and "图集" to 4; any other label, including null, gives
     * 0.
     */
    private int getPosition(String myType) {
        if ("动态".equals(myType)) {
            return 1;
        } else if ("文章".equals(myType)) {
            return 2;
        } else if ("视频".equals(myType)) {
            return 3;
        } else if ("图集".equals(myType)) {
            return 4;
        }
        return 0;
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Override
    public void onDetailInfoSuccess(MediaNumberDetailInfo detailInfo, boolean isCache) {

    }

    @Override
    public void onDetailInfoImgSuccess(MediaNumberDetailInfo mediaNumberDetailInfo) {

    }

    @Override
    public void onDetailInfoFail(boolean isCache) {

    }

    @Override
    public void onListSuccess(int page, List<DynamicInfo> list) {
        if (null != list && list.size() > 0) {
            // Page 1 completes the request and empties the adapter before the new items are added.
            if (page == 1) {
                requestComplete();
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
            }
            // The received size and page number tell the base class whether more pages can follow.
            hasMoreData(list.size(), page);
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page 1 clears the list and shows the empty state; an empty later page
            // reports 0 items.
            if (page == 1) {
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void focusStatus(boolean isClick, boolean isFocus) {

    }

    @Override
    public void focusFail() {

    }

    @Override
    public void cancelFocusFail() {

    }

    @Override
    public void onResume() {
        super.onResume();
        String pageType = getArguments().getString(PAGE_TYPE);
        int position = getPosition(pageType);
        boolean isRefresh = ViewCountApi.getInstance().isRefreshItem();
        Logger.e("====media", position + "," + ViewCountApi.getInstance().getPage() + isRefresh + ViewCountApi.getInstance().isComment() + "," + ViewCountApi.getInstance().getCommentNum());
        // An update is applied only if a position is pending, it lies inside the current data and
        // its page equals this tab's index, e.g. a page value of 2 touches only the "文章" tab.
        if (ViewCountApi.getInstance().getItemPosition() > -1 && position == ViewCountApi.getInstance().getPage()
                && ViewCountApi.getInstance().getItemPosition() < adapter.getDatas().size()) {
            int rawPosition = ViewCountApi.getInstance().getItemPosition();
            DynamicInfo dynamicInfo = (DynamicInfo) adapter.getDatas().get(rawPosition);
            dynamicInfo.setLikeNum(ViewCountApi.getInstance().getViewCount());
            // The liked flag on the statistic is copied only when the refresh flag is set and the
            // statistic exists.
            if (null != dynamicInfo.getStatistic() && isRefresh) {
                dynamicInfo.getStatistic().setCheckFlag(ViewCountApi.getInstance().isLiked());
            }
            // The comment count is copied only when the comment flag is set and the count is not
            // negative.
            if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
                dynamicInfo.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                if (null != dynamicInfo.getStatistic()) {
                    dynamicInfo.getStatistic().setCommentNum(ViewCountApi.getInstance().getCommentNum());
                }
            }
            dynamicInfo.setSupport(ViewCountApi.getInstance().isLiked() ? 1 : 0);
            // The "like" payload asks for a partial rebind of that one row, and the reset keeps
            // the same change from being applied on the next resume.
            adapter.notifyItemChanged(rawPosition, "like");
            ViewCountApi.getInstance().reset();
        }

        // 删除当前动态
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        // Deletions use their own page codes: position 0 reacts to 4 and position 1 to 5, so, for
        // example, the "动态" tab removes an item only when the page is 5.
        if ((position == 0 && 4 == DynamicDeleteUtils.getInstance().getPage()) || (position == 1 && 5 == DynamicDeleteUtils.getInstance().getPage())) {
            if (isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1
                    && DynamicDeleteUtils.getInstance().getPosition() < adapter.getDatas().size()) {
                adapter.getDatas().remove(DynamicDeleteUtils.getInstance().getPosition());
                // The position is read again before the reset, so removal and notification use the
                // same index.
                adapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition());
                DynamicDeleteUtils.getInstance().reset();
            }
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only events whose add value is 1 play the animation.
        if (1 == event.add) {
            showLikeAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getDataFromBundle.
        EventBus.getDefault().unregister(this);
    }
}
