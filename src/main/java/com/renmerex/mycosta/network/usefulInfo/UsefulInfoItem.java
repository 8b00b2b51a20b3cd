/*
 * A deserializer fills the fields by their unannotated names id, title, image and infoList. Every
 * getter swaps a null for an empty value, so callers need no null checks.
 */
package com.renmerex.mycosta.network.usefulInfo;

import com.renmerex.mycosta.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One useful-info card: title, image and the entries listed under it. Getters return "" or an
 * empty list instead of null.
 */
public class UsefulInfoItem {


    private String id;
    private String title;
    private String image;
    private List<UsefulInfoItemInfo> infoList;

    public String getId() {
        // A missing id reads as "", so two items without ids have equal ids.
        return (this.id == null ? "" : this.id);
    }



    public String getTitle() {
        return (this.title == null ? "" : this.title);
    }



    public String getImage() {
        return (this.image == null ? "" : this.image);
    }



    /**
     * Never returns null; a missing or empty list gives a new empty list that is not kept.
     */
    public List<UsefulInfoItemInfo> getInfoList() {
        // For a non-empty list the stored list itself is returned, so changes made through it are
        // kept.
        return CollectionUtils.isEmpty(this.infoList) ? new ArrayList<>() : this.infoList;
    }
}
