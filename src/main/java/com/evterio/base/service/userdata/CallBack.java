// receives the speak status of the current user.
package com.evterio.base.service.userdata;

public interface CallBack {
    void status(boolean result);
}
