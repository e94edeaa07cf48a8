// EventBus event asking lists to reload; refresh 0 after a publish.
package com.evterio.base.business.event;

public class RefreshEvent {
    public int refresh;
}
