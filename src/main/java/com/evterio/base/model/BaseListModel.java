// A list server answer: {"code":0,"data":[...]}.
package com.evterio.base.model;

import java.util.List;

/**
 * Like BaseBodyDataModel, but data is a list of T and there is no message field.
 */
public class BaseListModel<T> {
    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null, not an empty list, until data is set.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
