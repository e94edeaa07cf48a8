package com.evterio.news.event;

/**
 * Posted by the channel editor: the channel list as JSON, whether it was changed, and the channel
 * picked (-1 for none).
 */
public class ChannelChangeEvent {
    public String data;
    public boolean changed;
    public int position = -1;
}
