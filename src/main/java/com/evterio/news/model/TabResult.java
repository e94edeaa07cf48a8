/*
 * Carries a status code and a channel list; ChannelControlActivity reads it both from its launch
 * extra and from the column request, where only code 0 with a list present is used.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;

import java.util.ArrayList;

/**
 * The tab (channel) list: {"code":0,"data":[channel, ...]}.
 */
public class TabResult {
    private int code;
    private ArrayList<ChannelItem> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<ChannelItem> getData() {
        return data;
    }

    public void setData(ArrayList<ChannelItem> data) {
        this.data = data;
    }
}
