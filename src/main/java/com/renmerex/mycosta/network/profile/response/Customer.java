/*
 * Loyalty data for one customer: names, category, dates and scores. A nested ScoreDetail carries
 * the per-cruise scores, and a list carries other score entries. Most date and score fields are
 * strings, while totalOtherScore, totalScore and nextLevelScore are ints, so callers parse the
 * string ones themselves.
 */
package com.renmerex.mycosta.network.profile.response;

import java.util.List;

public class Customer {

    private String historicalScore;

    private String firstName;

    private String lastName;

    private String category;

    private String releaseDate;

    private String inactiveDate;

    private String expiringDate;

    private String expiringScore;

    private String honoraryFlag;

    private ScoreDetail scoreDetail;

    private int totalOtherScore;

    /**
     * The int totals default to 0 when not populated, so a real 0 cannot be told apart from an
     * absent value.
     */
    private int totalScore;

    private int nextLevelScore;

    /**
     * The list is not initialised here, so it is null unless populated; check it before iterating.
     */
    private List<OtherScoreDetail> otherScoreDetails;

    private String oldLoyaltyTotScore;

    public String getHistoricalScore() {
        return historicalScore;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCategory() {
        return category;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getInactiveDate() {
        return inactiveDate;
    }

    public String getExpiringDate() {
        return expiringDate;
    }

    public String getExpiringScore() {
        return expiringScore;
    }

    public String getHonoraryFlag() {
        return honoraryFlag;
    }

    public ScoreDetail getScoreDetail() {
        return scoreDetail;
    }

    public int getTotalOtherScore() {
        return totalOtherScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getNextLevelScore() {
        return nextLevelScore;
    }

    public List<OtherScoreDetail> getOtherScoreDetails() {
        return otherScoreDetails;
    }

    public String getOldLoyaltyTotScore() {
        return oldLoyaltyTotScore;
    }
}
