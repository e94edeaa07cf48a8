/*
 * Plain bean of strings and ints, one per module, read and written through getter and setter
 * pairs.
 */
package com.evterio.news.model;

/**
 * One module of a channel page: its id, kind (type), data source (src) and the page to ask next (pNo).
 */
public class ListConfigModel {
    private String _id;
    private String type;
    private String src;
    /**
     * moduleName is a free string kept alongside _id; neither is checked.
     */
    private String moduleName;
    /**
     * pNo and position are ints, so they read 0 until set; nothing here advances pNo, so the
     * caller sets the next page itself.
     */
    private int pNo;
    private int position;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getpNo() {
        return pNo;
    }

    public void setpNo(int pNo) {
        this.pNo = pNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
