/*
 * Holds one ranking row for both ranking types. Name and thumbnail are strings, and the two int
 * scores stay 0 when the answer leaves them out.
 */
package com.evterio.newtimes_center.page.model;

/**
 * One row of a ranking: a volunteer (activityScore) or a team (score).
 */
public class IntegralInfo {
    private String name;
    private String thumbnail;
    private int score;
    private int activityScore;
    /**
     * The kind of id that WishTeamDetailsActivity.launch takes to open a team's page.
     */
    private String teamId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(int activityScore) {
        this.activityScore = activityScore;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
