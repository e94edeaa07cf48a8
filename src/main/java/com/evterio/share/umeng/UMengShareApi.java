/*
 * Wraps the share SDK as a process-wide singleton for sharing a web link and for third-party
 * authorization. The first getInstance() builds the instance, and the constructor registers the
 * platform app keys before any share or login can run. sharePlatform builds the link card from
 * ShareInfo and stored preference values, then maps outcomes back to IShare.Platform for the
 * single ShareListener. login uses the shared authListener, which packs the returned profile into
 * a JSON string for the single login listener. Both listener fields are replaced by their setters,
 * so only the most recent caller is notified.
 */
package com.evterio.share.umeng;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.share.R;
import com.evterio.share.listener.ShareListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc ：友盟分享api
 */
public class UMengShareApi {
    public final static String TAG = "UMengShareApi";

    private UMengShareApi() {
        initPlatform();
    }

    /**
     * The holder class is initialized on the first getInstance() call, which makes creation lazy
     * and lets the JVM ensure it happens once.
     */
    private static class UMengShareApiHolder {
        public static final UMengShareApi INSTANCE = new UMengShareApi();
    }

    public static UMengShareApi getInstance() {
        return UMengShareApiHolder.INSTANCE;
    }

    /**
     * Called from the constructor and public, so calling it again re-registers the same keys.
     */
    public void initPlatform() {
        PlatformConfig.setWeixin(OnAirConsts.WECHAT_APP_ID, OnAirConsts.WECHAT_APP_SECREAT);
        PlatformConfig.setSinaWeibo(OnAirConsts.SINA_APP_ID, OnAirConsts.SINA_APP_SECREAT, "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(OnAirConsts.QQ_APP_ID, OnAirConsts.QQ_APP_SECREAT);
    }

    public void sharePlatform(Activity activity, IShare.Platform platform, ShareInfo shareInfo) {

        UMWeb web = new UMWeb(shareInfo.pathUrl);
        Log.e("分享", "-shareInfo.pathUrl-" + shareInfo.pathUrl);
        // A web share uses the ShareInfo title and description as given and ignores the stored
        // preference text.
        if (shareInfo.isWebShare) {
            if (null != shareInfo.bitmap) {
                web.setThumb(new UMImage(activity, shareInfo.bitmap));
            } else {
                web.setThumb(new UMImage(activity, R.mipmap.app_icon));
            }

            web.setTitle(shareInfo.title);
            web.setDescription(shareInfo.description);
        } else {
            SpManager.getInstance().get("imgUrl", "");
            // Stored shareTitle and description act as defaults or overrides depending on the kind
            // of share below; missing keys read as "".
            String shareTitle = SpManager.getInstance().get("shareTitle", "");
            String shareDescription = SpManager.getInstance().get("description", "");
            SpManager.getInstance().get("urlSwitch", "");
            SpManager.getInstance().get("titleSwitch", "");
            SpManager.getInstance().get("descSwitch", "");

            // For an action share, a non-empty ShareInfo description goes into a fixed invitation
            // sentence, for example "X" gives "我是X，发布了一条动态，邀请你来看！". Otherwise the stored
            // description is used, then the built-in text.
            if (shareInfo.shareAction) {
                if (!TextUtils.isEmpty(shareInfo.description)) {
                    web.setDescription("我是" + shareInfo.description + "，" + "发布了一条动态，邀请你来看！");
                } else {
                    web.setDescription(TextUtils.isEmpty(shareDescription) ? "精彩云南，与你分享！" : shareDescription);
                }

            } else if (shareInfo.shareTopic) {
                if (!TextUtils.isEmpty(shareInfo.description)) {
                    web.setDescription(shareInfo.description);
                } else {
                    web.setDescription(TextUtils.isEmpty(shareDescription) ? "精彩云南，与你分享！" : shareDescription);
                }
            } else {
                // In the general case the order is reversed: the stored description comes first,
                // then the ShareInfo description, then the built-in text.
                if (!TextUtils.isEmpty(shareDescription)) {
                    web.setDescription(shareDescription);
                } else {
                    web.setDescription(TextUtils.isEmpty(shareInfo.description) ? "精彩云南，与你分享！" : shareInfo.description);
                }
            }

            // The thumbnail falls back to the app icon when no compressed bitmap was produced.
            if (null != shareInfo.bitmap) {
                web.setThumb(new UMImage(activity, shareInfo.bitmap));
            } else {
                web.setThumb(new UMImage(activity, R.mipmap.app_icon));
            }
            // Topic shares never use the stored title; other shares prefer it, then fall back to
            // the ShareInfo title and then to the built-in title.
            if (shareInfo.shareTopic) {
                web.setTitle(TextUtils.isEmpty(shareInfo.title) ? "示例资讯" : shareInfo.title);
            } else {
                if (!TextUtils.isEmpty(shareTitle)) {
                    web.setTitle(shareTitle);
                } else {
                    web.setTitle(TextUtils.isEmpty(shareInfo.title) ? "示例资讯" : shareInfo.title);
                }
            }
        }
        // Null when the platform has no mapping; switching on a null platform throws a
        // NullPointerException.
        SHARE_MEDIA shareMedia = formatSHAREMEDIA(platform);
        new ShareAction(activity).withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Each callback reads the listener field at the moment it fires, so a
                        // listener set or cleared after share() still takes effect.
                        if (null != listener) {
                            listener.startShare(formatPlatform(share_media));
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (null != listener) {
                            listener.onSuccess(formatPlatform(share_media));
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (null != listener) {
                            listener.onError(formatPlatform(share_media), throwable);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (null != listener) {
                            listener.onCancel(formatPlatform(share_media));
                        }
                    }
                }).share();

    }

    /**
     * Maps the four supported IShare platforms to SDK media types; any other value yields null.
     */
    private SHARE_MEDIA formatSHAREMEDIA(IShare.Platform platform) {
        SHARE_MEDIA share_media = null;
        switch (platform) {
            case WECHAT:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case WECHAT_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
        }
        return share_media;
    }

    /**
     * Reverse mapping used in callbacks; media outside the four types produce a null platform for
     * the listener.
     */
    private IShare.Platform formatPlatform(SHARE_MEDIA share_media) {
        IShare.Platform platform = null;
        switch (share_media) {
            case WEIXIN:
                platform = IShare.Platform.WECHAT;
                break;
            case WEIXIN_CIRCLE:
                platform = IShare.Platform.WECHAT_CIRCLE;
                break;
            case SINA:
                platform = IShare.Platform.SINA;
                break;
            case QQ:
                platform = IShare.Platform.QQ;
                break;
        }
        return platform;
    }

    /**
     * One listener shared by all share calls; ShareManager resets it on each platform click and
     * clears it after success.
     */
    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    private IThirdLogin.ILoginListener loginListener;

    public void setLoginListener(IThirdLogin.ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Authorization result arrives on authListener, which forwards to whichever loginListener is
     * set at that time.
     */
    public void login(Activity activity, IShare.Platform platform) {
        SHARE_MEDIA shareMedia = formatSHAREMEDIA(platform);
        UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, authListener);
    }

    /**
     * One instance serves every login call; it logs each stage and converts the profile map into
     * JSON.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e(TAG, "授权开始");
            if (null != loginListener) {
                loginListener.start();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e(TAG, "授权结果" + data.toString());
            String media = platform.toString();
            // The SDK map keys uid, iconurl, name and gender become the JSON keys id, iconurl,
            // name and sex. A null value leaves its key out, because org.json removes a key that
            // is put with null.
            String openid = data.get("uid");
            String iconurl = data.get("iconurl");
            String name = data.get("name");
            String gender = data.get("gender");

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", openid);
                // The source is the lower-cased media name, except "weixin", which becomes
                // "wechat"; for example SINA becomes "sina".
                if (media.toLowerCase().equals("weixin")) {
                    jsonObject.put("source", "wechat");
                } else {
                    jsonObject.put("source", media.toLowerCase());
                }
                jsonObject.put("name", name);
                jsonObject.put("sex", gender);
                jsonObject.put("iconurl", iconurl);
                if (null != loginListener) {
                    loginListener.onComplete(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e(TAG, "授权出错");
            if (null != loginListener) {
                // The error text is the throwable's message, which may be null.
                loginListener.error(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e(TAG, "授权取消");
            if (null != loginListener) {
                loginListener.onCancel();
            }
        }
    };
}
