/*
 * Holds one port entry as read from JSON by Moshi: four image URLs keyed to times of day, a detail
 * image, a name, three separate code strings and short and long descriptions. Each value has a
 * setter and a getter that pass it through unchanged, so a field whose key is absent stays null
 * and its getter returns null; nothing here supplies a default.
 */
package com.renmerex.mycosta.network.itinerary;

import com.squareup.moshi.Json;

public class AemPorts {

    /**
     * The four time-of-day URLs are independent keys; any subset may be present, so callers
     * choosing one by time must handle null.
     */
    @Json(name = "imgUrlMorning")
    private String imgUrlMorning;

    @Json(name = "imgUrlAfternoon")
    private String imgUrlAfternoon;

    @Json(name = "imgUrlEvening")
    private String imgUrlEvening;

    @Json(name = "imgUrlNight")
    private String imgUrlNight;

    @Json(name = "name")
    private String name;

    /**
     * ttgCode, unLocode and slCode are three distinct keys stored side by side; nothing here
     * relates them or checks one against another.
     */
    @Json(name = "ttgCode")
    private String ttgCode;

    @Json(name = "unLocode")
    private String unLocode;

    @Json(name = "slCode")
    private String slCode;

    @Json(name = "imgUrlDetail")
    private String imgUrlDetail;

    @Json(name = "shortDescription")
    private String shortDescription;

    @Json(name = "longDescription")
    private String longDescription;

    /**
     * Setters let code build or patch an entry without JSON; they accept null and perform no
     * validation.
     */
    public void setImgUrlMorning(String imgUrlMorning) {
        this.imgUrlMorning = imgUrlMorning;
    }

    public void setImgUrlAfternoon(String imgUrlAfternoon) {
        this.imgUrlAfternoon = imgUrlAfternoon;
    }

    public void setImgUrlEvening(String imgUrlEvening) {
        this.imgUrlEvening = imgUrlEvening;
    }

    public void setImgUrlNight(String imgUrlNight) {
        this.imgUrlNight = imgUrlNight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTtgCode(String ttgCode) {
        this.ttgCode = ttgCode;
    }

    public void setUnLocode(String unLocode) {
        this.unLocode = unLocode;
    }

    public void setSlCode(String slCode) {
        this.slCode = slCode;
    }

    public void setImgUrlDetail(String imgUrlDetail) {
        this.imgUrlDetail = imgUrlDetail;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getImgUrlMorning() {
        return imgUrlMorning;
    }

    public String getImgUrlAfternoon() {
        return imgUrlAfternoon;
    }

    public String getImgUrlEvening() {
        return imgUrlEvening;
    }

    public String getImgUrlNight() {
        return imgUrlNight;
    }

    public String getName() {
        return name;
    }

    public String getTtgCode() {
        return ttgCode;
    }

    public String getUnLocode() {
        return unLocode;
    }

    public String getSlCode() {
        return slCode;
    }

    public String getImgUrlDetail() {
        return imgUrlDetail;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }
}
