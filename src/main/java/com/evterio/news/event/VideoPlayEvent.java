package com.evterio.news.event;

/**
 * Asks the live detail player to play another video: its cover and its address.
 */
public class VideoPlayEvent {
    public String imgUrl;
    public String videoPath;
}
