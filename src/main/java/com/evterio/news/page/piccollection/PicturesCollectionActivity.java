/*
 * Shows a swipeable set of pictures, with a caption and a position counter that follow the
 * selected page. onCreate takes the URL and caption lists from the launching intent when the URL
 * list is non-empty. Otherwise queryPictures posts the document id and, on a non-empty "images"
 * array, builds the two lists from each entry's "iurl" and "describe". Both paths end in
 * showPictures, which hands the URLs to the shared pager adapter and draws the first caption.
 * After that, showCaption reads the adapter count and the descs list on each page change.
 */
package com.evterio.news.page.piccollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of a picture collection, each with its caption and "n/total". The
 * pictures come in the extras "images" and "descs"; without them they are loaded by "DOC_ID".
 */
public class PicturesCollectionActivity extends BaseActivity {

    /**
     * Final, so the pager set up in onCreate and the later showPictures call work on the same
     * adapter instance.
     */
    private final PicturesCollectionPagerAdapter adapter = new PicturesCollectionPagerAdapter();
    /**
     * Starts empty so showCaption has a list before any captions arrive. It stays empty when no
     * captions are given, and each page then shows a blank caption.
     */
    private List<String> descs = new ArrayList<>();
    private TextView index;
    private TextView desc;

    /**
     * Puts the id and both lists in the intent. With a null or empty URL list, the opened screen
     * fetches the pictures by docId instead.
     */
    public static void launch(Context context, String docId, ArrayList<String> urls, ArrayList<String> describes, String companyId) {
        Intent intent = new Intent(context, PicturesCollectionActivity.class);
        intent.putExtra(Router.DOC_ID, docId);
        intent.putStringArrayListExtra("images", urls);
        intent.putStringArrayListExtra("descs", describes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_pictures_collection);
        index = findViewById(R.id.picIndex);
        desc = findViewById(R.id.picDesc);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // Keeps the counter and caption in step with swiping; the first page's caption is drawn by
        // showPictures.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        if (images != null && !images.isEmpty()) {
            showPictures(images, getIntent().getStringArrayListExtra("descs"));
        } else {
            queryPictures(getIntent().getStringExtra(Router.DOC_ID));
        }
    }

    private void queryPictures(String docId) {
        JSONObject params = new JSONObject();
        params.put("docid", docId);
        params.put("isNew", "yes");
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryContentByDocId(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // A missing body or a missing "data" object yields null, so both fall into the
                // empty check below and end with the failure toast.
                JSONArray images = result == null || result.getJSONObject("data") == null ? null
                        : result.getJSONObject("data").getJSONArray("images");
                if (images == null || images.isEmpty()) {
                    ToastUtils.show("图集加载失败");
                    return;
                }
                List<String> urls = new ArrayList<>();
                List<String> describes = new ArrayList<>();
                // Entries are read in order, so urls and describes share indexes and entry i's
                // caption is shown on page i.
                for (int i = 0; i < images.size(); i++) {
                    urls.add(images.getJSONObject(i).getString("iurl"));
                    describes.add(images.getJSONObject(i).getString("describe"));
                }
                showPictures(urls, describes);
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("图集加载失败");
            }
        });
    }

    private void showPictures(List<String> urls, List<String> describes) {
        // A null caption list keeps the current descs, so captions stay blank instead of failing
        // in showCaption.
        if (describes != null) {
            descs = describes;
        }
        adapter.setImgUrls(urls);
        // Runs after setImgUrls, so the caption drawn next sees the new pictures.
        adapter.notifyDataSetChanged();
        showCaption(0);
    }

    private void showCaption(int position) {
        // Position is zero-based, hence the plus one: the counter reads 1/5 on the first page when
        // the adapter holds five pictures.
        index.setText((position + 1) + "/" + adapter.getCount());
        // A position past the end of descs, as when fewer captions than pictures arrive, shows an
        // empty caption instead of throwing.
        desc.setText(position < descs.size() ? descs.get(position) : "");
    }
}
