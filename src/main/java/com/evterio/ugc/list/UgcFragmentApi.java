/*
 * Builds paged request parameters, adds either a source id or the user id, and posts them through
 * the shared HTTP manager. Both list calls end in one callback that reports to an optional
 * listener along with the page number. The source is chosen on every call from the page type and a
 * value stored in preferences, so a change to that value takes effect on the next load.
 */
package com.evterio.ugc.list;

import android.text.TextUtils;

import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BaseListModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the UGC lists page by page: the reports of one source (the page type's word type, or the
 * city's stored "BAOLIAOID"), or the logged-in user's own reports.
 */
public class UgcFragmentApi {

    /**
     * Sent as pageSize on every request.
     */
    private static final int PAGE_SIZE = 10;

    private final String pageType;
    private onServiceDataListener listener;

    public UgcFragmentApi(String pageType) {
        this.pageType = pageType;
    }

    public void setListener(onServiceDataListener listener) {
        this.listener = listener;
    }

    public void initData(int page) {
        Map<String, String> params = pageParams(page);
        String src = sourceOf(pageType);
        // An empty source is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(src)) {
            params.put("src", src);
        }
        request(Api.queryContentList(pageType), params, page);
    }

    public void queryMyUgc(int page) {
        Map<String, String> params = pageParams(page);
        // Lists the current user's own reports by their id instead of by source.
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        request(Api.queryByUserIdUGC(), params, page);
    }

    /**
     * The same choice as the create screen makes: "culture" pages use the new times source, others
     * a stored city source before the page type's own.
     */
    private static String sourceOf(String pageType) {
        // "culture" ignores the stored id entirely.
        if ("culture".equals(pageType)) {
            return WordKeyTypeManger.PAGE_SOUCEID;
        }
        String id = SpManager.getInstance().get("BAOLIAOID", "");
        // A stored non-empty BAOLIAOID overrides the page type, so every non-culture page asks for
        // that same source until it is cleared.
        return "".equals(id) ? WordKeyTypeManger.getWordType(pageType) : id;
    }

    private Map<String, String> pageParams(int page) {
        Map<String, String> params = new HashMap<>();
        // The page is sent exactly as given; nothing here checks its range.
        params.put("currentPage", page + "");
        params.put("pageSize", PAGE_SIZE + "");
        return params;
    }

    private void request(String url, Map<String, String> params, final int page) {
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<BaseListModel<UgcModel>>() {
            @Override
            public void handleResponse(BaseListModel<UgcModel> result) {
                // With no listener set, the answer is dropped.
                if (listener == null) {
                    return;
                }
                // A null answer or a nonzero code reports a fixed message instead of one from the
                // server.
                if (result != null && result.getCode() == 0) {
                    listener.onSuccess(page, result.getData());
                } else {
                    listener.onFailed(page, "加载失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    // getMessage() may return null, and it reaches onFailed as is.
                    listener.onFailed(page, e.getMessage());
                }
            }
        });
    }

    public interface onServiceDataListener {
        void onSuccess(int page, List<UgcModel> dynamicsList);

        void onFailed(int page, String msg);
    }
}
