/*
 * Runs publish jobs for comments, posts, dynamics, feedback and UGC entries: startPublish stores
 * the PublishInfo, uploads its video or images through the IUpload service if it has any, and then
 * posts a JSON body to the endpoint chosen by the info. Upload results arrive through a status
 * listener: onSuccess builds the request with the returned file ids, and onError restarts the job
 * until three attempts have been made. Most requests end in publishComplete, which tells the
 * ProgressListener, posts a RefreshEvent and resets retryCount, isPublishing and fileUrls;
 * feedback resets these itself and only shows a toast. cancelPublish cancels the upload and drops
 * the listener and current info, so a late upload success sends nothing.
 */
package com.evterio.huapingyun.service.publish;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.network.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 提供上传功能
 */
public class PublishImpl implements IPublish {
    public static final String CANCEL_SIGN = "publish_sign";
    /**
     * 全局控制是否显示顶部上传消息
     */
    public static final Boolean SHOW_TOP_MESSAGE = true;
    /**
     * 上传进度监听
     */
    private ProgressListener listener;
    /**
     * 重试次数
     */
    private int retryCount = 0;
    /**
     * 上传状态
     */
    private boolean isPublishing = false;
    /**
     * 当前发布信息
     */
    private PublishInfo currentPublishInfo;
    /**
     * 总资源列表
     */
    private List<String> fileUrls = new ArrayList<>();

    /**
     * Image count reported with each progress update; it stays 1 until the first startPublish
     * copies getImgSize from the info.
     */
    private int imageSize = 1;

    /**
     * Returns the instance held by PublishImplHolder, which the JVM builds on first use of that
     * class, so every caller of getInstance shares the fields below.
     */
    public static PublishImpl getInstance() {
        return PublishImplHolder.INSTANCE;
    }

    /**
     * IPublish 实现
     */
    @Override
    public void startPublish(PublishInfo publishInfo) {
        // Counted first so retries can be tracked: the first call makes it 1, each retry from
        // onError adds one, and publishComplete and cancelPublish set it back to 0.
        ++retryCount;
        currentPublishInfo = publishInfo;
        // Stored before the branch so getPublishType reports the new job's type while its upload
        // is still running.
        publishType = currentPublishInfo.getType();
        imageSize = currentPublishInfo.getImgSize();
        // A new status listener is registered on every call, retries included, and its callbacks
        // read this instance's fields as they are when the upload reports back.
        addUploadListener();
        //发送开始上传的消息
        if (SHOW_TOP_MESSAGE) {
            // SHOW_TOP_MESSAGE is a constant true, so the SHOW_PROGRESS_TOP preference is set to
            // true on every start; nothing in this class sets it back.
            SpManager.getInstance().set("SHOW_PROGRESS_TOP", true);
        }
        if (publishInfo.getType() == PublishInfo.PublishType.VIDEO) {
            isPublishing = true;
            // The video branch appends the cover image url rather than replacing the list;
            // publishComplete, onError and createFeedback empty the list again.
            fileUrls.add(publishInfo.getImgUrl());
            uploadVideo(publishInfo.getVideoLocalPath());
        } else if (publishInfo.getType() == PublishInfo.PublishType.IMAGES) {
            isPublishing = true;
            // The image branch takes a copy of the source list, so progress callbacks report this
            // copy, and clearing it leaves the caller's list untouched.
            fileUrls = new ArrayList<>(publishInfo.getSource());
            uploadImages(fileUrls);
        } else {
            // Without media nothing is uploaded and isPublishing stays false; the request is sent
            // at once with null ids and is chosen as in the listener's onSuccess, where a
            // non-empty src goes to publishUGC and otherwise the publish type number picks the
            // endpoint.
            if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {
                publishUGC(null);
            } else {
                // This local shadows the publishType field; a value other than 1 to 4 sends no
                // request and never reaches publishComplete.
                int publishType = publishInfo.getPublishType();
                if (publishType == 1) { //评论
                    createCommentByApp(null);
                } else if (publishType == 2) { //发帖
                    createNoteByApp(null);
                } else if (publishType == 3) { //动态
                    createDynamic(null);
                } else if (publishType == 4) { //反馈
                    createFeedback(null);
                }
            }
        }
    }

    /**
     * Feedback body: tag, thumbnail path, name, description and phone, plus an images array copied
     * from the uploaded file ids when there are any.
     */
    private void createFeedback(List<String> fileIds){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", currentPublishInfo.getFeedbackTag());
        jsonObject.put("thumbnail", currentPublishInfo.getImgPath());
        jsonObject.put("cuserName", currentPublishInfo.getTitle());
        jsonObject.put("desc", currentPublishInfo.getContent());
        jsonObject.put("phone", currentPublishInfo.getFeedbackPhone());
        if (fileIds != null && fileIds.size() > 0) {
            List<String> images = new ArrayList<>();
            for (String fileId : fileIds) {
                images.add(fileId);
            }
            jsonObject.put("images", images);
        }
        // State is reset here, before the request, because the callbacks below never call
        // publishComplete; a feedback job therefore neither calls listener.complete nor posts a
        // RefreshEvent, and only a toast reports the result.
        retryCount = 0;
        isPublishing = false;
        fileUrls.clear();
        String url = Api.createFeedBack();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                    ToastUtils.show("反馈成功");
             }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show("反馈失败");
            }
        });
    }

    /**
     * Dynamic body for the circle given by getId; media go out as a list of objects that each hold
     * one url, under videos for a video job and under images otherwise.
     */
    private void createDynamic(List<String> fileIds) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", currentPublishInfo.getId());
        if(TextUtils.isEmpty(currentPublishInfo.getContent())){
            jsonObject.put("srcontent", "");
        }else{
            jsonObject.put("srcontent", currentPublishInfo.getContent());
        }
        jsonObject.put("isCache", currentPublishInfo.getIsCache());
        // The title is the HTML content cut to 20 characters, so 25 characters give the first 20;
        // a null or empty value becomes an empty string.
        String title = currentPublishInfo.getContentHtml();
        if(TextUtils.isEmpty(title)){
            title = "";
        }else if(title.length() > 20){
            title = title.substring(0,20);
        }
        jsonObject.put("title", title);
        jsonObject.put("src", OnAirConsts.APP_NAME);
        if (fileIds != null && fileIds.size() > 0) {
            if(currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO){
                List<JSONObject> objects = new ArrayList<>();
                for (String fileId : fileIds) {
                    JSONObject object = new JSONObject();
                    object.put("url", fileId);
                    objects.add(object);
                }
                jsonObject.put("videos", objects);
            }else{
                List<JSONObject> objects = new ArrayList<>();
                for (String fileId : fileIds) {
                    JSONObject object = new JSONObject();
                    object.put("url", fileId);
                    objects.add(object);
                }
                jsonObject.put("images", objects);
            }
        }
        String url = Api.createActions(currentPublishInfo.getCompanyId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject1 = JSON.parseObject(s);
                    int code = jsonObject1.getInteger("code");
                    if (code == 0) {
                        JSONObject dataJo = jsonObject1.getJSONObject("data");
                        // The server may leave out isRelease, which then counts as released; only
                        // the exact value no shows the pending-review toast.
                        String isRelease = "yes";
                        if (dataJo.containsKey("isRelease")) {
                            isRelease = dataJo.getString("isRelease");
                        }
                        if ("no".equals(isRelease)) {
                            ToastUtils.show("发布成功,后台正在审核...");
                        } else {
                            ToastUtils.show("发布成功");
                        }
                        publishComplete(true);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * 发帖
     */
    private void createNoteByApp(List<String> fileIds) {
        // Post body for the label given by getId; unlike createDynamic, the file ids are sent as a
        // plain string array.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("labelId", currentPublishInfo.getId());
        if(TextUtils.isEmpty(currentPublishInfo.getContent())){
            jsonObject.put("content", "");
        }else{
            jsonObject.put("content", currentPublishInfo.getContent());
        }
        jsonObject.put("isCache", currentPublishInfo.getIsCache());
        // others carries the module's pinyin name as anchorPostType.
        JSONObject jsonOthers = new JSONObject();
        jsonOthers.put("anchorPostType", currentPublishInfo.getModuleNamePinyin());
        jsonObject.put("others", jsonOthers);

        if (fileIds != null && fileIds.size() > 0) {
            if(currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO){
                jsonObject.put("videos", fileIds);
            }else {
                jsonObject.put("images", fileIds);
            }
        }
        String url = Api.createAppPost();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject1 = JSON.parseObject(s);
                    int code = jsonObject1.getInteger("code");
                    if (code == 0) {
                        // The toast is chosen from the local isCache value, not from the response;
                        // the null check covers a cancelPublish that cleared the info before the
                        // response arrived.
                        if(currentPublishInfo != null && "yes".equals(currentPublishInfo.getIsCache())){
                            ToastUtils.show("发帖成功");
                        }else{
                            ToastUtils.show("发帖成功,后台正在审核...");
                        }
                        publishComplete(true);
                    }else if(code == 10103){
                        ToastUtils.show("您输入的内容涉及敏感词");
                        publishComplete(false);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * 发布评论
     */
    private void createCommentByApp(List<String> fileIds) {
        // Comment body: the same id fills sid, pid and beCommentedId, and the same comment type
        // fills stype and ptype; the commenter's id, name and avatar come from the IUserData
        // service.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userType", "fans");
        jsonObject.put("sid", currentPublishInfo.getId());
        jsonObject.put("stype", currentPublishInfo.getCommentType());
        jsonObject.put("pid", currentPublishInfo.getId());
        jsonObject.put("ptype", currentPublishInfo.getCommentType());
        jsonObject.put("beCommentedId", currentPublishInfo.getId());
        jsonObject.put("beCommentedName", "");
        jsonObject.put("content", currentPublishInfo.getContent());
        // Image ids are attached only when an upload produced at least one.
        if (fileIds != null && fileIds.size() > 0) {
            jsonObject.put("images", fileIds);
        }
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        jsonObject.put("commentType", "post");
        String url = CommonApi.createCommentByApp(currentPublishInfo.getCompanyId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject1 = JSON.parseObject(s);
                    int code = jsonObject1.getInteger("code");
                    if (code == 0) {
                        JSONObject dataJsonObject = jsonObject1.getJSONObject("data");
                        // Here the default is no, the reverse of createDynamic: without a
                        // publishStatus field the under-review toast is shown, and only yes shows
                        // the plain success toast.
                        String publishStatus = "no";
                        if (dataJsonObject.containsKey("publishStatus")) {
                            publishStatus = dataJsonObject.getString("publishStatus");
                        }
                        if ("yes".equals(publishStatus)) {
                            ToastUtils.show("评论成功");
                        } else {
                            ToastUtils.show("评论成功，正在审核中...");
                        }

                        publishComplete(true);
                    } else if (code == 10103) {
                        ToastUtils.show("您输入的内容涉及敏感词");
                        publishComplete(false);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * Type of the most recent job, set by startPublish; neither publishComplete nor cancelPublish
     * clears it.
     */
    private PublishInfo.PublishType publishType;

    @Override
    public PublishInfo.PublishType getPublishType() {
        return publishType;
    }

    /**
     * Registers a status listener with the upload service: onSuccess continues the job with the
     * uploaded ids, and onError retries, gives up after the third attempt or reports a cancel.
     */
    private void addUploadListener() {
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> fileIds) {
                // cancelPublish sets currentPublishInfo to null, so an upload that finishes after
                // a cancel sends no request.
                if (currentPublishInfo == null) {
                    return;
                }
                // uploadSuccess(true) is reported before the publish request, whose own result
                // comes later through complete.
                if (isListenerNotNull(listener))
                    listener.uploadSuccess(true);
                if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {
                    //如果是发布ugc
                    publishUGC(fileIds);
                } else {//基于平台的发布
                    int publishType = currentPublishInfo.getPublishType();
                    if (publishType == 1) { //评论
                        createCommentByApp(fileIds);
                    } else if (publishType == 2) { //发帖
                        createNoteByApp(fileIds);
                    } else if (publishType == 3) { //动态
                        createDynamic(fileIds);
                    } else if (publishType == 4 ) { //反馈
                        createFeedback(fileIds);
                    }
                }
            }

            @Override
            public void onError(IUpload.SrcType srcType, String msg) {
                // Clearing here matters for the video branch, which appends the cover url on each
                // start; without it a retry would add the same url again.
                if (fileUrls != null) {
                    fileUrls.clear();
                }
                // isPublishing is false after cancelPublish or publishComplete, so an error at
                // that point is read as a cancel and no retry is made.
                if (isPublishing) {
                    // For example, start makes retryCount 1, the first error restarts with 2, the
                    // second restarts with 3, and the third error lands here, so an upload is
                    // tried at most three times.
                    if (retryCount == 3) {
                        ToastUtils.show("上传失败！");
                        retryCount = 0;
                        if (isListenerNotNull(listener))
                            listener.uploadSuccess(false);
                        publishComplete(false);
                    } else {
                        // The retry reuses the same info, so startPublish reads its type again and
                        // uploads the same files again.
                        startPublish(currentPublishInfo);
                    }
                } else {
                    ToastUtils.show("取消上传！");
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImages(List<String> path) {
        // A new progress listener is added for each upload, just as a status listener is added for
        // each start.
        IService.getService(IUpload.class).addUploadProgressListener(new IUpload.UploadProgressListener() {
            @Override
            public void onProgress(long progress, long max, int type) {
                if (isListenerNotNull(listener)) {
                    // Without a network, each progress tick reports uploadSuccess(false), yet the
                    // progress value is still passed on.
                    if (!NetUtils.isNetworkAvailable()) {
                        listener.uploadSuccess(false);
                    }
                    // The percent is progress*100/max in truncated long arithmetic, so 30 of 120
                    // gives 25, and a max of 0 throws ArithmeticException; images pass the
                    // upload's type through, while the video path always passes 0.
                    listener.updateProgress((int) (progress * 100 / max), type, fileUrls, imageSize);
                }
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, path);
    }

    /**
     * 上传视频
     */
    private void uploadVideo(String path) {
        // file stays null only when path is empty, and in that case the || below returns before
        // file.exists() is called.
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        // A missing file shows a toast and ends the job; no upload starts and no progress listener
        // is added.
        if (TextUtils.isEmpty(path) || !file.exists()) {
            ToastUtils.show("文件不存在");
            publishComplete(false);
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(path);
        IService.getService(IUpload.class).addUploadProgressListener(new IUpload.UploadProgressListener() {
            @Override
            public void onProgress(long progress, long max, int type) {
                if (isListenerNotNull(listener)) {
                    if (!NetUtils.isNetworkAvailable()) {
                        listener.uploadSuccess(false);
                    }
                    listener.updateProgress((int) (progress * 100 / max), 0, fileUrls, imageSize);
                }
            }
        });
        // The video upload gets a one-element list holding the local path.
        IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, list);
    }

    /**
     * 请求HTTP
     *
     * @param fileIds 文件ID
     */
    private void publishUGC(List<String> fileIds) {
        // UGC body: title, src, medias with the uploaded ids (an empty list when there are none)
        // and fansId, plus a cDetail object holding the HTML content, the user's name, avatar and
        // id, the location and src again.
        JSONObject jsonObject = new JSONObject();
        JSONObject ugcDetail = new JSONObject();
        List<String> images = new ArrayList<>();
        if (fileIds != null && fileIds.size() > 0) {
            for (int i = 0; i < fileIds.size(); i++) {
                images.add(fileIds.get(i));
            }
        }
        // The title is contentHtml cut to 20 characters when it is longer; unlike createDynamic, a
        // null value stays null.
        String title = currentPublishInfo.getContentHtml();
        if (!TextUtils.isEmpty(currentPublishInfo.getContentHtml()) && currentPublishInfo.getContentHtml().length() > 20) {
            title = currentPublishInfo.getContentHtml().substring(0, 20);
        }
        jsonObject.put("title", title);
        jsonObject.put("src", currentPublishInfo.getSrc());
        jsonObject.put("medias", images);
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        ugcDetail.put("contentHtml", currentPublishInfo.getContentHtml());
        ugcDetail.put("ugc_name", IService.getService(IUserData.class).getNickName());
        ugcDetail.put("ugc_headimgurl", IService.getService(IUserData.class).getUserHead());
        ugcDetail.put("ugc_userId", IService.getService(IUserData.class).getUserId());
        ugcDetail.put("ugc_location", currentPublishInfo.getLocationAddress());
        ugcDetail.put("source", currentPublishInfo.getSrc());
        jsonObject.put("cDetail", ugcDetail);
        // The catalogue URL depends on the info's page type.
        String url = Api.getCreateCatalogue(currentPublishInfo.getPageType());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (jsonObject.getInteger("code") == 0) {
                        ToastUtils.show("发布成功, 稍后可见！！");
                        publishComplete(true);
                    }else{
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("yzp", String.valueOf(e.getMessage()));
                e.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * Shared ending for failed uploads, a missing video file and every request except feedback:
     * the listener hears the result, a RefreshEvent with refresh 0 goes to the default EventBus,
     * and the job state is reset so isPublishing reports false; currentPublishInfo is kept.
     */
    private void publishComplete(boolean isSuccess) {
        if (isListenerNotNull(listener)) {
            listener.complete(isSuccess);
        }
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.refresh = 0;
        EventBus.getDefault().post(refreshEvent);
        retryCount = 0;
        isPublishing = false;
        fileUrls.clear();
    }

    @Override
    public boolean isPublishing() {
        return isPublishing;
    }

    /**
     * Calls complete(false) while the listener is still set, then cancels the upload and clears
     * the listener, the current info, isPublishing and retryCount; fileUrls is left as it is.
     */
    @Override
    public void cancelPublish() {
        if (isListenerNotNull(listener)) {
            listener.complete(false);
        }
        IService.getService(IUpload.class).cancelUpload();
        listener = null;
        currentPublishInfo = null;
        isPublishing = false;
        retryCount = 0;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.listener = progressListener;
    }

    /**
     * Only a null check; callers pass the listener field, which cancelPublish can set to null
     * between callbacks.
     */
    private boolean isListenerNotNull(ProgressListener listener) {
        return listener != null;
    }

    /**
     * Holder class loaded on the first getInstance call, which is when INSTANCE is built.
     */
    private static class PublishImplHolder {
        public static final PublishImpl INSTANCE = new PublishImpl();
    }

}
