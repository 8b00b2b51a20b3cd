/*
 * Holds one language row: a numeric id, a description that may pack several names split by "|",
 * and an error id and text.
 */
package com.renmerex.mycosta.network.referencedata;

 class OutLanguageReference {
    public int getIerrorId() {
        return ierrorId;
    }

    public String getSerrorDesc() {
        return serrorDesc;
    }

    public int getIlanguageId() {
        return ilanguageId;
    }

    public String getSlanguageDesc() {
        return slanguageDesc;
    }

    private int ierrorId ;

    private String serrorDesc ;

    private int ilanguageId ;

    private String slanguageDesc ;

}
