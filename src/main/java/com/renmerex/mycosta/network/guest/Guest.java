/*
 * Holds one guest's full profile as decoded by Moshi, mapping each JSON key through @Json to a
 * private field exposed by a getter. Flags are primitive booleans, so a missing key reads as
 * false. badgeId, birthDate and vipScore are boxed so their getters can turn absence into 0.
 * Nested lists carry sale conditions, recommended products, service classes and open sittings.
 * GuestResponse wraps an instance under the key guest, and publicId is the only field callers can
 * overwrite after decoding.
 */
package com.renmerex.mycosta.network.guest;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class Guest extends BaseResponse {

    @Json(name = "publicId")
    private String publicId;

    @Json(name = "bookNow")
    private String bookNow;

    /**
     * A primitive boolean, so an absent isLoyalty key reads as false; its getter is named
     * isLoyalty rather than using the get prefix of the other boolean getters here.
     */
    @Json(name = "isLoyalty")
    private boolean isLoyalty;

    @Json(name = "ttgmstcrs")
    private String ttgmstcrs;

    @Json(name = "costaClubId")
    private String costaClubId;

    @Json(name = "coucod")
    private String coucod;

    /**
     * The sPrivacy and sBy fields stay raw Strings even though they look like flags; no getter
     * converts them.
     */
    @Json(name = "sPrivacyIM")
    private String sPrivacyIM;

    @Json(name = "paxeml")
    private String paxeml;

    @Json(name = "nationalityCode")
    private String nationalityCode;

    @Json(name = "saleConditions")
    private List<SaleConditionsItem> saleConditions;

    @Json(name = "segment")
    private Segment segment;

    @Json(name = "guestId")
    private String guestId;

    /**
     * A primitive int, so a missing key and a sent 0 both read as 0. The boxed fields below at
     * least keep that difference inside the object, though their getters hide it again.
     */
    @Json(name = "loyaltyScore")
    private int loyaltyScore;

    @Json(name = "ageCode")
    private String ageCode;

    @Json(name = "languageCode")
    private String languageCode;

    @Json(name = "ttgDiningStage")
    private String ttgDiningStage;

    @Json(name = "ttgselcrsid")
    private String ttgselcrsid;

    @Json(name = "firstName")
    private String firstName;

    @Json(name = "sByPost")
    private String sByPost;

    @Json(name = "genderCode")
    private String genderCode;

    @Json(name = "creditCardFlag")
    private boolean creditCardFlag;

    @Json(name = "paxadd")
    private String paxadd;

    @Json(name = "vipCode")
    private String vipCode;

    /**
     * Kept as a String here, while GuestsItem decodes the same key into an int, so values from the
     * two types need converting before they can be matched.
     */
    @Json(name = "bookingNumber")
    private String bookingNumber;

    @Json(name = "lastDayFlag")
    private boolean lastDayFlag;

    @Json(name = "cabinId")
    private String cabinId;

    /**
     * Boxed so a missing key decodes to null; getBadgeId returns 0 in that case.
     */
    @Json(name = "badgeId")
    private Integer badgeId;

    @Json(name = "paxphone")
    private String paxphone;

    @Json(name = "paxzipcod")
    private String paxzipcod;

    @Json(name = "underAgeFlag")
    private boolean underAgeFlag;

    @Json(name = "costaClubCode")
    private String costaClubCode;

    @Json(name = "ttgPaxId")
    private String ttgPaxId;

    @Json(name = "coudsc")
    private String coudsc;

    @Json(name = "ueFlag")
    private boolean ueFlag;

    /**
     * Decoded from the key products but typed as RecommendedInfo, so each entry holds the
     * recommended product code, description, type and service strings.
     */
    @Json(name = "products")
    private List<RecommendedInfo> products;

    @Json(name = "serviceClasses")
    private List<ServiceClassesItem> serviceClasses;

    @Json(name = "paxmobphone")
    private String paxmobphone;

    @Json(name = "surname")
    private String surname;

    @Json(name = "mcrHostCode")
    private String mcrHostCode;

    @Json(name = "payingVisitorFlag")
    private boolean payingVisitorFlag;

    @Json(name = "privSamsaraFlag")
    private boolean privSamsaraFlag;

    @Json(name = "mainCouranteFlag")
    private boolean mainCouranteFlag;

    @Json(name = "diningWith")
    private String diningWith;

    @Json(name = "paxcit")
    private String paxcit;

    /**
     * Boxed Long; getBirthDate unboxes it to long, returning 0 if the key was absent.
     */
    @Json(name = "birthDate")
    private Long birthDate;

    /**
     * Boxed Integer; getVipScore unboxes it to int and returns 0 when the key is missing.
     */
    @Json(name = "vipScore")
    private Integer vipScore;

    @Json(name = "sByEmail")
    private String sByEmail;

    @Json(name = "sByPhone")
    private String sByPhone;

    @Json(name = "embarkedFlag")
    private boolean embarkedFlag;

    @Json(name = "sPrivacyDAA")
    private String sPrivacyDAA;

    @Json(name = "electronicBill")
    private String electronicBill;

    /**
     * Each OpenSittingsItem is Parcelable, so entries of this list can be written to a Parcel as
     * they are.
     */
    @Json(name = "openSittings")
    private List<OpenSittingsItem> openSittings;

    @Json(name = "sPrivacyTDP")
    private String sPrivacyTDP;

    /**
     * Declared ahead of its field; Java resolves fields regardless of order, so moving either line
     * changes nothing.
     */
    public String getGroupId() { return groupId; }

    @Json(name = "groupId")
    private String groupId;

    /**
     * Matches the field name; the other boolean getters in this class use the get prefix instead.
     */
    public boolean isLoyalty() {
        return isLoyalty;
    }

    public String getTtgmstcrs() {
        return ttgmstcrs;
    }

    public String getCostaClubId() {
        return costaClubId;
    }

    public String getCoucod() {
        return coucod;
    }

    public String getSPrivacyIM() {
        return sPrivacyIM;
    }

    public String getPaxeml() {
        return paxeml;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public List<SaleConditionsItem> getSaleConditions() {
        return saleConditions;
    }

    public Segment getSegment() {
        return segment;
    }

    public String getGuestId() {
        return guestId;
    }

    public int getLoyaltyScore() {
        return loyaltyScore;
    }

    public String getAgeCode() {
        return ageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTtgDiningStage() {
        return ttgDiningStage;
    }

    public String getTtgselcrsid() {
        return ttgselcrsid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSByPost() {
        return sByPost;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public boolean getCreditCardFlag() {
        return creditCardFlag;
    }

    public String getPaxadd() {
        return paxadd;
    }

    public String getVipCode() {
        return vipCode;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public boolean getLastDayFlag() {
        return lastDayFlag;
    }

    public String getCabinId() {
        return cabinId;
    }

    /**
     * Auto-unboxing: a guest without a badge id makes this call return 0.
     */
    public int getBadgeId() {
        // A badge id sent as 0 and one left out both come back as 0, so callers cannot tell them
        // apart through this getter.
        return badgeId == null ? 0 : badgeId;
    }

    public String getPaxphone() {
        return paxphone;
    }

    public String getPaxzipcod() {
        return paxzipcod;
    }

    public boolean getUnderAgeFlag() {
        return underAgeFlag;
    }

    public String getCostaClubCode() {
        return costaClubCode;
    }

    public String getTtgPaxId() {
        return ttgPaxId;
    }

    public String getCoudsc() {
        return coudsc;
    }

    public boolean getUeFlag() {
        return ueFlag;
    }

    public List<RecommendedInfo> getProducts() {
        return products;
    }

    public List<ServiceClassesItem> getServiceClasses() {
        return serviceClasses;
    }

    public String getPaxmobphone() {
        return paxmobphone;
    }

    public String getSurname() {
        return surname;
    }

    public String getMcrHostCode() {
        return mcrHostCode;
    }

    public boolean getPayingVisitorFlag() {
        return payingVisitorFlag;
    }

    public boolean getPrivSamsaraFlag() {
        return privSamsaraFlag;
    }

    public boolean getMainCouranteFlag() {
        return mainCouranteFlag;
    }

    public String getDiningWith() {
        return diningWith;
    }

    public String getPaxcit() {
        return paxcit;
    }

    /**
     * Auto-unboxing of the Long field: returns 0 if the birth date was not sent.
     */
    public long getBirthDate() {
        return birthDate == null ? 0L : birthDate;
    }

    /**
     * Auto-unboxing of the Integer field: returns 0 if the vip score was not sent.
     */
    public int getVipScore() {
        return vipScore == null ? 0 : vipScore;
    }

    public String getSByEmail() {
        return sByEmail;
    }

    public String getSByPhone() {
        return sByPhone;
    }

    public boolean getEmbarkedFlag() {
        return embarkedFlag;
    }

    public String getBookNow() {
        return bookNow;
    }

    public String getSPrivacyDAA() {
        return sPrivacyDAA;
    }

    public String getElectronicBill() {
        return electronicBill;
    }

    public List<OpenSittingsItem> getOpenSittings() {
        return openSittings;
    }

    public String getSPrivacyTDP() {
        return sPrivacyTDP;
    }

    /**
     * Returns whatever setPublicId last stored, or the decoded value if it was never called.
     */
    public String getPublicId() {
        return publicId;
    }

    /**
     * The only setter in the class; a null argument is stored as given and later returned by
     * getPublicId.
     */
    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    @Override
    public String toString() {
        // Lists every field except publicId, isLoyalty and groupId, under the label GuestResponse.
        // The boxed badgeId, birthDate and vipScore print as null when absent, not the 0 their
        // getters return. Lists print through their elements' own toString, and each value is
        // wrapped in single quotes.
        return
                "GuestResponse{" +
                        "ttgmstcrs = '" + ttgmstcrs + '\'' +
                        ",costaClubId = '" + costaClubId + '\'' +
                        ",coucod = '" + coucod + '\'' +
                        ",sPrivacyIM = '" + sPrivacyIM + '\'' +
                        ",paxeml = '" + paxeml + '\'' +
                        ",nationalityCode = '" + nationalityCode + '\'' +
                        ",saleConditions = '" + saleConditions + '\'' +
                        ",segment = '" + segment + '\'' +
                        ",guestId = '" + guestId + '\'' +
                        ",loyaltyScore = '" + loyaltyScore + '\'' +
                        ",ageCode = '" + ageCode + '\'' +
                        ",languageCode = '" + languageCode + '\'' +
                        ",ttgDiningStage = '" + ttgDiningStage + '\'' +
                        ",ttgselcrsid = '" + ttgselcrsid + '\'' +
                        ",firstName = '" + firstName + '\'' +
                        ",sByPost = '" + sByPost + '\'' +
                        ",genderCode = '" + genderCode + '\'' +
                        ",creditCardFlag = '" + creditCardFlag + '\'' +
                        ",paxadd = '" + paxadd + '\'' +
                        ",vipCode = '" + vipCode + '\'' +
                        ",bookingNumber = '" + bookingNumber + '\'' +
                        ",lastDayFlag = '" + lastDayFlag + '\'' +
                        ",cabinId = '" + cabinId + '\'' +
                        ",badgeId = '" + badgeId + '\'' +
                        ",paxphone = '" + paxphone + '\'' +
                        ",paxzipcod = '" + paxzipcod + '\'' +
                        ",underAgeFlag = '" + underAgeFlag + '\'' +
                        ",costaClubCode = '" + costaClubCode + '\'' +
                        ",ttgPaxId = '" + ttgPaxId + '\'' +
                        ",coudsc = '" + coudsc + '\'' +
                        ",ueFlag = '" + ueFlag + '\'' +
                        ",products = '" + products + '\'' +
                        ",serviceClasses = '" + serviceClasses + '\'' +
                        ",paxmobphone = '" + paxmobphone + '\'' +
                        ",surname = '" + surname + '\'' +
                        ",mcrHostCode = '" + mcrHostCode + '\'' +
                        ",payingVisitorFlag = '" + payingVisitorFlag + '\'' +
                        ",privSamsaraFlag = '" + privSamsaraFlag + '\'' +
                        ",mainCouranteFlag = '" + mainCouranteFlag + '\'' +
                        ",diningWith = '" + diningWith + '\'' +
                        ",paxcit = '" + paxcit + '\'' +
                        ",birthDate = '" + birthDate + '\'' +
                        ",vipScore = '" + vipScore + '\'' +
                        ",sByEmail = '" + sByEmail + '\'' +
                        ",sByPhone = '" + sByPhone + '\'' +
                        ",embarkedFlag = '" + embarkedFlag + '\'' +
                        ",bookNow = '" + bookNow + '\'' +
                        ",sPrivacyDAA = '" + sPrivacyDAA + '\'' +
                        ",electronicBill = '" + electronicBill + '\'' +
                        ",openSittings = '" + openSittings + '\'' +
                        ",sPrivacyTDP = '" + sPrivacyTDP + '\'' +
                        "}";
    }


}
