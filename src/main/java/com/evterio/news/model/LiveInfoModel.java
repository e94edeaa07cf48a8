/*
 * Describes one live room as plain fields plus three nested beans: ViewSetBean for the view
 * settings, CommentConfigBean for the comment state and LivesBean for each stream in the room.
 * Every value is read and written through getter and setter pairs, and object fields stay null
 * until set.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One live room; type is stream, H5 or imgText.
 */
public class LiveInfoModel {
    private String _id;
    private String roomName;
    private String desc;
    /**
     * type is a free String, so callers compare its text; the class itself accepts any value.
     */
    private String type;
    private String h5url;
    private String listImg;
    /**
     * startTime and endTime are kept as raw strings; nothing here parses or orders them.
     */
    private String startTime;
    private String endTime;
    private String companyId;
    private String cuserId;
    private String cuserName;
    /**
     * viewCount is an int and reads 0 until set, unlike the nested beans and lists, which read
     * null.
     */
    private int viewCount;
    /**
     * viewSet and commentConfig may be null, so reading pvShow or state needs a null check first.
     */
    private ViewSetBean viewSet;
    private CommentConfigBean commentConfig;
    /**
     * menu holds plain strings in the order given; getMenu returns the stored list, not a copy.
     */
    private List<String> menu;
    /**
     * getLives returns the stored list too, so toggling selected on an entry changes this room's
     * state.
     */
    private List<LivesBean> lives;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    public CommentConfigBean getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfigBean commentConfig) {
        this.commentConfig = commentConfig;
    }

    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    public static class ViewSetBean {
        /**
         * pvShow and pvBase are strings, not numbers; any arithmetic on them needs a parse by the
         * caller.
         */
        private String pvShow;
        private String pvBase;

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }
    }

    public static class CommentConfigBean {
        /**
         * state is a free string; this class does not restrict it.
         */
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * One stream entry: a thumbnail, the stream address, a backUrl and a selected flag.
     */
    public static class LivesBean {
        private String thumbnail;
        private String stream;
        private String backUrl;
        /**
         * selected starts false; nothing in this class keeps just one entry of lives selected, so
         * the caller clears the others.
         */
        private boolean selected;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
