/*
 * Describes one named entry from JSON with an id, a color, several image URLs and a from/to pair;
 * every field except id also has a setter.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class Item {

    /**
     * id has only a getter, so it can be set only by JSON decoding or reflection.
     */
    @Json(name = "id")
    private String id;

    @Json(name = "name")
    private String name;

    @Json(name = "imgUrl")
    private String imgUrl;

    @Json(name = "imgUrlCard")
    private String imgUrlCard;

    @Json(name = "imgUrlProfile")
    private String imgUrlProfile;

    @Json(name = "imgUrlProfileFull")
    private String imgUrlProfileFull;

    /**
     * color is kept as the raw string; no parsing or format check happens here.
     */
    @Json(name = "color")
    private String color;

    /**
     * to and from are boxed Longs, null when absent; nothing here checks that from precedes to.
     */
    @Json(name = "to")
    private Long to;

    @Json(name = "from")
    private Long from;

    public String getId() {
        return id;
    }

    public String getImgUrlProfileFull() {
        return imgUrlProfileFull;
    }

    public void setImgUrlProfileFull(String imgUrlProfileFull) {
        this.imgUrlProfileFull = imgUrlProfileFull;
    }

    public String getImgUrlProfile() {
        return imgUrlProfile;
    }

    public void setImgUrlProfile(String imgUrlProfile) {
        this.imgUrlProfile = imgUrlProfile;
    }

    public String getImgUrlCard() {
        return imgUrlCard;
    }

    public void setImgUrlCard(String imgUrlCard) {
        this.imgUrlCard = imgUrlCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

}
