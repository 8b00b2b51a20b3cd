/*
 * Year separator row in the points history; it uses the separator layout and holds only the year.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

import java.util.Date;
import java.util.List;

public class PointHistorySeparatorModelView extends PointHistoryGenericModelView {
    private final int year;

    public PointHistorySeparatorModelView(int year) {

        setType(TYPE_SEPARATOR);
        this.year = year;
    }

    @Override
    public int getYear() {
        return year;
    }

    /**
     * The item accessors return null here, so callers should check the view type before reading
     * them.
     */
    @Override
    public Date getDate() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public List<PointInfoItem> getPointInfoItems() {
        return null;
    }
}
