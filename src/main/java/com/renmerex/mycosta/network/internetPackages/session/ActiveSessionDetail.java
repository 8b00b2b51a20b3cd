/*
 * Holds the address, login and user agent of an active session and can travel between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order. Getters return empty strings for null fields.
 */
package com.renmerex.mycosta.network.internetPackages.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ActiveSessionDetail implements Parcelable {

    @Json(name = "address")
    private String address;

    @Json(name = "login")
    private String login;

    @Json(name = "userAgent")
    private String userAgent;

    /**
     * Reads in the order writeToParcel writes; swapping two lines would put the wrong strings into
     * the wrong fields.
     */
    protected ActiveSessionDetail(Parcel in) {
        address = in.readString();
        login = in.readString();
        userAgent = in.readString();
    }

    public static final Creator<ActiveSessionDetail> CREATOR = new Creator<ActiveSessionDetail>() {
        @Override
        public ActiveSessionDetail createFromParcel(Parcel in) {
            return new ActiveSessionDetail(in);
        }

        @Override
        public ActiveSessionDetail[] newArray(int size) {
            return new ActiveSessionDetail[size];
        }
    };

    /**
     * Gives an all-null instance, which InternetPackageSessionInfo returns when a session has no
     * detail.
     */
    public ActiveSessionDetail() {
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getLogin() {
        return login == null ? "" : login;
    }

    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(login);
        dest.writeString(userAgent);
    }
}
