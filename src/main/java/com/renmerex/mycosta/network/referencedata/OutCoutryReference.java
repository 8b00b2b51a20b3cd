/*
 * Holds one country row of reference data: a code, its description, and an error id and text,
 * which ReferenceData searches by code or description.
 */
package com.renmerex.mycosta.network.referencedata;

class OutCoutryReference{

    public int getIerrorId() {
        return ierrorId;
    }

    public String getSerrorDesc() {
        return serrorDesc;
    }

    public String getScountryCode() {
        return scountryCode;
    }

    public String getScountryDesc() {
        return scountryDesc;
    }

    private int ierrorId ;

    private String serrorDesc ;

    private String scountryCode ;

    private String scountryDesc ;

}
