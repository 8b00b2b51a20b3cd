/*
 * Stateless profile list entry drawn with the profile_history_title layout.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

public class ProfileHistoryTitle implements ProfileItem {

    @Override
    public int viewType() {
        return R.layout.profile_history_title;
    }

}
