/*
 * Callback contract for publish progress: per-file counts with a limit reason, completion, and
 * upload outcome.
 */
package com.evterio.base.service.publish;

import java.util.List;

public interface ProgressListener {
    public void updateProgress(int total, int current, List<String> fileldList,int limitReason);
    public void complete(boolean isSuccess);
    public void uploadSuccess(boolean isSuccess);


}
