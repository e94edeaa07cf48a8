/*
 * Exposes native app features to script running in the article web view: image preview, the media
 * profile page, in-app articles, other web pages, full-screen video, login, sharing and a
 * height-index event. Each public method is called by page script through the name the bridge is
 * registered under, with its arguments as plain strings, most of them JSON or URLs. The host
 * context is held weakly and fetched on every call. Preview, profile and login hand their work to
 * HandlerUtils.post; the other methods act directly on the calling thread.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.news.R;
import com.evterio.news.event.HeightEvent;
import com.evterio.news.model.PrewPicsModel;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptBridge {
    /**
     * get() returns null once the context has been collected; fullScreen is the only method that
     * checks for this before using it.
     */
    private WeakReference<Context> contextWR;
    public JavaScriptBridge (Context context){
        contextWR = new WeakReference<>(context);
    }
    /**
     * Two overloads let script call with or without an argument; both only log.
     */
    @JavascriptInterface
    public void isAppInner() {
        Log.d("TAG", "open h5 is in app: ");
    }
    @JavascriptInterface
    public void isAppInner(String params) {
        Log.d("TAG", "open h5 is in app: ");
    }
    @JavascriptInterface
    public void appPreviewImgs(String params) {
        Log.d("TAG", "prewview images: "+ params);
        // The preview opens only when the parsed model and its image list exist and the list is
        // non-empty; an empty list does nothing.
        final PrewPicsModel prewPicsModel = JSON.parseObject(params, PrewPicsModel.class);
        if(prewPicsModel != null && prewPicsModel.getImags() != null && prewPicsModel.getImags().size() >0){
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The context is cast to Activity, and getIndex() picks the image shown first.
                    new ImageShowerUtil((Activity)contextWR.get()).show(prewPicsModel.getImags(), prewPicsModel.getIndex());
                }
            });
        }

    }
    @JavascriptInterface
    public void toOfficialProfile(String params) {
        Log.d("TAG", "media number info: "+ params);
        // Expects JSON carrying "ofId"; the same id is passed under both MEDIA_NUM_ID and FANS_ID.
        JSONObject mediaNumInfoObj = JSON.parseObject(params);
        final String fansId = mediaNumInfoObj.getString("ofId");
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", fansId);
                bundle.putString("FANS_ID", fansId);
                Router.launchUserMediaNumDetailActivity(contextWR.get(),  bundle);
            }
        });
    }
    @JavascriptInterface
    public void getWebviewHeight(String json){
        Log.e("taggggg", json);
        int index ;
        // Only the "index" value is posted as a HeightEvent; getIntValue yields 0 when the key is
        // absent, and a null argument posts nothing.
        if(json!=null){
            JSONObject jsonObject = JSONObject.parseObject(json);
            index= jsonObject.getIntValue("index");
            EventBus.getDefault().post(new HeightEvent(index));
        }

    }

    /**
     * 打开第三方 URL
     */
    @JavascriptInterface
    public void openCommonWeb( final String url, final String title ) {
        Log.d("webview","url："+url);
        // Opens the given URL and title in WebViewActivity, with no filtering.
        WebViewActivity.launch(contextWR.get(),url,title);
    }



    /**
     * 打开当前 APP 内文章或图文详情
     */
    @JavascriptInterface
    public void openNewContentDetail(final String urlE){
        String url = "";
        try {
            // The argument arrives URL-encoded. After decoding, the value after "docid=" becomes
            // the article id for JumpUtils. UTF-8 is supported on every Java platform, so the
            // catch is not reached in practice.
            url = URLDecoder.decode(urlE, "UTF-8");
            String id = UtilsTools.decodeUrlInfo(url,"docid=");
            JumpUtils.jumpDetailNew(contextWR.get(),id);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享
     */
    @JavascriptInterface
    public void sendShareAction(final String url) {
        final ShareInfo shareInfo = new ShareInfo();
        // Thumbnail and title come from the URL's own query values. An empty title falls back to
        // the app name, and the description is always the base module's app name.
        shareInfo.imgUrl = UtilsTools.decodeUrlInfo(url,"thumbnail=");
        String title = UtilsTools.decodeUrlInfo(url,"title=");
        shareInfo.title = "".equals(title) ? this.contextWR.get().getString(R.string.app_name) : title;
        shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
        // Assumes the URL already has a query, e.g. "...?docid=1" becomes
        // "...?docid=1&downloadTips=true".
        shareInfo.pathUrl = url + "&downloadTips=true";

        // The listener is registered before share is called, so success, failure and cancel each
        // show a toast; start is ignored.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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
        IService.getService(IShare.class).share((Activity) this.contextWR.get(), shareInfo);
    }

    /**
     * app通用分享方法
     * imgUrl(网络图片地址)、title、desc、link
     */
    @JavascriptInterface
    public void appShare(final String url) {
        // Expects a JSON object whose keys imgUrl, title, desc and link are all optional; a
        // missing key stays "".
        JSONObject urlJsonObject  = JSON.parseObject(url);
        String imageUrl = "";
        String title 	= "";
        String desc 	= "";
        String link 	= "";
        if (urlJsonObject.containsKey("imgUrl")) {
            imageUrl = urlJsonObject.getString("imgUrl");
        }
        if (urlJsonObject.containsKey("title")) {
            title = urlJsonObject.getString("title");
        }
        if (urlJsonObject.containsKey("desc")) {
            desc = urlJsonObject.getString("desc");
        }
        if (urlJsonObject.containsKey("link")) {
            link = urlJsonObject.getString("link");
        }
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imageUrl;
        UtilsTools.decodeUrlInfo(url,"title=");
        shareInfo.title 		= title;
        shareInfo.description 	= desc;
        // With no "link" key, pathUrl is just "&downloadTips=true".
        shareInfo.pathUrl 		= link + "&downloadTips=true";
        // Marks this share as coming from a web page, unlike sendShareAction.
        shareInfo.isWebShare	= true;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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
        IService.getService(IShare.class).share((Activity) this.contextWR.get(), shareInfo);
    }
    /**
     * 登录
     */
    @JavascriptInterface
    public void login(){
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // The flag is set inside the posted task just before the login screen launches, so
                // it is already in place when that screen starts.
                Router.ACTION_LOGIN_TYPE = true;
                Router.launchLoginActivity(contextWR.get());
            }
        });
    }
    /**
     * 打开全屏文章内视频
     */
    @JavascriptInterface
    public void fullScreen(String url, String title) {
        if (contextWR != null && contextWR.get() != null) {
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.setClass(contextWR.get(), VideoFullScreenActivity.class);
            // NO_HISTORY keeps the video screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            contextWR.get().startActivity(intent);
        }
    }

}
