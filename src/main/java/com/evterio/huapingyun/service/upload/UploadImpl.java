/*
 * Uploads either one video or a list of images through UploadUtils, and reports progress and the
 * final result to the registered listeners. Images go one at a time from the head of files: each
 * reply removes the head and starts the next file, until the successful uploads reach MAX_UPLOAD.
 * All requests share one callback that branches on currentUploadSrcType. All state lives in fields
 * of the single instance, so calling upload() again before a batch finishes overwrites the batch
 * in progress.
 */
package com.evterio.huapingyun.service.upload;

import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.upload.UploadUtils;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadImpl implements IUpload
{
    private final static String TAG = UploadImpl.class.getSimpleName();
    private final static String VIDEO_CANCEL_TAG = "VIDEO_CANCEL_TAG";
    private final static String IMAGE_CANCEL_TAG = "IMAGE_CANCEL_TAG";
    /**
     * Receives onSuccess or onError for the whole batch; it may be null, and then no result is
     * delivered.
     */
    private UploadStatusListener uploadWf;
    private List<String> mUploadImageList;
    private List<String> mUploadVideoList;
    private UploadProgressListener progressWf;
    private SrcType currentUploadSrcType;
    private List<String> files;
    /**
     * Counts the files uploaded successfully in the current batch. It goes back to 0 when the
     * batch completes or an image URL is rejected, and it is passed to the progress listener.
     */
    private int uploadCount = 0;
    /**
     * Starts as the number of files and drops by one for each failed file, so a batch completes
     * when the successes equal the files that did not fail.
     */
    private int MAX_UPLOAD = 0;
    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely when the JVM first loads this
     * class.
     */
    private static class UploadImplHolder
    {
        public final static UploadImpl INSTANCE = new UploadImpl();
    }

    private DefaultHttpCallback defaultHttpCallback = new DefaultHttpCallback<String>() {

        @Override
        public void handleResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // The reply must carry a boolean "status" and a string "url". If either is
                // missing, a JSONException is thrown, caught below and treated as a failed file.
                if (obj.getBoolean("status")){
                    String uploadUrl = obj.getString("url");
                    // During a video upload the URL counts as the video result and is not
                    // taken from files.
                    if (currentUploadSrcType == SrcType.VIDEO){
                        mUploadVideoList.add(uploadUrl);
                    }else {
                        // Removes the finished image from the head of the list so that
                        // startUploadImg picks the next one.
                        files.remove(0);
                        // A URL that does not start with http ends the whole batch: onError fires
                        // and the remaining files are not uploaded.
                        if (!TextUtils.isEmpty(uploadUrl) && uploadUrl.startsWith("http")){
                            mUploadImageList.add(uploadUrl);
                        }else {//上传失败
                            uploadCount = 0;
                            if (cheachWeakReferenceNotNull(uploadWf)){
                                uploadWf.onError(currentUploadSrcType, "上传失败");
                            }
                            return;
                        }
                    }
                    uploadCount++;
                    // Example with 3 images: after the third success uploadCount is 3, which
                    // equals MAX_UPLOAD, so onSuccess receives all three URLs.
                    if (uploadCount == MAX_UPLOAD) {
                        if (cheachWeakReferenceNotNull(uploadWf)) {
                            if (currentUploadSrcType == SrcType.IMAGE) {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadImageList);
                            } else {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadVideoList);
                            }
                        }
                        uploadCount = 0;
                    }else {
                        startUploadImg();
                    }
                }else {
                    handleUploadError();
                }
            }catch (Exception e){
                handleUploadError();
                Log.e(TAG,"upload success, but response parser error!");
            }
        }
        @Override
        public void onResponseError(Throwable e) {
            handleUploadError();
            Log.e(TAG,"upload error, response error");
        }
    };

    private UploadImpl(){
    }


    public static UploadImpl getInstance()
    {
        return UploadImplHolder.INSTANCE;
    }

    @Override
    public void upload(SrcType type, List<String> files)
    {
        this.currentUploadSrcType = type;
        // A null list gives a target of 0.
        MAX_UPLOAD = files == null ? 0: files.size();
        if (type == SrcType.VIDEO){
            mUploadVideoList = new ArrayList<>();
            // Only the first path is uploaded as the video. An empty path makes uploadVideo return
            // without sending a request or calling back.
            uploadVideo(files != null && files.size() > 0 ? files.get(0) : "");
        }else {
            // The caller's list itself is kept and shrunk by remove(0) as uploads proceed, so the
            // caller's list changes too.
            this.files = files;
            mUploadImageList = new ArrayList<>();
            startUploadImg();
        }

    }


    @Override
    public void cancelUpload()
    {
        // Only requests under the video tag are cancelled; image uploads keep running.
        DefaultHttpManager.getInstance().canncel(VIDEO_CANCEL_TAG);
    }

    private void startUploadImg(){
        // With a null or empty list no request is sent and no listener is called.
        if (files != null && files.size() > 0) {
            uploadImages(files.get(0));
        }
    }

    @Override
    public void addUploadStatusListener(UploadStatusListener wf)
    {
        this.uploadWf = wf;
    }

    @Override
    public void addUploadProgressListener(UploadProgressListener wf)
    {
        this.progressWf = wf;
    }

    private void uploadImages(String file){
        UploadUtils.uploadFile(IMAGE_CANCEL_TAG, file, defaultHttpCallback, new ProgressCallback() {
            @Override
            public void transferred(long transferedBytes, long totalBytes) {
                if (progressWf != null) {
                    // The third argument is the number of files finished so far, which for images
                    // is the position of the file now uploading.
                    progressWf.onProgress(transferedBytes, totalBytes, uploadCount);
                }
            }
        });
    }

    /**
     * Example with 3 images where the second fails: MAX_UPLOAD drops to 2, that file is removed,
     * and uploadCount 1 is not 2, so the third file starts. Its success makes uploadCount 2, which
     * completes the batch with two URLs. If every file fails, MAX_UPLOAD reaches 0 and onError
     * fires.
     */
    private void handleUploadError() {
        MAX_UPLOAD--;
        if (currentUploadSrcType == SrcType.IMAGE && files != null && files.size() > 0) {
            files.remove(0);
        }
        // A failed single video takes MAX_UPLOAD from 1 to 0, so it always ends in onError when a
        // listener is set.
        if (MAX_UPLOAD == 0 && cheachWeakReferenceNotNull(uploadWf)) {
            uploadWf.onError(currentUploadSrcType, "上传失败");
        } else if (currentUploadSrcType == SrcType.IMAGE && MAX_UPLOAD > 0) {
            if (uploadCount == MAX_UPLOAD) {
                if (cheachWeakReferenceNotNull(uploadWf)) {
                    uploadWf.onSuccess(currentUploadSrcType, mUploadImageList);
                }
                uploadCount = 0;
            } else {
                startUploadImg();
            }
        }
    }

    private void uploadVideo(String path) {
        if (TextUtil.isEmpty(path)) return;
        UploadUtils.uploadFile(VIDEO_CANCEL_TAG, path, defaultHttpCallback, new ProgressCallback() {
            @Override
            public void transferred(long transferedBytes, long totalBytes) {
                if (progressWf != null) {
                    progressWf.onProgress(transferedBytes, totalBytes, uploadCount);
                }
            }
        });
    }

    /**
     * Only a null check on the listener reference.
     */
    private boolean cheachWeakReferenceNotNull(Object obj)
    {
        return obj != null;
    }
}
