/*
 * Holds one user type row: a numeric type and its description, plus an error id and text; nothing
 * in the class sets them.
 */
package com.renmerex.mycosta.network.referencedata;

 class OutUserTypeReference {
    public int getIerrorId() {
        return ierrorId;
    }

    public String getSerrorDesc() {
        return serrorDesc;
    }

    public int getIuserType() {
        return iuserType;
    }

    public String getSuserTypeDesc() {
        return suserTypeDesc;
    }

    private int ierrorId ;
    private String serrorDesc ;
    private int iuserType ;
    private String suserTypeDesc ;

}
