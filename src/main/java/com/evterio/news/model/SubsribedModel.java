/*
 * Wraps the column list as an ArrayList of ChannelItem; the getter returns the held list itself,
 * or null when never set.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;
import java.util.ArrayList;

/**
 * The subscribed columns, appended to the channel tabs.
 */
public class SubsribedModel {
    private ArrayList<ChannelItem> columnList;

    public ArrayList<ChannelItem> getColumnList() {
        return columnList;
    }

    public void setColumnList(ArrayList<ChannelItem> columnList) {
        this.columnList = columnList;
    }
}
