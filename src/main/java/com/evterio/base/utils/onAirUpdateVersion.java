// the update check: asks the server for the newest version of this app and, when it is newer
// than the installed one, offers its download. A check the user asked for also tells when the
// app is up to date or the check failed.
package com.evterio.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.update.DownloadApk;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the activity that gives the installed version and hosts the offer dialog. One instance can
 * run several checks.
 */
public class onAirUpdateVersion {
    private final Activity activity;

    public onAirUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * byUser only decides whether the up-to-date and failure toasts are shown. A newer version is
     * offered either way.
     */
    public void CheckUpdateVersion(final boolean byUser) {
        String url = OnAirConsts.publicUrl() + "api/xy/app/v1/checkVersion" + OnAirConsts.appCode();
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<JSONObject>() {
            @Override
            public void handleResponse(JSONObject response) {
                // A null body or any code other than 0 goes through the same path as a network
                // error. So only a check the user asked for tells about it.
                if (response == null || response.getIntValue("code") != 0) {
                    onResponseError(null);
                    return;
                }
                JSONObject latest = response.getJSONObject("data");
                // Only the integer versionCode is compared. For example, server 42 against
                // installed 41 offers the download, and 41 against 41 does not. A missing field
                // reads as 0 through getIntValue.
                if (latest != null && latest.getIntValue("versionCode") > installedVersionCode()) {
                    offerDownload(latest);
                } else if (byUser) {
                    ToastUtils.show("当前已是最新版本");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (byUser) {
                    ToastUtils.show("检查更新失败，请稍后重试");
                }
            }
        });
    }

    /**
     * If the package lookup fails, this returns 0, so any positive code from the server is
     * offered.
     */
    private int installedVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void offerDownload(final JSONObject latest) {
        // A finishing activity cannot show a dialog, so the offer is dropped without notice. This
        // covers a response that arrives after the screen has closed.
        if (activity.isFinishing()) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage("发现新版本 " + latest.getString("versionName") + "\n" + latest.getString("content"));
        dialog.setLeftButtonText("以后再说");
        dialog.setRightButtonText("立即更新");
        dialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the download is queued. The installer opens only if the
                // screen has registered DownloadApk's completion receiver.
                dialog.dismiss();
                DownloadApk.downloadApk(activity, latest.getString("downloadUrl"),
                        OnAirConsts.APP_NAME + " " + latest.getString("versionName"));
                ToastUtils.show("开始下载新版本");
            }
        });
        dialog.show();
    }
}
