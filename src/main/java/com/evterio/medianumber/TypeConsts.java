/*
 * Holds the integer list-type codes and the tab label strings for the media-number lists.
 */
package com.evterio.medianumber;

/**
 * 媒体号列表类型:1-全部，2-视频，3-媒体号
 */

public class TypeConsts {
    public static final int ALL_TYPE = 1;
    public static final int SHORT_VIDEO_TYPE = 2;
    public static final int MEDIA_NUM_TYPE = 3;

    /**
     * These labels are separate from the integer codes above; nothing here maps one to the other.
     */
    public static final String ALL = "全部";
    public static final String DYNAMIC = "动态";
    public static final String NEWS = "文章";
    public static final String VIDEO = "视频";
    public static final String PICSCOLL = "图集";
}
