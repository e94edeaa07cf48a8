/*
 * Contract for uploading a list of local file paths of one SrcType. Status listeners receive file
 * ids on success or a message on error, and progress listeners receive current, total and progress
 * values. cancelUpload cancels the upload.
 */
package com.evterio.base.service.upload;

import java.util.List;

public interface IUpload {

    enum SrcType {
        IMAGE, VIDEO, OTHER
    }

    /*
    上传本地的图片和视频
    @params srcList 本地文件路径
     */
    void upload(SrcType type, List<String> srcList);

    void cancelUpload();

    interface UploadStatusListener {
        void onSuccess(SrcType type, List<String> fileIdList);

        void onError(SrcType type, String msg);
    }

    void addUploadStatusListener(UploadStatusListener listener);

    interface UploadProgressListener {
        void onProgress(long current, long total, int progress);
    }

    void addUploadProgressListener(UploadProgressListener listener);
}
