/*
 * Pairs two strings that are fixed at construction and have getters only; with no equality
 * override, two rows with equal text stay distinct objects.
 */
package com.renmerex.mycosta.excursion.model;

/**
 * Immutable attribute row of the excursion detail: an icon path and its description.
 */
public class ExcursionDetailAttributeModelView {

    private final String iconId;
    private final String description;

    public ExcursionDetailAttributeModelView(String iconId, String description) {
        this.iconId = iconId;
        this.description = description;
    }

    public String getIconId() {
        return iconId;
    }

    public String getDescription() {
        return description;
    }
}
