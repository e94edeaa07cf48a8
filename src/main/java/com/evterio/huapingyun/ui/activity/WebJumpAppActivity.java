/*
 * Receives a link opened from a web page and, if it has the qcyd scheme, the docdetail host and a
 * non-empty url parameter, opens that url in the in-app web view titled 详情. The activity finishes
 * right after that check, whether or not anything was opened.
 */
package com.evterio.huapingyun.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.router.Router;
import com.evterio.huapingyun.R;

/**
 * @Description:浏览器跳app页面
 */
public class WebJumpAppActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_jump_app_ac);

        // Tapping the layout checks the link again and closes, though onCreate already finishes
        // the activity.
        findViewById(R.id.fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpApp();
                finish();
            }
        });

        /**
         * 跳转app
         */
        jumpApp();

        finish();
    }

    /**
     * html端跳app处理
     */
    public void jumpApp(){
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri!=null){
            String schemeStr = uri.getScheme();
            String hostStr= uri.getHost();
            String url = uri.getQueryParameter("url");
            if("qcyd".equals(schemeStr)&&"docdetail".equals(hostStr)&&!TextUtils.isEmpty(url)){
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL",url);
                bundle.putBoolean("FROM_H5",true);
                bundle.putString("WEB_TITLE","详情");
                Router.launchWebViewActivity(this,bundle,false);
            }
        }
    }
}
