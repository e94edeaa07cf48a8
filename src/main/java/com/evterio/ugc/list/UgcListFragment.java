/*
 * Loads user-generated posts page by page through UgcFragmentApi and shows them in the inherited
 * recycler view, with pageType choosing the query, the title text and the toolbar visibility. init
 * registers with EventBus, reads pageType from the arguments and installs a callback that treats
 * page 1 differently from later pages. On page 1 it hides the shimmer placeholder and then clears
 * the list and shows content, an empty state or a network error. On later pages it only reports
 * how many items arrived or flags a load-more error. A RefreshEvent or a "UgcListFragment" string
 * event reloads page 1, and onResume patches one item's counts from the shared ViewCountApi
 * singleton.
 */
package com.evterio.ugc.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ugc/list/UgcListFragment")
public class UgcListFragment extends BaseRecyclerViewFragment {

    /**
     * Created in getAdapter; the data callback, requestData and onResume all dereference it, so
     * they rely on getAdapter having run first.
     */
    private UgcListAdapter mAdapter;

    private UgcFragmentApi ugcFragmentApi;

    /**
     * Compared against "myugc", "culture", "二手" and "APP爆料"; any other value falls through to the
     * general query and is shown as the title unchanged.
     */
    private String pageType;

    /**
     * True only for the duration of locationChange's synchronous requestData(1) call, so only that
     * reload clears the list before fetching.
     */
    private boolean changeLocation = false;

    public static final String PAGE_TYPE = "PAGE_TYPE";

    public UgcListFragment() {
    }

    /**
     * The type travels in the arguments bundle because init reads it from getArguments(), which is
     * null for an instance built with the bare constructor.
     */
    public static UgcListFragment newInstance(String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TYPE,pageType);
        UgcListFragment fragment = new UgcListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean init() {
        super.init();
        // Balanced by unregister in onDestroy; without it the @Subscribe methods below would never
        // be called.
        EventBus.getDefault().register(this);
        pageType = getArguments().getString(PAGE_TYPE);
        ugcFragmentApi = new UgcFragmentApi(pageType);
        ugcFragmentApi.setListener(new UgcFragmentApi.onServiceDataListener() {
            @Override
            public void onSuccess(int page, List<UgcModel> dynamicsList) {
                // Page 1 drops the shimmer placeholder whatever the outcome, since the failure
                // branch repeats it.
                if(page == 1){
                    recyclerView.hideShimmerAdapter();
                }
                if(dynamicsList != null && dynamicsList.size() > 0){
                    // Clearing before handing over the batch makes a page-1 load replace the list
                    // instead of extending it.
                    if(page == 1){
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    // Receives the batch size, for example 20 items on page 3, so the base class
                    // can judge whether to keep paging.
                    hasMoreData(dynamicsList.size(),page);
                    mAdapter.setmMessageList(dynamicsList);
                }
                else{
                    // An empty first page empties the list and shows the empty state, while an
                    // empty later page reports 0 items so paging can stop.
                    if(page == 1){
                        mAdapter.getmMessageList().clear();;
                        mAdapter.notifyDataSetChanged();
                        requestEmpty();
                    }
                    else{
                        hasMoreData(0,page);
                    }
                }
            }

            @Override
            public void onFailed(int page, String msg) {
                // A failed first page replaces the list with a network-error view, but a failed
                // later page only flags load-more and keeps the items already shown.
                if(page == 1){
                    recyclerView.hideShimmerAdapter();
                    requestNetError();
                }
                else{
                    loadMoreError();
                }
            }

        });
        return false;
    }

    @Override
    public void requestData(int page) {
        // Set only during a location change, so the old items disappear before the request goes
        // out.
        if(changeLocation){
            mAdapter.getmMessageList().clear();
            mAdapter.notifyDataSetChanged();
        }
        // "myugc" lists the current user's own posts through queryMyUgc; every other type goes
        // through initData.
        if("myugc".equals(pageType)){
            this.ugcFragmentApi.queryMyUgc(page);
        }
        else{
            this.ugcFragmentApi.initData(page);
        }

    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if(event == null) return;
        // Only refresh == 0 triggers a reload of page 1; any other value is ignored.
        if(event.refresh == 0){
            requestData(1);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // All four offsets are zero (dp2px(0) included), so items sit flush against each
                // other.
                outRect.bottom = DPUtils.dp2px(0);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        };
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new UgcListAdapter(getActivity());
        mAdapter.setPageType(pageType);
        // Every non-idle state, dragging or settling, maps to onScrolling and idle maps to onIdle;
        // nothing is reported if no listener is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState != RecyclerView.SCROLL_STATE_IDLE){
                    if(listener != null){
                        listener.onScrolling();
                    }
                }
                else{
                    if(listener != null){
                        listener.onIdle();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return mAdapter;
    }
    /**
     * Optional callback set by the host through setListener; it may stay null.
     */
    private ScrollingListener listener;

    public void setListener(ScrollingListener listener) {
        this.listener = listener;
    }

    public interface ScrollingListener{
        void onScrolling();
        void onIdle();
    }


    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }

    @Override
    public int getTitleVisible() {
        // Besides returning the visibility, this wires back navigation to finish the activity and
        // fills the title text.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        TextView title = (TextView) commonTitle.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        // "二手" shows as "二手交易", "APP爆料" shows as "话说" and also calls settoolbar, and any other
        // type is shown verbatim.
        if("二手".equalsIgnoreCase(pageType)){
            title.setText(pageType + "交易");
        }
        else if("APP爆料".equals(pageType)){
            title.setText("话说");
            settoolbar();
        }
        else{
            title.setText(pageType);
        }

        // "myugc" and "culture" get View.GONE; every other type keeps the title bar visible.
        if("myugc".equals(pageType)){
            return View.GONE;
        }
        else if("culture".equals(pageType)){
            return View.GONE;
        }
        else{
            return View.VISIBLE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When true, the like count below is overwritten with ViewCountApi's view count.
        boolean isCommentRefresh = ViewCountApi.getInstance().isRefreshItem();


        // Acts only when the shared page marker equals 100 and the stored position lies inside the
        // current list, e.g. position 4 with 10 items.
        if(ViewCountApi.getInstance().getPage() == 100){
            if(ViewCountApi.getInstance().getItemPosition() > -1
                    && ViewCountApi.getInstance().getItemPosition() < mAdapter.getmMessageList().size()){
                int position = ViewCountApi.getInstance().getItemPosition();
                List<UgcModel> dynamicMessages = mAdapter.getmMessageList();
                UgcModel model = dynamicMessages.get(position);
                if(isCommentRefresh){
                    model.setLikeNum(ViewCountApi.getInstance().getViewCount());
                }
                if(ViewCountApi.getInstance().isComment()){
                    // A comment count of -1 is skipped, leaving the item's existing count.
                    if(ViewCountApi.getInstance().getCommentNum() > -1){
                        model.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                    }
                }
                dynamicMessages.set(position,model);
                mAdapter.notifyDataSetChanged();
                // Resetting the singleton stops the same update from being applied again on the
                // next resume.
                ViewCountApi.getInstance().reset();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event){
        // Only add == 1 plays the like animation.
        if(event.add == 1){
            showLikeAnim();
        }
    }

    @Subscribe
    public void locationChange(String type){
        if("UgcListFragment".equals(type)){
            showShimmerAdapter();
            changeLocation = true;
            requestData(1);
            changeLocation = false;
        }
    }

    @Override
    protected void showShimmerAdapter() {
        super.showShimmerAdapter();
        // Placeholder rows use a vertical linear layout, the shimmer_ugc_item_dynamics layout and
        // a 1000 ms shimmer cycle.
        recyclerView.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_VERTICAL);
        recyclerView.setDemoLayoutReference(R.layout.shimmer_ugc_item_dynamics);
        recyclerView.setDemoShimmerDuration(1000);
        recyclerView.showShimmerAdapter();
    }
}
