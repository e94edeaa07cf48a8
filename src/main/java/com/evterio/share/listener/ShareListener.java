package com.evterio.share.listener;

import com.evterio.base.service.share.IShare;

/**
 * Outcome of one platform share, as UMengShareApi reports it to ShareManager.
 */
public interface ShareListener {
    void startShare(IShare.Platform platform);

    void onSuccess(IShare.Platform platform);

    void onError(IShare.Platform platform, Throwable t);

    void onCancel(IShare.Platform platform);
}
