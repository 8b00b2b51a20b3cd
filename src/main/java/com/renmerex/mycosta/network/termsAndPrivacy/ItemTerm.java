/*
 * With no name annotations, a deserializer must find keys spelled exactly title and text; the
 * getters return whatever was set, null included.
 */
package com.renmerex.mycosta.network.termsAndPrivacy;

/**
 * One section of a legal document: its title (shown in the document's index) and its text
 * (HTML).
 */
public class ItemTerm {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
