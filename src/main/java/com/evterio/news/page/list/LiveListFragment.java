/*
 * Drives a paged list of live items with a shimmer placeholder, a video player that is released
 * when its row scrolls off, and a like animation triggered over EventBus. requestData takes a page
 * number, asks the list API for that page and parses the reply with fastjson. A usable reply goes
 * to loadSucceeded; missing data or a network error goes to loadFailed. Both write into the
 * adapter made by getAdapter. Page 1 is handled apart from later pages: it hides the shimmer and
 * clears the adapter, while other pages report their item count through parsePageDataHome. The
 * fragment registers with EventBus when it reads its arguments and unregisters in onDestroy.
 */
package com.evterio.news.page.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.LiveListResult;
import com.evterio.news.network.Api;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/news/LiveListFragment")
public class LiveListFragment extends BaseRecyclerViewFragment {
    private static final String TAG = "LiveListFragment";
    /**
     * Ids whose view counts queryViewCount fetches; position i here is matched to position i in
     * the data list, so the two must stay in the same order.
     */
    private List<String> queryPvUvIds;
    private LiveListAdapter adapter;
    private static final String TAB_MODEL = "tab_model";
    /**
     * Stores the channel item in the arguments bundle under TAB_MODEL, where getDataFromBundle
     * reads it back.
     */
    public static LiveListFragment newInstance(ChannelItem channelItem, int index) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL,channelItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addAction() {
        // Releases all players when a detached row's player holds the URL now playing; rows
        // without a jz_video view fall through the null checks and are ignored.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerStandard jzVideoPlayerStandard = (VideoPlayerStandard) view.findViewById(R.id.jz_video);
                Object[] obs = jzVideoPlayerStandard != null ? jzVideoPlayerStandard.dataSourceObjects : null;
                // The player's first data source is taken as a map of URLs, and its
                // "URL_KEY_DEFAULT" entry is the URL compared below.
                LinkedHashMap dafaultUrl = obs != null ? (LinkedHashMap) obs[0] : null;
                String videoUrl = dafaultUrl != null ? (String) dafaultUrl.get("URL_KEY_DEFAULT") : "";
                String currentUrl = (String) JZMediaManager.getCurrentDataSource();
                if (jzVideoPlayerStandard != null && !TextUtils.isEmpty(videoUrl)) {
                    // An empty current source is replaced by a fixed non-empty probe, since
                    // contains("") is true for any string and would make every detached video row
                    // match.
                    if (videoUrl.contains(TextUtils.isEmpty(currentUrl) ? "111" : currentUrl)) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    public void getDataFromBundle() {
        ARouter.getInstance().inject(this);
        ChannelItem tabModel = getArguments().getParcelable(TAB_MODEL);
        // EventBus throws if the same subscriber is registered twice, so this check lets the
        // method run more than once without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void requestData(final int pageNo) {
        // Requests one page of ten items; currentPage carries pageNo unchanged, so page 1 is the
        // first page, matching the pageNo == 1 checks in the load methods.
        String url = Api.getModelsConfigByZhiBo();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        params.put("currentPage", "" + pageNo);
        params.put("pageNum", "10");
        DefaultHttpManager.getInstance().callForStringData(1,url,params,new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String response) {
                // A null or empty response, or one without data, reaches loadFailed just as a
                // network error does.
                if(response != null) {
                    LiveListResult liveListResult = JSON.parseObject(response, LiveListResult.class);
                    if(liveListResult != null && liveListResult.getData() != null) {
                        loadSucceeded(pageNo, liveListResult.getData().getResults());
                        return;
                    }
                }
                loadFailed(pageNo);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                loadFailed(pageNo);
            }
        });

    }

    /**
     * Fills in view counts before handing the page to loadSucceeded; buildIds returns an empty
     * string when there are no ids, and then the page is delivered at once without a request.
     */
    private void queryViewCount(final int pageNo, final List<LiveInfoModel> data) {

        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        String beCountIds = buildIds();
        params.put("beCountIds", beCountIds);
        if(TextUtils.isEmpty(beCountIds)) {
            loadSucceeded(pageNo, data);
            return;
        }

        DefaultHttpManager.getInstance().callForStringData(1,url,params,new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "pv uv: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject == null) {
                    loadSucceeded(pageNo, data);
                    return;
                }
                // Counts are applied only when the response code is 0; with any other code the
                // page is still delivered, just without counts.
                if(jsonObject.getInteger("code") == 0) {
                    JSONObject vcount = jsonObject.getJSONObject("data");
                    setViewCount(vcount,data);
                }
                loadSucceeded(pageNo, data);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Copies counts from the "pvResults" object onto items by position: for ids ["a","b"] and
     * pvResults {"b":7}, only data.get(1) gets view count 7.
     */
    private void setViewCount(JSONObject vcount, List<LiveInfoModel> data) {
        if (queryPvUvIds == null || queryPvUvIds.size() <= 0) {
            return;
        }
        JSONObject obj = vcount.getJSONObject("pvResults");
        if (!obj.isEmpty()) {
            for (int i = 0; i < queryPvUvIds.size(); i++) {
                if (obj.containsKey(queryPvUvIds.get(i))){
                    int v = obj.getInteger(queryPvUvIds.get(i));
                    LiveInfoModel liveInfoModel = data.get(i);
                    if (liveInfoModel != null) {
                        liveInfoModel.setViewCount(v);
                    }
                }
            }
        }
    }

    /**
     * Joins the ids with commas and drops the last character: ["a","b"] builds "a,b," and returns
     * "a,b". With no ids a lone "," is built, so the same trim yields an empty string instead of
     * failing on substring(0, -1).
     */
    private String buildIds() {
        StringBuilder builder = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String queryUv : queryPvUvIds) {
                builder.append(queryUv);
                builder.append(",");
            }
        } else {
            builder.append(",");
        }
        return builder.toString().substring(0,builder.toString().length()-1);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call makes a new adapter and keeps it in the field; loadFailed and loadSucceeded
        // write to whichever adapter was last made here.
        adapter = new LiveListAdapter();
        return adapter;
    }

    /**
     * On page 1 the list is emptied and the empty state is shown; on later pages the page is
     * reported with zero items.
     */
    public void loadFailed(int pageNo) {
        if (pageNo == 1) {
            recyclerView.hideShimmerAdapter();
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestEmpty();
        } else {
            parsePageDataHome(0, pageNo);
        }
    }

    /**
     * Page 1 hides the shimmer whatever the result. A non-empty page reports its size through
     * parsePageDataHome and goes to the adapter, with page 1 first calling requestComplete and
     * clearing old models. A null or empty list is handled like loadFailed: empty state on page 1,
     * zero items on later pages.
     */
    public void loadSucceeded(int pageNo, List<LiveInfoModel> prodList) {
        if (pageNo == 1) {
            recyclerView.hideShimmerAdapter();
        }
        if(prodList != null && prodList.size() > 0) {

            if (pageNo == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }

            parsePageDataHome(prodList.size(), pageNo);
            adapter.setModels(prodList);
            adapter.notifyDataSetChanged();

        } else {
            if (pageNo == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, pageNo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void showShimmerAdapter() {
        super.showShimmerAdapter();
        // The placeholder layout manager and item layout are set before showShimmerAdapter so the
        // shimmer uses them when it appears.
        recyclerView.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_VERTICAL);
        recyclerView.setDemoLayoutReference(R.layout.shimmer_commonlist_item_shortvideo);
        recyclerView.showShimmerAdapter();
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    /**
     * Receives AddLikeEvent while registered with EventBus; the animation plays only when add is
     * 1.
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }
}
