// EventBus event posted after a like; add is 1 for a new like.
package com.evterio.base.business.event;

public class AddLikeEvent {
    public int add;
}
