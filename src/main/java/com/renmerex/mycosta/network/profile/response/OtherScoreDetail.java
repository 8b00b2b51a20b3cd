/*
 * One extra score entry: an int amount, an assignment date as a primitive long, and an expiry date
 * kept as a string.
 */
package com.renmerex.mycosta.network.profile.response;

public class OtherScoreDetail {

    private int otherScore;

    private long scoreAssDate;

    private String scoreExpiredDate;

    public int getOtherScore() {
        return otherScore;
    }

    public long getScoreAssDate() {
        return scoreAssDate;
    }

    public String getScoreExpiredDate() {
        return scoreExpiredDate;
    }

}
