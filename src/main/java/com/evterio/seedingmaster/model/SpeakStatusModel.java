package com.evterio.seedingmaster.model;

/**
 * The user's place in a circle: status 1 is a member, speakStatus 0 is muted.
 */
public class SpeakStatusModel {
    private int status;
    private int speakStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }
}
