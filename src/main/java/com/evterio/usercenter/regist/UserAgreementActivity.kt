/*
 * Shows a bundled HTML page in an X5 WebView: the user agreement or the privacy policy, picked by
 * the "page" intent extra. Once the page finishes loading, the nested client calls the page's
 * ownerReplace function to fill in the company and app names.
 */
package com.evterio.usercenter.regist

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evterio.base.RippleApi
import com.evterio.base.business.MainColorUtils
import com.evterio.base.onair.OnAirConsts
import com.evterio.base.ui.BaseActivity
import com.evterio.usercenter.R
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

@Route(path = "/usercenter/UserAgreementActivity")
class UserAgreementActivity : BaseActivity() {

    lateinit var x5WebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_useragreement_activity_layout)
        // Only page == 1 picks userAgreement.html and the 用户协议 title. Any other value, including a
        // missing extra (-1), falls through to index.html and 隐私政策.
        val page = intent.getIntExtra("page",-1)
        val commonTitle = findViewById<RelativeLayout>(R.id.commonTitle)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        x5WebView = findViewById(R.id.x5WebView)
        val webView = x5WebView.settings
        val linkUrl = if(page == 1){
            "file:///android_asset/userAgreement.html"
        }else{
            "file:///android_asset/index.html"
        }

        // JavaScript has to be on for the later javascript: ownerReplace call to run.
        webView.javaScriptEnabled = true // 使用JS代码

        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this))
        val title = findViewById<TextView>(R.id.title)

        if(page == 1){
            title.text = "用户协议"
        }else{
            title.text = "隐私政策"
        }
        toolbar.setNavigationOnClickListener {
            this.finish()
        }
        x5WebView.loadUrl(linkUrl)
        x5WebView.webViewClient = MyWebViewClient()
    }

    class MyWebViewClient : WebViewClient() {

        override fun onPageFinished(webView: WebView?, url: String?) {
            // This builds [{reg:"XXX",str:company},{reg:"YYYY",str:appName}] as the argument for
            // ownerReplace.
            val jsonArr = JSONArray()
            val json1 = JSONObject()

            json1.put("reg", "XXX")
            json1.put("str", OnAirConsts.COMPANY_NAME)

            val json2 = JSONObject()
            json2.put("reg", "YYYY")
            // This class is nested, not inner, so it has no activity reference and reads the app
            // name through the RippleApi context.
            json2.put("str", RippleApi.getInstance().context.getString(R.string.app_name))

            jsonArr.add(json1)
            jsonArr.add(json2)

            webView?.loadUrl("javascript:ownerReplace("+jsonArr.toString()+")")
        }
    }
}
