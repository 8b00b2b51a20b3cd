/*
 * One useful-info entry with id, order, name, link and a hide flag; each string getter turns a
 * null field into an empty string.
 */
package com.renmerex.mycosta.network.usefulInfo;

public class UsefulInfoItemInfo {


    private String id;
    private String order;
    private Boolean hide;
    private String name;
    private String link;

    public String getId() {
        return (this.id == null ? "" : this.id);
    }


    public String getOrder() {
        return (this.order == null ? "" : this.order);
    }



    /**
     * Unlike the string getters, this returns null when unset, so unboxing it to boolean needs a
     * null check first.
     */
    public Boolean getHide() {
        return this.hide;
    }



    public String getName() {
        return (this.name == null ? "" : this.name);
    }



    public String getLink() {
        return (this.link == null ? "" : this.link);
    }


}
