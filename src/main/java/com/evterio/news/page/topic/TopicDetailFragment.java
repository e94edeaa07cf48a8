/*
 * Shows a paged list of articles under a collapsing toolbar with a 16:9 header image, and lets the
 * user share the topic. When isTopic is false it loads a release-content list instead of a topic.
 * The arguments set by newInstance are read in onCreateView. initViews then wires the adapter, the
 * header/footer control and the paging control, and asks for page 1. Each page response becomes
 * Model items whose docids are mapped to list positions in queryPvUvIds. A second batch request
 * fetches view counts, setViewCount writes them into those items, and only then does the adapter
 * receive the list. Sharing registers listeners with the share service that log the share, publish
 * a collect event and add to the share count.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements NextPageControl.Listener, so the paging control calls back into requestNextPageData
 * with the page number it wants loaded.
 */
public class TopicDetailFragment extends Fragment implements NextPageControl.Listener {
    //是否是专题
    private boolean isTopic = true;
    //title
    private TextView title;
    //topicImage
    private ImageView topicImage;
    //RecyclerView
    private RecyclerView recyclerView;
    private ImageView ivShare;
    private CommonListAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;

    private Toolbar toolbar;

    /**
     * Bundle keys used both by newInstance when writing and by onCreateView when reading; both
     * sides must use the same constant or the value comes back null.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    /**
     * Filled from the arguments in onCreateView before initViews runs, because initViews and the
     * first request already read topicId, doCompanyId, titleStr and imageUrl.
     */
    private String topicId;
    private String userName;
    private String userId;
    private String doCompanyId;
    private String titleStr;
    //描述
    private String descStr;
    private String imageUrl;

    /**
     * Holds only the models of the most recently loaded page; each response replaces it.
     */
    private List<Model> itemDatas;
    /**
     * Maps each docid to its index in itemDatas; it is rebuilt together with itemDatas so buildIds
     * and setViewCount see the same page.
     */
    private Map<String, Integer> queryPvUvIds;

    public static TopicDetailFragment newInstance(String topicId, String userName, String userId,
                                                  String doCompanyId, String titleStr, String desc, String imageUrl,
                                                  boolean isTopic) {
        Bundle bundle = new Bundle();
        TopicDetailFragment fragment = new TopicDetailFragment();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_USER_NAME, userName);
        bundle.putString(TOPIC_USER_ID, userId);
        bundle.putString(TOPIC_COMPANY_ID, doCompanyId);
        bundle.putString(TOPIC_TITLE, titleStr);
        bundle.putString(TOPIC_DESC, desc);
        bundle.putString(TOPIC_IMAGE, imageUrl);
        bundle.putBoolean(IS_TOPIC, isTopic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        topicId = getArguments().getString(TOPIC_ID);
        userName = getArguments().getString(TOPIC_USER_NAME);
        userId = getArguments().getString(TOPIC_USER_ID);
        doCompanyId = getArguments().getString(TOPIC_COMPANY_ID);
        titleStr = getArguments().getString(TOPIC_TITLE);
        descStr = getArguments().getString(TOPIC_DESC);
        imageUrl = getArguments().getString(TOPIC_IMAGE);
        isTopic = getArguments().getBoolean(IS_TOPIC);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));


        title = (TextView) view.findViewById(R.id.title);
        topicImage = view.findViewById(R.id.topicImage);
        recyclerView = view.findViewById(R.id.recyclerView);
        ivShare = view.findViewById(R.id.iv_share);


        // The adapter is attached before HFRecyclerControl and NextPageControl are linked to the
        // same RecyclerView.
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        // Paging starts at 1, and the call comes only after the listener is set so later pages can
        // be requested.
        requestNextPageData(1);

        CollapsingToolbarLayout collapsingLayout = view.findViewById(R.id.collapsingLayout);
        collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getActivity()));
        collapsingLayout.setTitle(titleStr);
        setBgHeight();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(v);
            }
        });
    }

    /**
     * Sizes the header image to the full screen width and a 16:9 height before loading it. With a
     * width of 1080 px, the height is 1080*9/16 = 607 (integer division drops the .5).
     */
    private void setBgHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topicImage.getLayoutParams();
        params.width = DPUtils.getScreenWidth(getActivity());
        //按照16：9的比例
        params.height = params.width * 9 / 16;
        topicImage.setLayoutParams(params);
        ImageBinder.bind(topicImage, imageUrl, R.drawable.default_img);
    }

    @Override
    public void requestNextPageData(final int pageNo) {
        String url;
        Map<String, String> params = new HashMap<>();
        Logger.e("TopicDetails:", "" + doCompanyId);
        // isTopic picks both the endpoint and the name of the id parameter: "id" for a topic,
        // "cbid" for release content. Both endpoints take doCompanyId.
        if (isTopic) {
            //专题使用这个接口
            url = Api.querySpecialDocList(doCompanyId);
            params.put("id", topicId);
        } else {
            url = Api.queryReleaseContent(doCompanyId);
            params.put("cbid", topicId);
        }

        params.put("currentPage", String.valueOf(pageNo));
        // Each request asks for a fixed page size of 10 items.
        params.put("pageNum", String.valueOf(10));

        Log.d("TAG", "dddd:" + url + "-------" + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String response) {
                TopicItemResult itemResult = JSON.parseObject(response, TopicItemResult.class);
                Log.d("TAG", "dddd:" + response);
                // A null parse or a nonzero code ends the handler without informing the paging
                // control or the adapter.
                if (itemResult == null || itemResult.getCode() != 0) return;
                List<ArticleInfo> results = itemResult.getData().getResults();
                // An empty page reports a count of 0 to the paging control and skips the
                // view-count query.
                if (results == null || results.size() <= 0) {
                    nextPageControl.parsePageData(0, pageNo);
                    return;
                }
                // Each article becomes a type-5 Model, and its docid maps to that model's index.
                // For docids a, b, c the map is a→0, b→1, c→2. If a docid repeats, the later index
                // overwrites the earlier one, so only the later item can get a count.
                queryPvUvIds = new HashMap<>();
                itemDatas = new ArrayList<>();
                for (ArticleInfo result : results) {
                    Model model = new Model();
                    model.setType(5);
                    model.setArticleModel(result);
                    itemDatas.add(model);
                    queryPvUvIds.put(result.getDocid(), itemDatas.size() - 1);
                }

                // Display is deferred: queryViewCount is what finally hands this page to the
                // adapter.
                queryViewCount(pageNo, itemDatas);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Joins the keys of queryPvUvIds with commas, then cuts the trailing comma. Keys a and b give
     * "a,b," and then "a,b". An empty map appends a lone comma, so the cut returns "" and never a
     * negative length. The order follows HashMap iteration, not the list order.
     */
    private String buildIds() {
        //docids格式  str1,str2,str3
        StringBuilder sb = new StringBuilder();

        Set<Map.Entry<String, Integer>> entries = queryPvUvIds.entrySet();
        if (entries != null && entries.size() > 0) {
            Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                String key = entry.getKey();
                sb.append(key).append(",");
            }
        } else {
            sb.append(",");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    private void queryViewCount(final int pageNo, final List<Model> results) {
        //查询浏览量
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        String ids = buildIds();
        params.put("beCountIds", ids);
        // When there are no ids, the page is shown at once with no network call.
        if (TextUtils.isEmpty(ids)) {
            //没有需要查询的id
            nextPageControl.parsePageData(results.size(), pageNo);
            adapter.setModels(results);
            adapter.notifyDataSetChanged();
            return;
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "pv uv: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    // Counts are applied only when the code is 0; otherwise the items keep
                    // whatever counts they came with.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        setViewCount(data);
                    }

                    // All three outcomes end the same way: success, a null JSON body, or a network
                    // error each call parsePageData, setModels and notifyDataSetChanged. The page
                    // is therefore shown even when the count query fails.
                    nextPageControl.parsePageData(results.size(), pageNo);
                    adapter.setModels(results);
                    adapter.notifyDataSetChanged();
                } else {
                    Log.e("TAG", "query pv uv failed ");
                    nextPageControl.parsePageData(results.size(), pageNo);
                    adapter.setModels(results);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "query pv uv error:" + throwable.getMessage());
                throwable.printStackTrace();
                nextPageControl.parsePageData(results.size(), pageNo);
                adapter.setModels(results);
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Walks queryPvUvIds and, for each docid present in data.pvResults, writes the count into both
     * the article and the model at the recorded index. For example, pvResults {"a":12} with a→0
     * sets item 0 to 12, and ids missing from pvResults are left unchanged. The edits land in
     * itemDatas, which is the same list queryViewCount then passes to the adapter.
     */
    public void setViewCount(JSONObject jsonObject) {
        Set<Map.Entry<String, Integer>> entries = queryPvUvIds.entrySet();
        if (entries != null && entries.size() > 0) {
            JSONObject pvResults = jsonObject.getJSONObject("pvResults");
            Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                String key = entry.getKey();
                if (pvResults.containsKey(key)) {
                    int viewCount = pvResults.getInteger(key);
                    int position = entry.getValue();
                    Model model = itemDatas.get(position);
                    ArticleInfo article = model.getArticleModel();
                    article.setViewCount(viewCount);
                    model.setArticleModel(article);

                    model.setViewCount(viewCount);
                    itemDatas.set(position, model);
                }
            }
        }
    }

    private void doShare(View shareView) {
        // 设置标题和图片
        ShareInfo info = new ShareInfo();
        info.shareTopic = true;
        info.imgUrl = imageUrl;
        info.copyShow = true;
        info.reportShow = false;
        info.title = titleStr;

        info.description = UtilsTools.Html2Text(descStr);
        info.pathUrl = CommonApi.getH5TopicUrl() + topicId;
        Logger.e("----share", "title:" + titleStr + ";;;;des：" + descStr);
        /*
          分享模块允许用户添加监听事件
          在监听事件中填写自定义的业务处理逻辑
         */
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform dest) {
                shareUploadLog(dest);
            }

            @Override
            public void onSuccess(IShare.Platform dest, ShareInfo info) {
                collectInfo(dest, "share");
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        /*
          分享模块允许用户添加菜单点击事件的监听
          这里监听了“复制事件”，选择复制时会触发
         */
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String shareContentUrl = CommonApi.getH5TopicUrl() + topicId;
                CopyUtils.copy(getActivity(), shareContentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), info);
    }

    /**
     * The collect URL is built differently from the share link: the MN URL plus topicId plus
     * "&isNew=yes". A null platform is sent as an empty shareDest.
     */
    private void collectInfo(IShare.Platform dest, String eventType) {
        CollectInfo info = new CollectInfo();
        info.eventType = eventType;
        info.domain = OnAirConsts.H5_HOST;
        info.docid = topicId;
        info.url = CommonApi.getH5MNUrl() + topicId + "&isNew=yes";
        info.content = descStr;
        info.title = titleStr;
        info.shareDest = dest != null ? dest.toString() : "";
        IService.getService(ICollect.class).publishEvent(info);
    }

    /**
     * Reports one share for this topic as "content"; the null callback means the result is not
     * handled here.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = topicId;
        info.name = titleStr;
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /**
     * Builds the statistics record for share logging. The doc type is taken from getDocType(-4),
     * and the type "special" and page id "specialList" are fixed whatever isTopic is.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = doCompanyId;
        //文档的类型：视频，文章，专题等等
        info.docType = StatisticsInfo.getDocType(-4);
        info.title = titleStr;
        //文档的细分类型：点播，直播，音频，文章等等
        info.type = "special";
        info.pageId = "specialList";
        //文档发布者的用户Id
        info.docUserId = userId;
        //文档发布者的用户名
        info.userName = userName;
        return info;
    }

    /**
     * Copies getInfo's record and adds the share channel derived from the platform before handing
     * it to the log service.
     */
    private void shareUploadLog(IShare.Platform dest) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(dest);
        IService.getService(ILog.class).addActionLogByShare(info);
    }
}
