/*
 * Base of the points history rows. Each subclass picks one of the layout ids below through
 * setType, and viewType returns it, so an adapter can choose the row layout straight from the
 * item. Item rows supply a date, a name and point info, while separator rows supply a year.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.R;

import java.util.Date;
import java.util.List;

public abstract class PointHistoryGenericModelView implements ProfileItem {

    public static final int TYPE_ITEM_CRUISE = R.layout.point_history_cruise_item;
    public static final int TYPE_ITEM_OTHER = R.layout.point_history_other_item;
    public static final int TYPE_ITEM_EXPIRED = R.layout.point_history_expired_item;
    /**
     * Package-private; here only the separator subclass uses it.
     */
    static final int TYPE_SEPARATOR = R.layout.point_history_separator_item;

    /**
     * Stays 0 until a subclass calls setType.
     */
    private int type;

    private int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    @Override
    public int viewType() {
        return getType();
    }

    public abstract Date getDate();

    public abstract String getName();

    public abstract List<PointInfoItem> getPointInfoItems();

    public abstract int getYear();
}
