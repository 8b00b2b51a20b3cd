/*
 * Holds useful-info items; getItems returns a fresh empty ArrayList instead of the field when
 * CollectionUtils.isEmpty reports it empty.
 */
package com.renmerex.mycosta.network.usefulInfo;

import com.renmerex.mycosta.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UsefulInfoData {


    private List<UsefulInfoItem> usefulInfo;

    public List<UsefulInfoItem> getItems() {
        return CollectionUtils.isEmpty(this.usefulInfo) ? new ArrayList<>() : this.usefulInfo;
    }
}
