/*
 * Holds an ordered list of CountryPrefixItem entries and exposes it either whole, as parallel
 * lists of prefixes and country names, or by position. Because getPrefixList and getCountryList
 * walk the same list in the same order, index i in one matches index i in the other, and
 * getPrefixAtIndex and getCountryAtIndex use that same index.
 */
package com.renmerex.mycosta.utils.model;

import java.util.ArrayList;
import java.util.List;

class CountryPrefixList {

    private List<CountryPrefixItem> dataList;

    public CountryPrefixList() {
        dataList = new ArrayList<>();
    }

    /**
     * The given list is stored as is, not copied, so later changes to it show through this object;
     * a null list makes every getter except getDataList throw.
     */
    public CountryPrefixList(List<CountryPrefixItem> dataList) {
        this.dataList = dataList;
    }

    public List<CountryPrefixItem> getDataList() {
        return dataList;
    }

    /**
     * Builds a fresh list on each call, one entry per item in order; an empty data list gives an
     * empty result.
     */
    public List<String> getPrefixList() {
        List<String> list = new ArrayList<>();

        for (CountryPrefixItem item: dataList) {
            list.add(item.getPrefix());
        }

        return list;
    }

    public List<String> getCountryList() {
        List<String> list = new ArrayList<>();

        for (CountryPrefixItem item: dataList) {
            list.add(item.getCountryName());
        }

        return list;
    }

    public String getPrefixAtIndex(int position) {
        // Any negative or too-large index yields "".
        if (position>=0 && position<dataList.size()) {
            return dataList.get(position).getPrefix();
        } else {
            return "";
        }
    }

    /**
     * Same bounds as getPrefixAtIndex: out-of-range values give "" rather than
     * throwing.
     */
    public String getCountryAtIndex(int position) {
        if (position>=0 && position<dataList.size()) {
            return dataList.get(position).getCountryName();
        } else {
            return "";
        }
    }
}
