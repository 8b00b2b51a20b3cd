/*
 * Footer entry of the points history that carries the historical points text, drawn with the
 * history_footer layout.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

public class HistoryFooterTitle implements ProfileItem{
    public final String historicalPoints;

    public HistoryFooterTitle(String historicalPoints) {
        this.historicalPoints = historicalPoints;
    }

    @Override
    public int viewType() {
        return R.layout.history_footer;
    }
}
