/*
 * Holds the details of one booking package (texts, price, flags, booking time and a list of
 * PackageType attributes) as decoded by Moshi, with null strings read back as "". Its one mutating
 * method, createPackageTypeList, matches packageId against fixed ids and inserts preset
 * PackageType entries ahead of whatever types the JSON supplied. getPackageTypeList returns the
 * stored list once it holds items, so the inserted entries show up there afterwards. The call has
 * to come after decoding, because decoding would replace the types field, and it should run once
 * per instance.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.renmerex.mycosta.network.internetPackages.PackageType;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesBookingPackageDetails {

    @Json(name = "description")
    private String description;

    @Json(name = "isPrepaid")
    private boolean isPrepaid;

    @Json(name = "language")
    private String language;

    @Json(name = "name")
    private String name;

    @Json(name = "packageId")
    private String packageId;

    /**
     * A missing price reads as 0.0, and no currency is kept alongside it here.
     */
    @Json(name = "price")
    private double price;

    @Json(name = "externalId")
    private String externalId;

    @Json(name = "active")
    private boolean active;

    @Json(name = "bookingTime")
    private String bookingTime;

    /**
     * Read through getPackageTypeList, which hides an empty list behind a new ArrayList, while
     * createPackageTypeList edits this field directly.
     */
    @Json(name = "types")
    private List<PackageType> types;

    public String getDescription() {
        return description == null ? "" : description;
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
     * While the stored list is empty the returned list is new and unlinked, so only after entries
     * exist in the field does this hand back the live list.
     */
    public List<PackageType> getPackageTypeList() {
        return CollectionUtils.isEmpty(types) ? new ArrayList<>() : types;
    }

    public String getExternalId() {
        return externalId == null ? "" : externalId;
    }

    public boolean isActive() {
        return active;
    }

    public String getBookingTime() {
        return bookingTime == null ? "" : bookingTime;
    }

    // Prepends the predefined data/duration types for known plan ids
    public void createPackageTypeList() {
        // A package decoded without types gets a list to prepend to. A missing packageId reads as
        // "", which, like any id not listed here, leaves types unchanged.
        if (types == null) {
            types = new ArrayList<>();
        }
        // The switch matches the whole id with String.equals, so any difference in case or spacing
        // falls through with no change; for example, decoded types [A] with PLAN_NAME_INTERNET_L
        // become [500 MB, 1 cruise, A].
        switch (getPackageId()) {
            case "PLAN_NAME_INTERNET_M":
                // Each case builds new PackageType objects, so no entry is shared between packages
                // or between calls.
                final PackageType type1 = new PackageType();
                type1.setType(2);
                // setValue takes an int, so 250 is stored as the double 250.0.
                type1.setValue(250);
                type1.setUnits("MB");
                final PackageType type2 = new PackageType();
                type2.setType(6);
                type2.setValue(1);
                type2.setUnits("cruise");

                // Each call prepends again, so calling twice duplicates the entries.
                types.add(0, type1);
                // On a list that started empty, index 1 is valid only because the add at index 0
                // already raised the size to 1; swapping the two adds would throw
                // IndexOutOfBoundsException.
                types.add(1, type2);
                break;
            case "PLAN_NAME_INTERNET_L":
                final PackageType type3 = new PackageType();
                type3.setType(2);
                type3.setValue(500);
                type3.setUnits("MB");
                final PackageType type4 = new PackageType();
                type4.setType(6);
                type4.setValue(1);
                type4.setUnits("cruise");
                types.add(0, type3);
                types.add(1, type4);
                break;
            case "PLAN_NAME_INTERNET_1G":
                final PackageType type5 = new PackageType();
                type5.setType(2);
                type5.setValue(1024);
                type5.setUnits("MB");
                final PackageType type6 = new PackageType();
                type6.setType(6);
                type6.setValue(1);
                type6.setUnits("cruise");
                types.add(0, type5);
                types.add(1, type6);
                break;
            case "PLAN_NAME_INTERNET_XL":
                final PackageType type7 = new PackageType();
                type7.setType(2);
                type7.setValue(3072);
                type7.setUnits("MB");

                final PackageType type8 = new PackageType();
                type8.setType(6);
                type8.setValue(1);
                type8.setUnits("cruise");
                types.add(0, type7);
                types.add(1, type8);
                break;
            // This id and the two after it add a single entry at index 0, which pushes any decoded
            // types down by one position.
            case "PLAN_NAME_SOCIAL_1":
                final PackageType type9 = new PackageType();
                type9.setType(5);
                type9.setValue(24);
                type9.setUnits("hours");
                types.add(0, type9);
                break;
            case "PLAN_NAME_SOCIAL_10":
                final PackageType type10 = new PackageType();
                type10.setType(6);
                type10.setValue(1);
                type10.setUnits("cruise");
                types.add(0, type10);
                break;
            // A value of 0 is still inserted, so a zero-valued minutes entry appears in the list
            // rather than being skipped.
            case "PLAN_NAME_QUICK_CHECK":
                final PackageType type11 = new PackageType();
                type11.setType(3);
                type11.setValue(0);
                type11.setUnits("minutes");
                types.add(0, type11);
                break;
            // This id and the next follow the same MB-then-cruise two-entry pattern, at 512 and
            // 2048 MB.
            case "PLAN_NAME_L_TO_1G":
                final PackageType type12 = new PackageType();
                type12.setType(2);
                type12.setValue(512);
                type12.setUnits("MB");
                final PackageType type13 = new PackageType();
                type13.setType(6);
                type13.setValue(1);
                type13.setUnits("cruise");
                types.add(0, type12);
                types.add(1, type13);
                break;
            case "PLAN_NAME_1G_TO_XL":
                final PackageType type14 = new PackageType();
                type14.setType(2);
                type14.setValue(2048);
                type14.setUnits("MB");
                final PackageType type15 = new PackageType();
                type15.setType(6);
                type15.setValue(1);
                type15.setUnits("cruise");
                types.add(0, type14);
                types.add(1, type15);
                break;
        }
    }
}
