/*
 * Uploads one local file through the shared DefaultHttpManager. The request parameters carry
 * company id, app code, the current user id and the file name. The caller's completion and
 * progress callbacks are passed through unchanged.
 */
package com.evterio.base.upload;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadUtils {

    public static void uploadFile(String uploadUrl, String filePath, DefaultHttpCallback httpCallback, ProgressCallback progressCallback) {
        File file = new File(filePath);
        // The manager receives this fixed OnAirConsts URL alongside the caller's upload URL.
        String url = OnAirConsts.DOWNLOAD_URL;
        Map<String, String> params = new HashMap<>();
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("appCode", OnAirConsts.FABU_CODE);
        params.put("userId", IService.getService(IUserData.class).getUserId());
        // Only the name goes into the parameters; the full path is passed to the manager
        // separately.
        params.put("fileName", file.getName());
        Logger.e("===upload","params："+params.toString());
        DefaultHttpManager.getInstance().uploadFile(uploadUrl, url, params, filePath, httpCallback, progressCallback);
    }
}
