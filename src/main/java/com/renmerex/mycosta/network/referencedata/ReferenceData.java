/*
 * Reference data received as a response, kept as five lists of rows (countries, languages, marital
 * statuses, nationalities, user types), with lookups between ids or codes and descriptions and
 * builders for lists of display strings. Each lookup is a linear scan that returns the first
 * matching row, so list order decides ties. Language and nationality descriptions can hold several
 * "|"-separated names: display methods return only the first part, and matchesDesc lets any part
 * match back to its id. A miss gives null from the string lookups (except getCountryCode, which
 * gives "") and 0 from the id lookups, and every lookup and builder needs its list to be non-null.
 */
package com.renmerex.mycosta.network.referencedata;

import com.renmerex.mycosta.network.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferenceData extends BaseResponse {

    public List<OutCoutryReference> getOutCoutryReference() {
        return outCoutryReference;
    }

    public String getCountryDescForCode(String countryCode){
        // Ignores case, so "ab" finds a row coded "AB"; countryCode must not be null because
        // equalsIgnoreCase is called on it, while a row with a null code is simply skipped.
        for (OutCoutryReference value : outCoutryReference) {
            if(countryCode.equalsIgnoreCase(value.getScountryCode())){
                return value.getScountryDesc();
            }
        }
        return null;
    }

    public String getCountryCodeForDesc(String countryDesc){
        // Reverse of getCountryDescForCode, also ignoring case; countryDesc must not be null.
        for (OutCoutryReference reference : outCoutryReference) {
            if(countryDesc.equalsIgnoreCase(reference.getScountryDesc())){
                return reference.getScountryCode();
            }
        }
        return null;
    }

    public List<String> getCountryList(){
        // Keeps list order and duplicates, and a null description is added as null.
        List<String> countryList = new ArrayList<>();
        for (OutCoutryReference reference : outCoutryReference) {
            countryList.add(reference.getScountryDesc());
        }
        return countryList;
    }

    public String getCountryCode(String countryName){
        // Unlike getCountryCodeForDesc this match is case-sensitive and a miss gives "" rather
        // than null; a row with a null description throws NullPointerException here.
        for (OutCoutryReference reference : outCoutryReference) {
            if(reference.getScountryDesc().equals(countryName)){
                return reference.getScountryCode();
            }
        }
        return "";
    }

    //language
    public String getLanguageDescForId(int languageId) {
        // The first row with the id wins; a description "A|B" yields "A", and one without "|"
        // comes back whole.
        for (OutLanguageReference reference : outLanguageReference) {
            if(languageId == reference.getIlanguageId()){
                return reference.getSlanguageDesc().split("\\|")[0];
            }
        }
        return null;
    }

    /**
     * Exact match on the whole description or one of its "|" parts.
     */
    private static boolean matchesDesc(String desc, String wanted) {
        // Case-sensitive and desc must not be null; with desc "A|B", wanted "B" matches through
        // the split, "A|B" through equals, "b" not at all, and a null wanted matches nothing.
        return desc.equals(wanted) || Arrays.asList(desc.split("\\|")).contains(wanted);
    }

    public int getLanguageIdForDesc(String languageDesc) {
        for (OutLanguageReference reference : outLanguageReference) {
            // "English" matches "English|Inglese". Returns 0 when nothing matches.
            if(matchesDesc(reference.getSlanguageDesc(), languageDesc)){
                // Because getLanguageList shows only each first part, any item picked from it maps
                // back here to its id; a matching row whose id is 0 returns the same value as no
                // match.
                return reference.getIlanguageId();
            }
        }
        return 0;
    }

    public List<String> getLanguageList(){
        // Same order as outLanguageReference, each entry cut to its first "|" part, so two rows
        // sharing a first part give equal strings.
        List<String> countryList = new ArrayList<>();
        for (OutLanguageReference reference : outLanguageReference) {
            countryList.add(reference.getSlanguageDesc().split("\\|")[0]);
        }
        return countryList;
    }


    //marital
    public String getMaritalStatusDescForId(int languageId) {
        // The argument is compared with each row's marital status id, and the description is
        // returned whole with no "|" split.
        for (OutMaritalStatusReference reference : outMaritalStatusReference) {
            if(languageId == reference.getImaritalStatusId()){
                return reference.getSmaritalDesc();
            }
        }
        return null;
    }

    public int getMaritalStatusIdForDesc(String maritalStatusDesc) {
        for (OutMaritalStatusReference reference : outMaritalStatusReference) {
            // Ignores case; the row's description is the receiver, so a null row description
            // throws while a null argument just never matches.
            if(reference.getSmaritalDesc().equalsIgnoreCase(maritalStatusDesc)){
                return reference.getImaritalStatusId();
            }
        }
        return 0;
    }

    public List<String> getMaritalStatusList(){
        List<String> maritalStatusList = new ArrayList<>();
        for (OutMaritalStatusReference reference : outMaritalStatusReference) {
            maritalStatusList.add(reference.getSmaritalDesc());
        }
        return maritalStatusList;
    }

    //nationality
    public String getNationalityDescForId(int nationalityId) {
        // Returns the first "|" part, as getLanguageDescForId does.
        for (OutNationalityReference reference : outNationalityReference) {
            if(nationalityId == reference.getSnationalityId()){
                return reference.getSnationalityDesc().split("\\|")[0];
            }
        }
        return null;
    }

    public int getNationalityIdForDesc(String nationalityDesc) {
        for (OutNationalityReference reference : outNationalityReference) {
            // The first matching row wins, and 0 means no match.
            if(matchesDesc(reference.getSnationalityDesc(), nationalityDesc)){
                return reference.getSnationalityId();
            }
        }
        return 0;
    }

    public List<String> getNationalityList(){
        List<String> nationalityList = new ArrayList<>();
        for (OutNationalityReference reference : outNationalityReference) {
            nationalityList.add(reference.getSnationalityDesc().split("\\|")[0]);
        }
        return nationalityList;
    }

    public String getUserTypeFor(int itype) {
        // Matches the numeric user type and returns its whole description, or null when no row has
        // it.
        for (OutUserTypeReference reference : outUserTypeReference) {
            if(itype == reference.getIuserType()){
                return reference.getSuserTypeDesc();
            }
        }
        return null;
    }


    public List<OutLanguageReference> getOutLanguageReference() {
        return outLanguageReference;
    }

    public List<OutMaritalStatusReference> getOutMaritalStatusReference() {
        return outMaritalStatusReference;
    }

    public List<OutNationalityReference> getOutNationalityReference() {
        return outNationalityReference;
    }

    public List<OutUserTypeReference> getOutUserTypeReference() {
        return outUserTypeReference;
    }

    private List<OutCoutryReference> outCoutryReference ;
    private List<OutLanguageReference> outLanguageReference ;
    private List<OutMaritalStatusReference> outMaritalStatusReference ;
    private List<OutNationalityReference> outNationalityReference ;
    private List<OutUserTypeReference> outUserTypeReference ;

}
