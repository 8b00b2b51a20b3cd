/*
 * Wraps a single icon identifier that is set once in the constructor and only read afterwards.
 */
package com.renmerex.mycosta.excursion.model;

public class ExcursionDetailCatModelView {

    private final String iconId;

    public ExcursionDetailCatModelView(String iconId){
        this.iconId = iconId;
    }

    public String getIconId() {
        return iconId;
    }
}
