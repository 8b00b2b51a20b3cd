/*
 * Immutable pair of strings, both set once by the constructor and read through getters; nothing
 * checks them for null.
 */
package com.renmerex.mycosta.common.model;

/**
 * The link under a privacy row's text: what it reads and where it leads.
 */
public class Link {

    private String linkText;
    private String linkUrl;

    public Link(String linkText, String linkUrl) {
        this.linkText = linkText;
        this.linkUrl = linkUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
