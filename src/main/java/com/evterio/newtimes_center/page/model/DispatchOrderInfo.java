/*
 * Carries one order as four strings filled from the order list answer; MyOrderAdapter copies each
 * one into its own row view without change.
 */
package com.evterio.newtimes_center.page.model;

/**
 * One service order the user placed with the centre, and how far it has got.
 */
public class DispatchOrderInfo {
    private String title;
    private String content;
    /**
     * Shown as sent, so the server's wording of the state is what the user reads.
     */
    private String status;
    private String ctime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
