/*
 * Describes one menu entry with a name, an HTML menu and a PDF link, decoded from JSON and passed
 * between components as a Parcelable.
 */
package com.renmerex.mycosta.network.restaurant;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class RestaurantMenu implements Parcelable
{

    @Json(name = "htmlMenu")
    private String htmlmenu;

    /**
     * Bound to the JSON key menu_pdf rather than to the field name.
     */
    @Json(name = "menu_pdf")
    private String pdfurl;

    private String name;

    public String getName() {
        return name;
    }

    public String getHtmlmenu() {
        return htmlmenu;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Writes name, pdfurl and htmlmenu in that order, which differs from the declaration
        // order; the Parcel constructor reads the same order.
        dest.writeString( name );
        dest.writeString( pdfurl );
        dest.writeString( htmlmenu );
    }

    public static final Parcelable.Creator< RestaurantMenu > CREATOR = new Parcelable.Creator< RestaurantMenu >()
    {
        @Override public RestaurantMenu createFromParcel( Parcel in ) {return new RestaurantMenu( in );}
        @Override public RestaurantMenu[] newArray( int size ) {return new RestaurantMenu[size];}
    };

    /**
     * Package-private, so other code builds instances from a Parcel through CREATOR.
     */
    RestaurantMenu( Parcel in )
    {
        name = in.readString();
        pdfurl = in.readString();
        htmlmenu = in.readString();
    }

    public RestaurantMenu()
    {
    }
}
