/*
 * One text of a terms document with its language, version and a list of ItemTerm entries, exposed
 * only through getters.
 */
package com.renmerex.mycosta.network.termsAndPrivacy;

import java.util.List;

public class DataTerm {

    private String text;
    private String language;
    private Long version;
    /**
     * Final and initialised to null, so only a deserializer writing the field directly gives it
     * content; getItems can return null.
     */
    private final List<ItemTerm> items = null;


    public String getText() {
        return text;
    }

    public List<ItemTerm> getItems() {
        return items;
    }

    public String getLanguage() {
        return language;
    }

    public Long getVersion() { return version; }

}
