// result of a page-view request.
package com.evterio.base.service.interact;

public interface PvCallback {
    void onSuccess(int pv);

    void onError(String msg);
}
