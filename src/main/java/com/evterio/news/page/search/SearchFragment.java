/*
 * Searches articles by keyword and shows them in a paged list, with a state view for the loading,
 * empty and error states. The button beside the input reads "取消" (cancel) while the trimmed text
 * is empty and "搜索" (search) otherwise. Depending on that label it either runs a search or closes
 * the host activity. doSearch sends the keyword and page number as parameters and, on a zero code,
 * passes the result to getDataSuccess, which wraps each article in a Model for CommonListAdapter.
 * NextPageControl asks for later pages through requestNextPageData.
 */
package com.evterio.news.page.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.SearchResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends Fragment implements NextPageControl.Listener {

    /**
     * Sent as "pageNum" on every request, so each page asks for ten results.
     */
    private static final int pageSize = 10;

    private EditText editText;
    private ImageView clear;
    private TextView searchText;
    private LinearLayout initLayout;
    private StateFrameLayout stateFrameLayout;
    private RecyclerView recyclerView;
    private CommonListAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;

    public SearchFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContextView = inflater.inflate(R.layout.fehome_fragment_search_layout, container, false);
        initViews(mContextView);
        addListener();
        return mContextView;
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear button's reset, which switches the
                // label back to cancel.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    searchText.setText("取消");
                } else {
                    searchText.setText("搜索");
                }
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is made by the label, and the text is still checked for content; in
                // any other case the activity finishes.
                String actionText = searchText.getText().toString();
                String text = editText.getText().toString().trim();
                if ("搜索".equals(actionText) && !TextUtils.isEmpty(text)) {
                    //关闭软键盘
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    doSearch(1);
                } else {
                    getActivity().finish();
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action acts; returning true for every action consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        doSearch(1);
                    }
                }
                return true;
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the input and brings the keyboard back for a new query.
                editText.setText("");
                KeyboardUtils.showSoftKeyboard(editText);
            }
        });

        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // The state view's retry click restarts the search from page 1.
                doSearch(1);
            }
        });
    }

    private void doSearch(final int pageNo) {
        // Page 1 shows the loading view and empties the list before the request, so a new query
        // never shows old rows. The keyword is read from the input on every call, later pages
        // included.
        if (pageNo == 1) {
            stateFrameLayout.showLoadingDataView();
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        String url = Api.search();
        String keyWord = editText.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keyWord);
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(pageSize));

        params.put("isCompanyGroup", "yes");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The state view is hidden before the result is checked. For page 1, a null result
                // or a non-zero code brings back the error view; later pages leave the list as it
                // is.
                stateFrameLayout.hideStateView();
                SearchResult searchResult = JSON.parseObject(response, SearchResult.class);
                Log.d("SearchFragment","搜索内容"+response);

                if (searchResult != null) {
                    if (searchResult.getCode() == 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        getDataSuccess(searchResult, pageNo);
                    } else {
                        if (pageNo == 1) {
                            stateFrameLayout.showErrorDataView();
                        }
                    }
                } else {
                    if (pageNo == 1) {
                        stateFrameLayout.showErrorDataView();
                    }
                }

            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "search error :" + e.getMessage());
                e.printStackTrace();
                // A failure shows the error view only for page 1; a failure on a later page is
                // only logged.
                if (pageNo == 1) {
                    stateFrameLayout.showErrorDataView();
                }
            }
        });
    }

    /**
     * Example: page 2 returns 10 articles, each becomes a type-5 Model, and parsePageData(10, 2)
     * is reported before the ten models go to the adapter. models holds only this page's items;
     * how they combine with earlier rows is up to setModels.
     */
    private void getDataSuccess(SearchResult searchResult, final int pageNo) {

        KeyboardUtils.hideSoftKeyboard(getActivity());
        List<Model> models = new ArrayList<>();

        ArticleInfoModel articleInfoModel = searchResult.getData();
        // A missing data object or results list counts as zero results: page 1 shows the
        // no-content text, and later pages report a count of 0 to the paging control.
        if(articleInfoModel == null || articleInfoModel.getResults() == null){
            if(pageNo == 1){
                adapter.getModels().clear();
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent(getString(R.string.no_content));
            }else{
                nextPageControl.parsePageData(0, pageNo);
            }
            return;
        }
        List<ArticleInfo> infoList = articleInfoModel.getResults();
        // An empty results list gets the same handling as a missing one.
        if(infoList.size() == 0){
            if (pageNo == 1) {
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent(getString(R.string.no_content));
            } else {
                nextPageControl.parsePageData(0, pageNo);
            }
            return;
        }

        if (pageNo == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }

        for (ArticleInfo articleInfo : infoList) {
            Model model = new Model();
            // "official" content gets src "6" and all other content gets "1". The value is set on
            // both the Model and the article.
            if("official".equals(articleInfo.getContentType())){
                model.setSrc("6");
                articleInfo.setSrc("6");
            }else {
                model.setSrc("1");
                articleInfo.setSrc("1");
            }
            model.setType(5);
            model.setArticleModel(articleInfo);
            models.add(model);
        }
        // Tells the paging control how many items this page returned, along with its page number.
        nextPageControl.parsePageData(infoList.size(), pageNo);
        adapter.setModels(models);
        adapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        editText = view.findViewById(R.id.editText);
        clear = view.findViewById(R.id.clear);
        searchText = view.findViewById(R.id.searchText);
        initLayout = view.findViewById(R.id.initLayout);
        stateFrameLayout = view.findViewById(R.id.search_state_view);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);

        // HFRecyclerControl wraps the same RecyclerView and adapter. NextPageControl is linked to
        // it and reports to this fragment through requestNextPageData.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        // Before any search, the empty view shows the search_content prompt in place of results.
        stateFrameLayout.showEmptyDataView();
        stateFrameLayout.setTvContent(getString(R.string.search_content));

    }

    @Override
    public void requestNextPageData(int pageNumber) {
        doSearch(pageNumber);
    }
}
