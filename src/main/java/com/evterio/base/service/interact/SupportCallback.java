// results of like status, like, unlike; failed(true) for a failed like,
// failed(false) for a failed cancel.
package com.evterio.base.service.interact;

public interface SupportCallback {
    void supportStatus(boolean isSupport, int countNum);

    void addSupportSuccess(int countNum);

    void cancelSupportSuccess(int countNum);

    void failed(boolean isAdd);
}
