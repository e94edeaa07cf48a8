/*
 * Adds a results list of BoardInfo records to what BaseDoc holds; results stays null until
 * setResults is called.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

/**
 * 防疫知识列表 和 紧急防疫告示列表 结构不一样
 */
public class BoardListModel extends BaseDoc {

    private List<BoardInfo> results;

    public List<BoardInfo> getResults() {
        return results;
    }

    public void setResults(List<BoardInfo> results) {
        this.results = results;
    }


}
