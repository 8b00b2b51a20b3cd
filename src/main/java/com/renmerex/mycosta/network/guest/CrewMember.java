/*
 * Describes one crew member decoded by Moshi, mapping each JSON key through @Json to a private
 * String or list field with a plain getter. Every flag stays the raw String the server sends, with
 * no conversion to boolean, so callers must compare the text themselves. Rank and company arrive
 * as lists of RankItem and CompanyItem, and RankItem in turn nests departments and sale
 * conditions. The class has no setters.
 */
package com.renmerex.mycosta.network.guest;

import com.squareup.moshi.Json;

import java.util.List;

public class CrewMember {

    @Json(name = "enumber")
    private String enumber;

    @Json(name = "cabinId")
    private String cabinId;

    @Json(name = "availableCreditFlag")
    private String availableCreditFlag;

    @Json(name = "rank")
    private List<RankItem> rank;

    @Json(name = "genderCode")
    private String genderCode;

    /**
     * A String here, while Guest and GuestsItem decode birthDate as a number, so values from the
     * three types need converting before comparison.
     */
    @Json(name = "birthDate")
    private String birthDate;

    @Json(name = "embarkedFlag")
    private String embarkedFlag;

    @Json(name = "firstName")
    private String firstName;

    @Json(name = "crewMemberId")
    private String crewMemberId;

    @Json(name = "surname")
    private String surname;

    @Json(name = "company")
    private List<CompanyItem> company;

    /**
     * uEFlag and euFlag are distinct JSON keys kept in separate fields. getUEFlag reads the first
     * and getEuFlag the second, so the two must not be merged or swapped.
     */
    @Json(name = "uEFlag")
    private String uEFlag;

    @Json(name = "mainCouranteFlag")
    private String mainCouranteFlag;

    @Json(name = "cashAllowFlag")
    private String cashAllowFlag;

    @Json(name = "surchargeFlag")
    private String surchargeFlag;

    /**
     * Kept as a String, whereas Guest decodes badgeId as a boxed Integer and GuestsItem as an int.
     */
    @Json(name = "badgeId")
    private String badgeId;

    @Json(name = "euFlag")
    private String euFlag;

    @Json(name = "nationalityCode")
    private String nationalityCode;

    public String getEnumber(){
        return enumber;
    }

    public String getCabinId(){
        return cabinId;
    }

    public String getBadgeId(){
        return badgeId;
    }

    public String getCashAllowFlag(){
        return cashAllowFlag;
    }

    public String getUEFlag(){
        return uEFlag;
    }

    public String getBirthDate(){
        return birthDate;
    }

    public String getCrewMemberId(){
        return crewMemberId;
    }

    public String getFirstName(){
        return firstName;
    }

    public String getNationalityCode(){
        return nationalityCode;
    }

    public String getGenderCode(){
        return genderCode;
    }

    public String getSurchargeFlag(){
        return surchargeFlag;
    }

    public String getEmbarkedFlag(){
        return embarkedFlag;
    }

    public String getSurname(){
        return surname;
    }

    public String getEuFlag(){
        return euFlag;
    }

    public String getAvailableCreditFlag(){
        return availableCreditFlag;
    }

    public List<RankItem> getRank(){
        return rank;
    }

    public List<CompanyItem> getCompany(){
        return company;
    }

    public String getMainCouranteFlag(){
        return mainCouranteFlag;
    }
}
