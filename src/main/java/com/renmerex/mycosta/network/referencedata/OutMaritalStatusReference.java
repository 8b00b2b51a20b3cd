/*
 * Holds one marital status row: a numeric id and its description plus an error id and text,
 * readable only through getters.
 */
package com.renmerex.mycosta.network.referencedata;

 class OutMaritalStatusReference {

    public int getIerrorId() {
        return ierrorId;
    }

    public String getSerrorDesc() {
        return serrorDesc;
    }

    public int getImaritalStatusId() {
        return imaritalStatusId;
    }

    public String getSmaritalDesc() {
        return smaritalDesc;
    }

    private int ierrorId ;

    private String serrorDesc ;

    private int imaritalStatusId ;

    private String smaritalDesc ;

}
