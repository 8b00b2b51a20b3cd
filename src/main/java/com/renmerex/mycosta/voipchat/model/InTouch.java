/*
 * Simple XML mapping for an element with four string attributes. Only xmlns is marked optional, so
 * the date and agems attributes are left at the library's required default.
 */
package com.renmerex.mycosta.voipchat.model;

import org.simpleframework.xml.Attribute;

public class InTouch {

    @Attribute(required = false)
    private String xmlns;

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    /**
     * The XML name sentdate differs from the field name, hence the explicit name.
     */
    @Attribute(name = "sentdate")
    private String sentDate;

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }


    @Attribute(name = "currentdate")
    private String currentDate;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }


    /**
     * Without a name, the attribute is matched by the field name agems.
     */
    @Attribute
    private String agems;

    public String getAgems() {
        return agems;
    }

    public void setAgems(String agems) {
        this.agems = agems;
    }




}
