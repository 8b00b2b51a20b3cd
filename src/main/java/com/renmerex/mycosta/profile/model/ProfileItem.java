/*
 * Contract for profile list entries: each one returns the layout resource id used as its view
 * type.
 */
package com.renmerex.mycosta.profile.model;

public interface ProfileItem {
    int viewType();
}
