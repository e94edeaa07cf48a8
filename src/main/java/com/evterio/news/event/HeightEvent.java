package com.evterio.news.event;

/**
 * Posted when the article page reports its height through the JS bridge.
 */
public class HeightEvent {
    public final int index;

    public HeightEvent(int index) {
        this.index = index;
    }
}
