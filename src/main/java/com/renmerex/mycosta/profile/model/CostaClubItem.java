/*
 * Immutable profile list entry that carries the club category, points and card number, drawn with
 * the costa_club_detail_container layout.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

public class CostaClubItem implements ProfileItem {
    public final String category;
    public final int points;
    public final String cardNumber;

    public CostaClubItem(String category, int points, String cardNumber) {
        this.category = category;
        this.points = points;
        this.cardNumber = cardNumber;
    }

    /**
     * Returns the layout id as the view type.
     */
    @Override
    public int viewType() {
        return R.layout.costa_club_detail_container;
    }
}
