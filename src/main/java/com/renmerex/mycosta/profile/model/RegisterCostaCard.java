/*
 * Stateless profile list entry drawn with the no_costa_club_container layout.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

public class RegisterCostaCard implements ProfileItem {

    @Override
    public int viewType() {
        return R.layout.no_costa_club_container;
    }
}
