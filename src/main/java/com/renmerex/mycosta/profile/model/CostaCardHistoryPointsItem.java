/*
 * Profile list entry that holds a points history list and a historical points string, and is drawn
 * with the costa_card_history_points layout.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

import java.util.List;

public class CostaCardHistoryPointsItem implements ProfileItem {
    private final List<PointHistoryGenericModelView> pointHistory;
    private final String historicalPoints;

    public CostaCardHistoryPointsItem(List<PointHistoryGenericModelView> pointHistory, String historicalPoints) {
        this.pointHistory = pointHistory;
        this.historicalPoints = historicalPoints;

    }

    /**
     * The layout resource id doubles as the view type.
     */
    @Override
    public int viewType() {
        return R.layout.costa_card_history_points;
    }

}
