package com.evterio.seedingmaster.model;

/**
 * Event posted when a circle's details page closes: the circle and whether the user is out of it.
 */
public class CircleDataUtils {
    private String circleId;
    private boolean exitCircle;

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setExitCircle(boolean exitCircle) {
        this.exitCircle = exitCircle;
    }
}
