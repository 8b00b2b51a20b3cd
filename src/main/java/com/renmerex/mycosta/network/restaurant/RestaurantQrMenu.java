/*
 * Wraps a single QR menu string from the JSON key qrMenu and parcels it as one string, so it can
 * travel inside a Restaurant's qrMenuList.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class RestaurantQrMenu implements Parcelable
{
    @Json(name = "qrMenu")
    private String qrMenu;


    public String getQrMenu()
    {
        return qrMenu;
    }

    public RestaurantQrMenu()
    {
    }

    /**
     * Reads the one string that writeToParcel writes; a null value stays null.
     */
    protected RestaurantQrMenu( Parcel in )
    {
        qrMenu = in.readString();
    }

    public static final Creator< RestaurantQrMenu > CREATOR = new Creator< RestaurantQrMenu >()
    {
        @Override public RestaurantQrMenu createFromParcel( Parcel in ) {return new RestaurantQrMenu( in );}
        @Override public RestaurantQrMenu[] newArray( int size )        {return new RestaurantQrMenu[size];}
    };

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( qrMenu );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
