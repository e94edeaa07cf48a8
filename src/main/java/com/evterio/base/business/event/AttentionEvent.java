// EventBus event posted when the follow state of a user changes;
// status is "yes" or "no".
package com.evterio.base.business.event;

public class AttentionEvent {
    public String userId;
    public String status;
}
