/*
 * Shows one channel tab as a paged list backed by CommonListAdapter, with loading, empty and error
 * states handled by the base fragment. getDataFromBundle reads the ChannelItem, derives isFour
 * from the channel name and builds the CommonListApi. The base class's requestData drives that
 * API, which calls back loadSucceeded or loadFailed to fill the adapter. EventBus events and
 * values left in ViewCountApi by other screens update rows in place, and a detach listener stops
 * video playback when its row scrolls away.
 */
package com.evterio.news.page.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.model.ShortVideoInfoModel;
import com.evterio.news.network.CommonListApi;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通用列表类型页面。
 */
@Route(path = "/news/CommonListFragment")
public class CommonListFragment extends BaseRecyclerViewFragment implements CommonListApi.GetDataListener {
    private static final String TAG = "CommonListFragment";
    private static final String TAB_MODEL = "tab_model";
    private static final String TAB_POSITION = "tab_position";
    /**
     * Created in getDataFromBundle, so requestData depends on that having run first.
     */
    private CommonListApi commonListApi;
    private CommonListAdapter adapter;
    /**
     * Copied into the adapter by getAdapter; set to 0, 1 or 2 from the channel name.
     */
    private int isFour = 0;
    /**
     * This tab's index, compared with RippleApi's current tab so only the visible tab reacts to
     * refreshes and returned counts.
     */
    private int position;
    /**
     * Row index taken from ViewCountApi in onResume; stays -1 until then.
     */
    private int currentPosition = -1;

    /**
     * Stores the channel and tab index as arguments, which getDataFromBundle and
     * showShimmerAdapter read back later.
     */
    public static CommonListFragment newInstance(ChannelItem item, int position) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle b = new Bundle();
        b.putParcelable(TAB_MODEL, item);
        b.putInt(TAB_POSITION, position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player view give null here and are left alone.
                VideoPlayerStandard jzvdStd = (VideoPlayerStandard) view.findViewById(R.id.jz_video);
                // The url is dug out of the player's first data source map under
                // "URL_KEY_DEFAULT"; a player with no data sources gives an empty url and nothing
                // is released.
                Object[] objects = jzvdStd != null ? jzvdStd.dataSourceObjects : null;
                LinkedHashMap map = objects != null ? ((LinkedHashMap) objects[0]) : null;
                String url = "";
                if (map != null) {
                    url = (String) map.get("URL_KEY_DEFAULT");
                }
                String currentUrl = (String) JZMediaManager.getCurrentDataSource();
                // A null or empty current source is replaced before the contains test, because
                // every string contains the empty string and any detached player would then
                // release playback.
                if (currentUrl == null || TextUtils.isEmpty(currentUrl)) {
                    currentUrl = "111";
                }
                // Only a player whose url contains the source that is currently playing stops all
                // videos, so detaching other video rows leaves playback running.
                if (jzvdStd != null && !TextUtils.isEmpty(url) && url.contains(currentUrl)) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void getDataFromBundle() {
        ARouter.getInstance().inject(this);
        ChannelItem channelItem = getArguments().getParcelable(TAB_MODEL);
        // The mode is chosen by the exact tab name: "政务" gives 0, "七彩号" gives 1 and every other
        // name gives 2.
        if ("政务".equals(channelItem.getName())) {
            isFour = 0;
        } else if ("七彩号".equals(channelItem.getName())) {
            isFour = 1;
        } else {
            isFour = 2;
        }
        position = getArguments().getInt(TAB_POSITION);
        commonListApi = new CommonListApi(channelItem);
        commonListApi.setListener(this);
        // The guard avoids a second registration if this method runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestData(int page) {
        commonListApi.requestData(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is built on each call, and it takes the isFour value current at that
        // moment.
        adapter = new CommonListAdapter();
        adapter.setIsFour(isFour);
        return adapter;
    }

    @Override
    public void loadFailed(int page) {
        // Page one failing empties both adapter lists and shows the error state. A later page
        // failing reports zero items for that page and keeps the rows already loaded.
        if (page == 1) {
            recyclerView.hideShimmerAdapter();
        }
        if (page == 1) {
            adapter.getModels().clear();
            adapter.clearMediaNumInfo();
            adapter.notifyDataSetChanged();
            requestNetError();
        } else {
            parsePageDataHome(0, page);
        }

    }

    @Override
    public void loadSucceeded(int page, ArrayList<Model> models) {
        if (page == 1) {
            recyclerView.hideShimmerAdapter();
        }
        if (models != null && models.size() > 0) {
            // On page one both lists are cleared before setModels, because outside mode 1
            // setModels appends and in mode 1 setColorData appends to mediaNumInfos.
            if (page == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.clearMediaNumInfo();
                adapter.notifyDataSetChanged();
            }
            // The page's model count is reported before the models are added to the adapter.
            parsePageDataHome(models.size(), page);
            adapter.setModels(models);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page clears the list and shows the empty state; an empty later page
            // is reported as zero items.
            if (page == 1) {
                adapter.getModels().clear();
                adapter.clearMediaNumInfo();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, page);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed font size redraws every row, and the flag is then cleared so later resumes
        // skip the redraw.
        if (RippleApi.getInstance().isFontSizeChange()) {
            adapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }

        // Action type 12 with a saved row index means a short video detail screen left counts to
        // copy back; only the fragment whose index matches the current tab applies them.
        if (ViewCountApi.getInstance().getActionType() == 12
                && ViewCountApi.getInstance().getItemPosition() > -1) {
            if (position == RippleApi.getInstance().getTabPosition()) {
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                // A saved position beyond the list is skipped. The docid check below skips
                // the update if a different item now sits there.
                ShortVideoInfoModel shortVideoInfoModel = currentPosition < adapter.getModels().size()
                        ? adapter.getModels().get(currentPosition).getShortVideoInfoModel() : null;
                // Like count and liked state are copied only when the refresh flag is set, and the
                // view count only when it is not -1. The comment count is copied only when the
                // comment flag is set and the count is not negative.
                if (shortVideoInfoModel != null && shortVideoInfoModel.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                    if (ViewCountApi.getInstance().isRefreshItem()) {
                        boolean isLiked = ViewCountApi.getInstance().isLiked();
                        shortVideoInfoModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
                        shortVideoInfoModel.setIsPushUp(isLiked ? "yes" : "no");
                    }
                    if (ViewCountApi.getInstance().getRefreshViewCount() != -1) {
                        shortVideoInfoModel.setViewCount(ViewCountApi.getInstance().getRefreshViewCount());
                    }
                    if (ViewCountApi.getInstance().isComment()
                            && ViewCountApi.getInstance().getCommentNum() > -1) {
                        shortVideoInfoModel.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                    }

                    // The "like" payload asks for a partial rebind of that row, and reset clears
                    // the shared values so a later resume does not apply them again.
                    adapter.notifyItemChanged(currentPosition, "like");
                    ViewCountApi.getInstance().reset();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        // Only the fragment for the current tab restarts loading; other tabs ignore the event.
        if (position == RippleApi.getInstance().getTabPosition()) {
            startRefresh();
        }
    }

    @Subscribe
    public void updateAttentionStatus(AttentionEvent attentionEvent) {
        // A missing or empty status is ignored. Otherwise every short video row by that user is
        // updated, so one author with several rows gets all of them refreshed with the "attention"
        // payload.
        if (attentionEvent == null || TextUtils.isEmpty(attentionEvent.status)) {
            return;
        }
        for (int i = 0; i < adapter.getModels().size(); i++) {
            ShortVideoInfoModel shortVideoInfoModel = adapter.getModels().get(i).getShortVideoInfoModel();
            if (shortVideoInfoModel != null) {
                if (attentionEvent.userId.equals(shortVideoInfoModel.getUserid())) {
                    shortVideoInfoModel.setIsFollow(attentionEvent.status);
                    adapter.notifyItemChanged(i, "attention");
                }
            }
        }
    }

    @Override
    public boolean isNeedItemDecoration() {
        // Modes 0 and 1 draw rows without the base class's item decoration.
        if (isFour == 0 || isFour == 1) {
            return false;
        }
        return super.isNeedItemDecoration();
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent addLikeEvent) {
        if (addLikeEvent.add == 1) {
            showLikeAnim();
        }
    }

    /**
     * Picks the placeholder row layout by tab name: "微视频" and "专题" share one, "政务" and "便民" share
     * a grid layout, "七彩号" and "应急" have their own, and every other tab uses the left text, right
     * picture placeholder.
     */
    @Override
    protected void showShimmerAdapter() {
        super.showShimmerAdapter();
        ChannelItem channelItem = getArguments().getParcelable(TAB_MODEL);
        String tabName = channelItem.getName();
        recyclerView.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_VERTICAL);
        if ("微视频".equals(tabName)) {
            recyclerView.setDemoLayoutReference(R.layout.shimmer_commonlist_item_shortvideo);
        } else if ("专题".equals(tabName)) {
            recyclerView.setDemoLayoutReference(R.layout.shimmer_commonlist_item_shortvideo);
        } else if ("七彩号".equals(tabName)) {
            recyclerView.setDemoLayoutReference(R.layout.shimmer_colorful_item_shortvideo);
        } else if ("政务".equals(tabName)) {
            recyclerView.setDemoLayoutReference(R.layout.shimmer_link_grid_government_item);
        } else if ("便民".equals(tabName)) {
            recyclerView.setDemoLayoutReference(R.layout.shimmer_link_grid_government_item);
        } else if ("应急".equals(tabName)) {
            recyclerView.setDemoLayoutReference(R.layout.shimmer_link_list_government_item);
        } else {
            recyclerView.setDemoLayoutReference(R.layout.shimmer_commonlist_item_lefttextrightpic);
        }

        recyclerView.setDemoShimmerDuration(1000);
        recyclerView.showShimmerAdapter();
    }
}
