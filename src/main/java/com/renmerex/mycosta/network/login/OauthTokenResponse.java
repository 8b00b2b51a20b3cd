/*
 * Holds the values Moshi reads from a login token response: OAuth token data, the profile of a
 * guest or a crew member, and the booked cruise with its passengers. Each @Json name gives the
 * JSON key, so a field name can differ from its key, as displaySurname does from displayLastName.
 * Callers read values through getters, and publicId is the only field with a setter. An absent
 * object or boxed key leaves its field null, and an absent int key leaves it 0.
 */
package com.renmerex.mycosta.network.login;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.guest.CrewMember;
import com.renmerex.mycosta.network.guest.Guest;
import com.squareup.moshi.Json;

import java.util.List;

public class OauthTokenResponse extends BaseResponse {

    @Json(name = "guest")
    private Guest guest;

    /**
     * Bound to the JSON key exactly as spelled here, crewMemeber; the incoming key must match it
     * letter for letter for this field to be filled.
     */
    @Json(name = "crewMemeber")
    private CrewMember crewMember;

    @Json(name = "crewMemberId")
    private String crewMemberId;

    @Json(name = "displayFirstName")
    private String displayFirstName;

    /**
     * Named displaySurname but read from the key displayLastName; surname and lastName further
     * down are two more, separate keys.
     */
    @Json(name = "displayLastName")
    private String displaySurname;

    @Json(name = "accountType")
    private String accountType;

    @Json(name = "cabinId")
    private String cabinId;

    @Json(name = "guestId")
    private String guestId;

    /**
     * badgeId, customerID and cardNumber are primitive ints, so a missing key leaves 0, which
     * cannot be told apart from a real 0.
     */
    @Json(name = "badgeId")
    private int badgeId;

    @Json(name = "access_token")
    private String accessToken;

    @Json(name = "token_type")
    private String tokenType;

    @Json(name = "refresh_token")
    private String refreshToken;

    /**
     * expiresIn, startDate and endDate are boxed Longs that stay null when their key is absent,
     * and unboxing a null Long throws NullPointerException.
     */
    @Json(name = "expires_in")
    private Long expiresIn;

    @Json(name = "scope")
    private String scope;

    @Json(name = "jti")
    private String jti;

    @Json(name = "firstName")
    private String firstName;

    @Json(name = "surname")
    private String surname;

    @Json(name = "lastName")
    private String lastName;

    @Json(name = "customerID")
    private int customerID;

    /**
     * Kept as a String here, while Passenger keeps its birth date as a Long; getBirthDate_Long
     * converts this one.
     */
    @Json(name = "birthDate")
    private String birthDate;

    @Json(name = "cardNumber")
    private int cardNumber;

    @Json(name = "email")
    private String email;

    @Json(name = "publicId")
    private String publicId;

    @Json(name = "shipId")
    private String shipId;

    @Json(name = "bookingNumber")
    private String bookingNumber;

    @Json(name = "startDate")
    private Long startDate;

    @Json(name = "endDate")
    private Long endDate;

    @Json(name = "masterCruise")
    private String masterCruise;

    @Json(name = "sellCruise")
    private String sellCruise;

    @Json(name = "shipName")
    private String shipName;

    @Json(name = "passengers")
    private List<Passenger> passengers;

    public CrewMember getCrewMember() {
        return crewMember;
    }

    public String getDisplayFirstName() {
        return displayFirstName;
    }

    public String getDisplaySurname() {
        return displaySurname;
    }

    public String getCrewMemberId() {
        return crewMemberId;
    }

    public Guest getGuest() {
        return guest;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCabinId() {
        return cabinId;
    }

    public String getGuestId() {
        return guestId;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public String getJti() {
        return jti;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Parses birthDate on every call. Long.parseLong throws NumberFormatException when birthDate
     * is null, empty or holds anything but an optional sign and digits; for example "631152000000"
     * gives 631152000000L, but "1990-01-01" throws.
     */
    public long getBirthDate_Long() {
        return Long.parseLong(birthDate);
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getShipId() {
        return shipId;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getSurname() {
        return surname;
    }

    public String getMasterCruise() {
        return masterCruise;
    }

    public String getSellCruise() {
        return sellCruise;
    }

    public String getShipName() {
        return shipName;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    /**
     * Calls equalsIgnoreCase on the literal, so a null accountType yields false instead of
     * throwing. Both "crew" and "Crew" count as crew, and any other value does not.
     */
    public boolean isCrew() {
        return "CREW".equalsIgnoreCase(accountType);
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }
}
