/*
 * Holds the details of one package as Moshi reads them: texts, identifiers, a device limit, a
 * price, a type list and several status flags. String and list getters fall back to empty values.
 * Numeric and boolean getters return the raw fields, which stay 0 or false when the JSON omits
 * them.
 */
package com.renmerex.mycosta.network.internetPackages.list;

import com.renmerex.mycosta.network.internetPackages.PackageType;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesListPackageDetails {

    @Json (name = "description")
    private String description;

    @Json (name = "availableDevices")
    private int availableDevices;

    @Json (name = "language")
    private String language;

    @Json (name = "name")
    private String name;

    @Json (name = "packageId")
    private String packageId;

    /**
     * Stored as a double, so a price like 4.99 is held as the nearest binary value; format it for
     * display rather than comparing it exactly.
     */
    @Json (name = "price")
    private double price;

    @Json (name = "types")
    private List<PackageType> types;

    @Json (name = "parentId")
    private String parentId;

    @Json (name = "externalId")
    private String externalId;

    @Json (name = "isPrepaid")
    private boolean isPrepaid;

    @Json (name = "bffPrebooked")
    private boolean bffPrebooked;

    @Json (name = "bffPrepurchased")
    private boolean bffPrepurchased;

    public String getDescription() {
        return description == null ? "" : description;
    }

    public int getAvailableDevices() {
        return availableDevices;
    }

    public boolean isPrepaid() {
        return isPrepaid;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPackageId() {
        return packageId == null ? "" : packageId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Exposed as getPackageTypeList although the JSON key is types. It returns a new list on each
     * call when the stored one is empty.
     */
    public List<PackageType> getPackageTypeList() {
        return CollectionUtils.isEmpty(types)?new ArrayList<>():types;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public String getExternalId() {
        return externalId == null ? "" : externalId;
    }

    public boolean isBffPrepurchased () {
        return bffPrepurchased;
    }

    public boolean isBffPrebooked () {
        return bffPrebooked;
    }
}
