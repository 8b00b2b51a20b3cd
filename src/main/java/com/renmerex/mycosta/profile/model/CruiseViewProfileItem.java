/*
 * Profile list entry that groups all cruise page models under one cruise_view_container layout.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

import java.util.List;

public class CruiseViewProfileItem implements ProfileItem {

    /**
     * Holds the list reference that was passed in.
     */
    public final List<CruiseItemModelView> cruiseItemModelViewList;

    public CruiseViewProfileItem(List<CruiseItemModelView> cruiseItemModelViewList) {
        this.cruiseItemModelViewList = cruiseItemModelViewList;
    }

    @Override
    public int viewType() {
        return R.layout.cruise_view_container;
    }
}
