/*
 * Shows a share dialog for a ShareInfo, turns each dialog choice into a share, copy, delete or
 * report, and also starts third-party login. share() stores the ShareInfo in a field before
 * opening the dialog, because the image step and the success callback both read that field later.
 * Picking a platform registers a ShareListenerImpl on the UMengShareApi singleton. It then loads
 * the thumbnail with Glide, compresses it, and calls sharePlatform. Outcomes from the share SDK
 * come back through ShareListenerImpl to the single IShareListener set by addShareListener. Login
 * results are forwarded the same way to the stored ILoginListener.
 */
package com.evterio.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.share.listener.ShareListener;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.share.view.ShareNormalDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * desc ：分享信息管理器
 */
public class ShareManager implements IShare, IThirdLogin {
    /**
     * Replaced with a new dialog on every doShare call that passes the time check; each item
     * callback dismisses the current instance.
     */
    private ShareNormalDialog shareNormalDialog;
    private IShareListener iShareListener;
    private IActionListener iActionListener;
    private IDeleteListener iDeleteListener;
    private IReportListener iReportListener;
    private ILoginListener iLoginListener;
    /**
     * Holds the ShareInfo from the latest share() call; compressBitmap and
     * ShareListenerImpl.onSuccess read it after the dialog closes, so another share() in between
     * changes what they see.
     */
    private ShareInfo shareInfo;
    /**
     * Wall-clock milliseconds of the last accepted dialog; 0 means no dialog has been accepted
     * yet.
     */
    private long prelongTime; // 上次弹出分享框的时间

    @Override
    public void share(Activity activity, ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        doShare(activity, shareInfo);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the share SDK so that share and login flows which left the
        // app can deliver their callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addShareListener(IShare.IShareListener shareListener) {
        iShareListener = shareListener;
    }

    @Override
    public void addActionListener(IActionListener iActionListener) {
        this.iActionListener = iActionListener;
    }

    @Override
    public void addDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    @Override
    public void addReportListener(IReportListener iReportListener) {
        this.iReportListener = iReportListener;
    }

    @Override
    public void removeShareListener() {
        iShareListener = null;
    }

    @Override
    public void removeActionListener() {
        iActionListener = null;
    }

    @Override
    public void removeDeleteListener() {
        iDeleteListener = null;
    }

    /**
     * Delivers a success only when a share listener is registered; otherwise the event is dropped.
     */
    public void notifyShareSuccess(Platform platform, ShareInfo shareInfo) {
        if (null != iShareListener) {
            iShareListener.onSuccess(platform, shareInfo);
        }
    }

    /**
     * Rejects a dialog request that comes less than 750 ms after the last accepted one. A rejected
     * call does not move prelongTime, so the window is measured from the last accepted dialog.
     */
    private boolean isCanShowDialog() {
        if (prelongTime == 0) {
            prelongTime = new Date().getTime();
            return true;
        }
        long time = new Date().getTime();
        // For example, with an accepted dialog at t=0, a call at t=500 returns false and a call at
        // t=800 returns true and stores 800.
        if ((time - prelongTime) < 750) {
            return false;
        }
        prelongTime = time;
        return true;
    }

    private void doShare(Activity activity, ShareInfo shareInfo) {
        // Repeated taps inside the time window are ignored, so only one dialog opens.
        if (!isCanShowDialog()) {
            return;
        }
        shareNormalDialog = new ShareNormalDialog(activity);
        shareNormalDialog.setListener(new ShareNormalDialog.OnItemClick() {
            @Override
            public void onClick(Platform platform) {
                // A new listener is made for each platform click and replaces any listener already
                // set on the singleton.
                ShareListenerImpl shareListener = new ShareListenerImpl();
                UMengShareApi.getInstance().setListener(shareListener);
                // The share is not sent here; compressBitmap sends it asynchronously after the
                // thumbnail load succeeds or fails.
                compressBitmap(activity, platform);
                shareNormalDialog.dismiss();
            }

            @Override
            public void copy() {
                if (null != iActionListener) {
                    iActionListener.copy();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void delete() {
                if (null != iDeleteListener) {
                    iDeleteListener.onDelete();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void report() {
                if (null != iReportListener) {
                    iReportListener.report();
                }
                shareNormalDialog.dismiss();
            }
        });
        shareNormalDialog.show();
        // The optional rows are configured after show(), using the flags of the ShareInfo passed
        // to this call.
        shareNormalDialog.copyVisibility(shareInfo.copyShow);
        shareNormalDialog.deleteVisibility(shareInfo.deleteShow);
        shareNormalDialog.reportVisibility(shareInfo.reportShow);
        // The row group holding delete and report is shown when either one is enabled.
        shareNormalDialog.otherVisibility(shareInfo.deleteShow || shareInfo.reportShow);
    }

    @Override
    public void login(Activity activity, Platform platform) {
        // Starts authorization and then installs the forwarding listener. The forwarder reads
        // iLoginListener each time a callback fires, so addLoginListener can be called before or
        // after login.
        UMengShareApi.getInstance().login(activity, platform);
        UMengShareApi.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void start() {
                if (null != iLoginListener) {
                    iLoginListener.start();
                }
            }

            @Override
            public void onComplete(String info) {
                if (null != iLoginListener) {
                    iLoginListener.onComplete(info);
                }
            }

            @Override
            public void error(String info) {
                if (null != iLoginListener) {
                    iLoginListener.error(info);
                }
            }

            @Override
            public void onCancel() {
                if (null != iLoginListener) {
                    iLoginListener.onCancel();
                }
            }
        });
    }

    @Override
    public void addLoginListener(ILoginListener loginListener) {
        this.iLoginListener = loginListener;
    }

    @Override
    public void removeLoginListener() {
        iLoginListener = null;
    }

    /**
     * Converts share SDK outcomes into calls on iShareListener; a null iShareListener means the
     * event is ignored.
     */
    private class ShareListenerImpl implements ShareListener {

        @Override
        public void startShare(IShare.Platform platform) {
            if (null != iShareListener) {
                iShareListener.start(platform);
            }
        }

        @Override
        public void onSuccess(IShare.Platform platform) {
            notifyShareSuccess(platform, shareInfo);
            // The singleton listener is cleared only on success; after an error or cancel it stays
            // set until the next platform click replaces it.
            UMengShareApi.getInstance().setListener(null);
        }

        @Override
        public void onError(IShare.Platform platform, Throwable t) {
            if (null != iShareListener) {
                iShareListener.onError();
            }
        }

        @Override
        public void onCancel(IShare.Platform platform) {
            if (null != iShareListener) {
                iShareListener.onCancel();
            }
        }
    }

    /**
     * Chooses the thumbnail URL, loads it as a Bitmap, and compresses it into a JPEG. It stores
     * the result in shareInfo.bitmap and then shares. Preferences are read with "" as the default,
     * so missing keys count as empty.
     */
    private void compressBitmap(Activity activity, IShare.Platform platform) {
        String imgUrl = SpManager.getInstance().get("imgUrl", "");
        String urlSwitch = SpManager.getInstance().get("urlSwitch", "");
        if (shareInfo.shareTopic) {
            // For a topic share, the stored imgUrl is used only when urlSwitch is exactly "0" and
            // the stored URL is not empty; otherwise the ShareInfo URL wins.
            if (!"0".equals(urlSwitch) || TextUtils.isEmpty(imgUrl)) {
                imgUrl = shareInfo.imgUrl;
            }
        } else {
            // Otherwise, a non-empty stored imgUrl always takes priority over the ShareInfo URL.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = shareInfo.imgUrl;
            }
        }
        Glide.with(activity)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //自动计算大小
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        int options = 90;
                        // The size test uses whole kilobytes with integer division, so compression
                        // continues at 154,624 bytes (151 KB) and stops at 150 KB. Example: 400 KB
                        // at quality 100, then 180 KB at 90, then 140 KB at 80 stops. The quality
                        // runs 90, 80, …, 0, so at most ten re-encodes happen before options
                        // reaches -10.
                        while (bos.toByteArray().length / 1024 > 150 && options >= 0) {  //循环判断如果压缩后图片是否大于150kb,大于继续压缩
                            bos.reset();//重置bos即清空bos
                            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
                            resource.compress(Bitmap.CompressFormat.JPEG, options, bos);

                            options -= 10;//每次都减少10
                        }
                        //把压缩后的数据解码为Bitmap
                        ByteArrayInputStream isBm = new ByteArrayInputStream(bos.toByteArray());
                        // The bitmap shared is the decoded copy of the compressed bytes, not the
                        // Glide resource.
                        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
                        shareInfo.bitmap = bitmap;
                        UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Sharing still proceeds if the load fails, using whatever bitmap
                        // shareInfo already holds; sharePlatform uses the app icon when that
                        // bitmap is null.
                        UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
                    }
                });
    }
}
