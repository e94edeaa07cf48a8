// upload progress of DefaultHttpManager.uploadFile, on the main thread.
package com.evterio.base.http.retrofit.defaultimp;

public interface ProgressCallback {
    void transferred(long transferedBytes, long totalBytes);
}
