/*
 * Read-only record of one cruise's score data: ids, ship description, start date, separate cruise,
 * onboard and flight scores with a total, and the score dates.
 */
package com.renmerex.mycosta.network.profile.response;

public class CruiseDetail {
    private String cruiseId;

    private String shipId;

    private String shipDSC;

    /**
     * The dates are boxed Long, so they can be null when absent, and unboxing them without a check
     * would throw.
     */
    private Long startDate;

    private int cruiseScore;

    private int onboardScore;

    private int flightScore;

    /**
     * totalScore is read as delivered; nothing here sums the three component scores.
     */
    private int totalScore;

    private Long scoreAssDate;

    private Long scoreExpiredDate;

    public String getCruiseId() {
        return cruiseId;
    }

    public String getShipId() {
        return shipId;
    }

    public String getShipDSC() {
        return shipDSC;
    }

    public Long getStartDate() {
        return startDate;
    }

    public int getCruiseScore() {
        return cruiseScore;
    }

    public int getOnboardScore() {
        return onboardScore;
    }

    public int getFlightScore() {
        return flightScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public Long getScoreAssDate() {
        return scoreAssDate;
    }

    public Long getScoreExpiredDate() {
        return scoreExpiredDate;
    }

}
