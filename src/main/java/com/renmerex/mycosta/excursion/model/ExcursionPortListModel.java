/*
 * Holds a row's data and its integer view type, both fixed at construction; nothing here checks
 * that the data is null exactly when the row is the header.
 */
package com.renmerex.mycosta.excursion.model;

/**
 * One row of the ports list: a port (type TYPE_CHILD) or the header (type TYPE_HEADER, no data).
 */
public class ExcursionPortListModel {

    private final ExcursionPortItemModelView data;
    private final int type;

    public ExcursionPortListModel(ExcursionPortItemModelView data, int type) {
        this.data = data;
        this.type = type;
    }

    public ExcursionPortItemModelView getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
