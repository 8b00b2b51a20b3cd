/*
 * Holds one nationality row: a numeric id, a "|"-separated description whose first part
 * ReferenceData displays, and an error id and text.
 */
package com.renmerex.mycosta.network.referencedata;

 class OutNationalityReference  {
    public int getIerrorId() {
        return ierrorId;
    }

    public String getSerrorDesc() {
        return serrorDesc;
    }

    public int getSnationalityId() {
        return snationalityId;
    }

    public String getSnationalityDesc() {
        return snationalityDesc;
    }

    private int ierrorId ;

    private String serrorDesc ;

    private int snationalityId ;

    private String snationalityDesc ;



}
