/*
 * Carries one language bundle decoded by Moshi, grouping text, popup, market, login and image
 * settings under their JSON keys. Every getter returns its field as stored, so absent keys come
 * back null, except getDictionary, which falls back to a new empty Dictionary.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;

public class Datum {
    @Json(name = "language")
    private String language;

    @Json(name = "dictionary")
    private Dictionary dictionary;

    @Json(name = "privacy")
    private Privacy privacy;

    @Json(name = "popups")
    private Popups popups;

    @Json(name = "tiers")
    private Tiers tiers;

    /**
     * Boxed, so version is null when the key is missing.
     */
    @Json(name = "version")
    private Long version;

    @Json(name = "taxonomies")
    private Taxonomies taxonomies;

    @Json(name = "profileMessages")
    private List<ProfileMessage> profileMessages;

    /**
     * Maps keyed by string keep whatever keys the JSON object had; lookups on a missing key return
     * null.
     */
    @Json(name = "supportedLanguagesMapping")
    private Map<String, SupportedLanguage> supportedLanguageMap;

    @Json(name = "excursionLanguages")
    private Map<String, String> excursionLanguages;

    @Json(name = "markets")
    private List<MarketInfo> markets;

    @Json(name = "hubLogin")
    private HubLogin hubLogin;

    @Json(name = "internationalNumbers")
    private List<InternationalNumbers> internationalNumbers;

    @Json(name = "gainPointsForMarket")
    private List<GainPointsInfo> gainPointsForMarket;

    @Json(name = "benefitsWebviewUrl")
    private String benefitsWebviewUrl;

    @Json(name = "registrationLanding")
    private RegistrationLanding registrationLanding;

    @Json(name = "ship_images")
    private Map<String, Ship> shipImages;

    public Map<String, SupportedLanguage> getSupportedLanguageMap() {
        return supportedLanguageMap;
    }

    public Map<String, String> getExcursionLanguages() {
        return excursionLanguages;
    }

    public List<MarketInfo> getMarkets() {
        return markets;
    }

    public Map<String, Ship> getShipImages() {
        return shipImages;
    }

    public String getBenefitsWebviewUrl() {
        return benefitsWebviewUrl;
    }

    public List<InternationalNumbers> getInternationalNumbers() {
        return internationalNumbers;
    }

    public List<ProfileMessage> getProfileMessages() {
        return profileMessages;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns a fresh empty Dictionary when the key was absent; it is not stored back, so changes
     * made to it are lost and each call returns a different object.
     */
    public Dictionary getDictionary() {
        if (dictionary == null) return new Dictionary();
        return dictionary;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public Popups getPopups() {
        return popups;
    }

    public Tiers getTiers() {
        return tiers;
    }

    public Long getVersion() {
        return version;
    }

    public Taxonomies getTaxonomies() {
        return taxonomies;
    }

    public HubLogin getHubLogin() {
        return hubLogin;
    }

    public RegistrationLanding getRegistrationLanding() {
        return registrationLanding;
    }

    public List<GainPointsInfo> getGainPointsForMarket() {
        return gainPointsForMarket;
    }
}
