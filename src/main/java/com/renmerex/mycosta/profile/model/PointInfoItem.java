/*
 * Each constructor sets one kind of cell and leaves the other field at its default, so a date cell
 * reports 0 points and a points cell a null date.
 */
package com.renmerex.mycosta.profile.model;

import java.util.Date;

/**
 * One cell of a point history row: either a date or a number of points.
 */
public class PointInfoItem {

    private Date date;
    private int points;

    public PointInfoItem(Date date) {
        this.date = date;
    }

    public PointInfoItem(int points) {
        this.points = points;
    }

    public Date getDate() {
        return date;
    }

    public int getPoints() {
        return points;
    }
}
