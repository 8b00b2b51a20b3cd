/*
 * Groups the transports and meeting places under one language code; MitoData.getLanguage returns
 * one of these by its code.
 */
package com.renmerex.mycosta.network.myagenda;

import com.squareup.moshi.Json;

import java.util.List;

public class LanguagesItem {

    @Json(name = "transports")
    private List<TransportsItem> transports;

    @Json(name = "languageCode")
    private String languageCode;

    @Json(name = "meetingPlaces")
    private List<MeetingPlacesItem> meetingPlaces;

    public List<TransportsItem> getTransports() {
        return transports;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public List<MeetingPlacesItem> getMeetingPlaces() {
        return meetingPlaces;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, the lists included, and prints the lists through
        // their elements' toString.
        return "LanguagesItem{" +
                "transports = '" + transports + '\'' +
                ",languageCode = '" + languageCode + '\'' +
                ",meetingPlaces = '" + meetingPlaces + '\'' +
                "}";
    }
}
