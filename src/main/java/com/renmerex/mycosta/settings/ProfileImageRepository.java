/*
 * A lazily created singleton keeps the path between the camera call and its result. getWidth and
 * getHeight both return PICTURE_SIZE, so decoding aims at a 300 by 300 pixel square.
 */
package com.renmerex.mycosta.settings;

/**
 * Keeps the file path of the last camera photo taken for a profile or chat picture, so the
 * screen that started the camera can read the photo back when the result arrives. width and
 * height are the size (in pixels) the photo is scaled down towards when decoded.
 */
public class ProfileImageRepository {

    private static final int PICTURE_SIZE = 300;

    /**
     * Created on the first getInstance call; the path lives only in memory, so it is lost when the
     * process ends.
     */
    private static ProfileImageRepository instance;

    private String imageUrl;

    private ProfileImageRepository() {
    }

    public static ProfileImageRepository getInstance() {
        if (instance == null) {
            instance = new ProfileImageRepository();
        }
        return instance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return PICTURE_SIZE;
    }

    public int getHeight() {
        return PICTURE_SIZE;
    }
}
