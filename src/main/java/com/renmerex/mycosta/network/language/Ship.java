/*
 * Holds a name, image URL and enabled flag with no setters, so unset values stay null and false.
 */
package com.renmerex.mycosta.network.language;

public class Ship {

    private String name;
    private String imgUrl;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
