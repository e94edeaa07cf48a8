// paging fields of a "docs" answer; subclasses add the results.
package com.evterio.base.business.model;

public class BaseDoc {
    /**
     * Counts from 1, as in the requests QueryCommentsUtils sends.
     */
    private int currentPage;
    private int totalRecord;
    /**
     * Shares its name with the key QueryCommentsUtils fills with pageSize, the number of comments
     * a page holds, not a page index.
     */
    private int pageNum;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
