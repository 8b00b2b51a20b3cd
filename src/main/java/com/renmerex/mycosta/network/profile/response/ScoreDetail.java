/*
 * Holds the list of per-cruise CruiseDetail entries that Customer exposes through getScoreDetail.
 */
package com.renmerex.mycosta.network.profile.response;

import java.util.List;

public class ScoreDetail {

    private List<CruiseDetail> cruiseDetail;

    public List<CruiseDetail> getCruiseDetail() {
        return cruiseDetail;
    }

}
