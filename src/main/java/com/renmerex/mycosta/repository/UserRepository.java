/*
 * Holds the signed-in user's session data in one lazily created shared instance that other code
 * reads and writes through plain getters and setters. Setting the profile also rebuilds the
 * ProfileModel and stores a chat token built from the profile's names and birth date in
 * PreferenceStorageManager. Several results depend on the stored login type: setLoyalty forces
 * loyalty for type 0, and getUserId hashes different fields for types 0, 1 and 2. Profile-derived
 * getters such as getAge and getGender return an empty string instead of failing when profile data
 * is absent. Calling clear drops the shared instance so the next getInstance starts empty.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.extensions.HashUtils;
import com.renmerex.mycosta.network.guest.CrewMember;
import com.renmerex.mycosta.network.guest.RecommendedInfo;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.profile.ui.ProfileModel;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class UserRepository {
    private Profile userProfile;
    private ProfileModel profileModel;
    private String cabinId;
    private boolean isLoyalty;
    private int customerID;
    private String email;
    private Long endDate;
    private String bookingNumber;
    private int badgeId;
    private String crewMemberId;
    private String guestId;
    private boolean isLight;
    /**
     * Shared instance created on the first getInstance call and set back to null by clear.
     */
    private static UserRepository instance;
    private boolean crew;
    private boolean underAgeFlag;
    private Long startDate;
    private boolean ueFlag;
    private String accountType;
    private String lastName;
    private String firstName;
    /**
     * Changed only through setShowPopUpJoinCostaClub; while it is true, showCostaClubPopUp returns
     * false for the life of this object.
     */
    private boolean sawPopUpJoinCostaClub = false;
    private int costaCardNumber;
    private String groupId;
    private String costaClubCode;
    private String displayName;
    private String displaySurname;
    private String publicId;
    private List<RecommendedInfo> products;
    private CrewMember crewMember;
    private String sessionId;

    /**
     * Builds the instance on the first call; after clear, the next call builds a new empty one
     * while objects fetched earlier keep their old state.
     */
    public static UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository();
        }
        return instance;
    }

    public String getCrewMemberId() {
        return crewMemberId;
    }

    public void setCrewMemberId(String crewMemberId) {
        this.crewMemberId = crewMemberId;
    }

    public int getCostaCardNumber() {
        return costaCardNumber;
    }

    public void setCostaCardNumber(int costaCardNumber) {
        this.costaCardNumber = costaCardNumber;
    }

    public String getCostaClubCode() {
        return costaClubCode;
    }

    public void setCostaClubCode(String costaClubCode) {
        this.costaClubCode = costaClubCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Computes whole years from the profile birth date in milliseconds by dividing the elapsed
     * time by 3.156E10 and flooring, e.g. an elapsed 6.4E11 ms gives 20.27 and so "20". Any
     * failure, such as a missing profile or customer record, yields an empty string.
     */
    public String getAge() {
        try {
            long retrieveCustomerWebAgeLong = userProfile.getRetrieveCustomerWeb().getBirthDate();
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - retrieveCustomerWebAgeLong;
            double age = Math.floor(diff / 3.156E10);
            return String.valueOf((int) age);
        } catch (Exception e) {
            return "";
        }
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String getCabinId() {
        return cabinId;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public boolean isLoyalty() {
        return isLoyalty;
    }

    /**
     * For login type 0 the argument is ignored and loyalty is always set true; other login types
     * store the given value.
     */
    public void setLoyalty(boolean loyalty) {
        if (PreferenceStorageManager.getInstance().getLoginType() == 0) {
            isLoyalty = true;
        } else {
            isLoyalty = loyalty;
        }
    }

    public boolean isCrew() {
        return crew;
    }

    public void setCrew(boolean crew) {
        this.crew = crew;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isUnderAgeFlag() {
        return underAgeFlag;
    }

    public void setUnderAgeFlag(boolean underAgeFlag) {
        this.underAgeFlag = underAgeFlag;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public boolean isUeFlag() {
        return ueFlag;
    }

    public void setUeFlag(boolean ueFlag) {
        this.ueFlag = ueFlag;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isLight() {
        return isLight;
    }

    public void setLight(boolean light) {
        isLight = light;
    }

    public Profile getUserProfile() {
        return userProfile;
    }

    /**
     * Replacing the profile always creates a fresh ProfileModel, so a model set earlier through
     * setProfileModel is discarded.
     */
    public void setUserProfile(Profile userProfile) {
        this.userProfile = userProfile;
        profileModel = new ProfileModel();
        profileModel.setProfile(userProfile);

        // costruisco chatAuthToken
        try {
            // firstname
            String firstName = "";
            // Each part is read in its own try, so a missing name or birth date is logged and left
            // empty without dropping the other parts.
            try {
                firstName = this.userProfile.getRetrieveCustomerWeb().getFirstName().toUpperCase();
            } catch (Exception e) {
                Crashlytics.logException(new Exception("FirstName chatAuthToken error " + e.getMessage()));
            }


            // lastName
            String lastName = "";
            try {
                lastName = this.userProfile.getRetrieveCustomerWeb().getLastName().toUpperCase();
            } catch (Exception e) {
                Crashlytics.logException(new Exception("LastName chatAuthToken error " + e.getMessage()));
            }

            // birthDate
            String birthDate = "";
            try {
                birthDate = CostaDateUtils.formatBirthDate(this.userProfile.getRetrieveCustomerWeb().getBirthDate());
            } catch (Exception e) {
                Crashlytics.logException(new Exception("Birthdate  chatAuthToken error " + e.getMessage()));
            }

            // Names are upper-cased and the parts joined with hyphens, e.g. names x and y give
            // X-Y-<formatted birth date>; with every part missing the token is "--".
            String chatAuthToken = firstName + "-" + lastName + "-" + birthDate;
            PreferenceStorageManager.getInstance().setChatAuthToken(chatAuthToken);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public String getGender() {
        // Both the profile and its customer record are checked, so their absence gives an empty
        // string rather than null.
        if (this.userProfile != null && this.userProfile.getRetrieveCustomerWeb() != null) {
            return this.userProfile.getRetrieveCustomerWeb().getGender();
        }
        return "";
    }

    /**
     * Returns true only when this object has not recorded the pop-up as seen, the user repository
     * from RepositoryFactory reports neither crew nor loyalty, and the stored preference for the
     * current booking number allows it. Without a profile the preference is looked up under
     * booking number 0.
     */
    public boolean showCostaClubPopUp() {
        int currentBookingNumber = 0;
        if (UserRepository.getInstance().userProfile != null) {
            currentBookingNumber = UserRepository.getInstance().userProfile.currentBookingNumber();
        }
        boolean savedState = PreferenceStorageManager.getInstance().getShowJoinCostaClubPopup(currentBookingNumber);
        return !sawPopUpJoinCostaClub && !RepositoryFactory.userRepository().isCrew() && !RepositoryFactory.userRepository().isLoyalty() && savedState;
    }

    public boolean getShowPopUpJoinCostaClub() {
        return sawPopUpJoinCostaClub;
    }

    public void setShowPopUpJoinCostaClub(boolean showPopUpJoinCostaClub) {
        this.sawPopUpJoinCostaClub = showPopUpJoinCostaClub;
    }

    public ProfileModel getProfileModel() {
        return profileModel;
    }

    public void setProfileModel(ProfileModel profileModel) {
        this.profileModel = profileModel;
    }


    /**
     * Only the static reference is cleared; this object's fields stay as they are for anyone still
     * holding it.
     */
    public void clear() {
        instance = null;
    }

    /**
     * MD5-hashes a prefix plus the fields that identify the user for the stored login type:
     * booking number and customer ID for 0, email for 1, badge ID for 2; e.g. type 2 with badge 42
     * hashes "onboard_42". Unknown types give an empty string, and so does any exception, after it
     * is logged.
     */
    public String getUserId() {
        try {
            switch (PreferenceStorageManager.getInstance().getLoginType()) {
                case 0:
                    return HashUtils.md5("ashore_" + bookingNumber + "_" + String.valueOf(customerID));
                case 1:
                    return HashUtils.md5("costaClub_" + email);
                case 2:
                    return HashUtils.md5("onboard_" + String.valueOf(badgeId));
                default:
                    return "";
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            return "";
        }
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public boolean isSawPopUpJoinCostaClub() {
        return sawPopUpJoinCostaClub;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplaySurname() {
        return displaySurname;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplaySurname(String displaySurname) {
        this.displaySurname = displaySurname;
    }

    List<RecommendedInfo> getProducts() {
        return products;
    }

    public void setProducts(List<RecommendedInfo> products) {
        this.products = products;
    }

    /**
     * Never returns null: an unset member yields a new empty CrewMember that is not stored, so
     * changes made to it are not kept.
     */
    public CrewMember getCrewMember() {
        return crewMember != null ? crewMember : new CrewMember();
    }

    void setCrewMember(CrewMember crewMember) {
        this.crewMember = crewMember;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

}
