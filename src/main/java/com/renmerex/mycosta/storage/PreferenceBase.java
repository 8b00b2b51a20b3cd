/*
 * Typed read and write helpers over one SharedPreferences store, which the subclass supplies
 * through getPreferences and which is fetched afresh on every call. Reads fall back to fixed
 * defaults when a key is absent: an empty string, 0, false or an empty set. Each write opens its
 * own editor and commits with apply, so later reads in this process see the value at once, while
 * the disk write happens in the background.
 */
package com.renmerex.mycosta.storage;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public abstract class PreferenceBase {
    protected abstract android.content.SharedPreferences getPreferences();

    String getString(String key){
        return getPreferences().getString(key, "");
    }

    int getInt(String key){
        return getPreferences().getInt(key, 0);
    }

    boolean getBoolean(String key){
        return getPreferences().getBoolean(key, false);
    }

    boolean getBoolean(String key, boolean defaultValue){
        return getPreferences().getBoolean(key, defaultValue);
    }

    Set<String> getStringSet(String key){
        // The returned set may be the preferences' own instance and must not be modified in place;
        // updateCRMFlag copies it before adding.
        return getPreferences().getStringSet(key, new HashSet<>());
    }

    void putStringSet(String key, Set<String> values){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(key, values);
        editor.apply();
    }

    long getLong(String key){
        return getPreferences().getLong(key, 0);
    }

    void putString(String key, String value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    void putInt(String key, int value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    void putBoolean(String key, boolean value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    void putLong(String key, long value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Removes the key whatever type it holds, so it also serves int keys such as
     * PASSENGER_CUSTOMER_ID and notification statuses.
     */
    void removeString(String key){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Goes to the singleton manager rather than this instance's store, and resets the login and
     * chat entries instead of erasing every key.
     */
    public void clear() {
        PreferenceStorageManager.getInstance().clearCredentials();
    }
}
