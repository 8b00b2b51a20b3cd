/*
 * Keeps the app's persisted settings in one shared instance over PreferenceBase, backed by the
 * private preferences file named in PreferencesName. Its keys cover login credentials, a passenger
 * profile spread over separate keys, chat account data, debug and feature flags, and per-id
 * notification and popup flags. setLoginCredential writes the login and tags Crashlytics with the
 * login type. clearCredentials undoes that: it resets the login keys, overwrites the passenger
 * through setCredentialsForLoginOnBoardAshore with nulls, clears the chat keys and resets the
 * Crashlytics tag. CHAT_GROUP and CHAT_MOBILE hold the same key string, so writing either changes
 * what both read.
 */
package com.renmerex.mycosta.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.renmerex.mycosta.CostaApplication;
import com.renmerex.mycosta.extensions.HashUtils;
import com.renmerex.mycosta.network.login.Passenger;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.renmerex.mycosta.voipchat.model.ChatUserProfile;
import com.crashlytics.android.Crashlytics;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import static com.renmerex.mycosta.storage.PreferencesName.*;

public class PreferenceStorageManager extends PreferenceBase {

    private static PreferenceStorageManager instance;

    /**
     * The instance is created on the first call. It holds no state of its own, since every read
     * and write goes back to the preferences file.
     */
    public static PreferenceStorageManager getInstance(){
        if(instance == null)
            instance = new PreferenceStorageManager();

        return instance;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return CostaApplication.Companion.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Adds the current chat auth token to the CRM_FLAGS set, so that hasAlreadyCRMFlag then
     * returns true for that token. The copy keeps the set from the preferences unmodified, and
     * when no token is stored, the absent-token default is added as it is.
     */
    public void updateCRMFlag(){
        Set<String> stringSet = new HashSet<>(getStringSet(CRM_FLAGS));
        stringSet.add(PreferenceStorageManager.getInstance().getChatAuthToken());
        putStringSet(CRM_FLAGS, stringSet);
    }

    public boolean hasAlreadyCRMFlag(){
        Set<String> flags = getStringSet(CRM_FLAGS);
        return flags.contains(PreferenceStorageManager.getInstance().getChatAuthToken());
    }

    public void updateAlertBattery(){
        // The key is absent until this runs, and showAlertBattery treats absence as true. Nothing
        // here sets it back to true, so once this has run the alert stays off.
        putBoolean(ALERT_FLAG, false);
    }

    public boolean showAlertBattery(){
        return getBoolean(ALERT_FLAG, true);
    }

    /**
     * The password is stored exactly as given. Only the three known type codes change the
     * Crashlytics value: 2, for example, gives "ON_BOARD_LIGHT_LOGIN", while any other value, such
     * as -1, keeps "NO_LOGGED".
     */
    public void setLoginCredential(String username, String password, int loginType){
        putString(USER, username);
        putString(PASSWORD, password);
        putBoolean(AUTOLOGIN, true);
        putInt(LOGIN_TYPE, loginType);

        String loginTypeString = "NO_LOGGED";
        switch (loginType) {
            case PreferencesName.PRECRUISE_LOGIN_TYPE:
                loginTypeString = "PRECRUISE_LIGHT_LOGIN";
                break;

            case PreferencesName.ON_BOARD_LOGIN_TYPE:
                loginTypeString = "ON_BOARD_LIGHT_LOGIN";
                break;

            case PreferencesName.COSTA_CLUB_LOGIN_TYPE:
                loginTypeString = "COSTA_CLUB_LOGIN";
                break;
        }
        Crashlytics.setString("login_type", loginTypeString);
    }

    /**
     * Rebuilds a Passenger from its separate keys. Absent keys become empty names, birth date 0,
     * customer id 0 and loyalty false, so this returns null only if building or filling the
     * Passenger throws. After clearCredentials it still returns a Passenger, with empty fields.
     */
    public Passenger getPassenger(){
        Passenger passenger = null;
        try{
            passenger = new Passenger();
            String firstName = getString(PASSENGER_FIRST_NAME);
            String lastName = getString(PASSENGER_LAST_NAME);
            Long birthDate = getLong(PASSENGER_BIRTHDATE);
            Integer customerId = getInt(PASSENGER_CUSTOMER_ID);
            String displayFirstName = getString(PASSENGER_DISPLAY_FIRST_NAME);
            String displayLastName = getString(PASSENGER_DISPLAY_LAST_NAME);
            boolean loyalty = getBoolean(PASSENGER_LOYALTY);
            String publicId = getString(PASSENGER_PUBLIC_ID);

            passenger.setFirstName(firstName);
            passenger.setLastName(lastName);
            passenger.setBirthDate(birthDate);
            passenger.setCustomerId(customerId);
            passenger.setDisplayFirstName(displayFirstName);
            passenger.setDisplayLastName(displayLastName);
            passenger.setLoyalty(loyalty);
            // An empty stored id is not copied, so the Passenger keeps its own value for publicId.
            if (null!=publicId && !publicId.equals("")) {
                passenger.setPublicId(publicId);
            }
        }catch (Exception e){
            passenger = null;
        }

        return passenger;
    }

    /**
     * Fields are written one by one. If any getter throws, the exception is swallowed, the earlier
     * keys are already updated and the later ones keep the previous passenger's values. A null
     * passenger fails on the first line, so nothing is written.
     */
    public void setPassenger(Passenger passenger){
        try{
            putString(PASSENGER_FIRST_NAME, passenger.getFirstName());
            putString(PASSENGER_LAST_NAME, passenger.getLastName());
            // A passenger without a birth date (as clearCredentials passes) is stored with 0: unboxing null
            // threw here and left the display names, loyalty and publicId of the last passenger behind.
            putLong(PASSENGER_BIRTHDATE, passenger.getBirthDate() != null ? passenger.getBirthDate() : 0);
            Integer customerId = passenger.getCustomerId();
            // A missing id removes the key rather than writing 0, though getPassenger reads either
            // case back as 0.
            if (customerId != null) {
                putInt(PASSENGER_CUSTOMER_ID, customerId);
            } else {
                removeString(PASSENGER_CUSTOMER_ID);
            }
            putString(PASSENGER_DISPLAY_FIRST_NAME, passenger.getDisplayFirstName());
            putString(PASSENGER_DISPLAY_LAST_NAME, passenger.getDisplayLastName());
            putBoolean(PASSENGER_LOYALTY, passenger.isLoyalty());
            putString(PASSENGER_PUBLIC_ID, passenger.getPublicId());
        }catch (Exception ignored){}
    }

    public int getLoginType(){
        // Reads with a default of -1 instead of getInt's 0, because 0 is COSTA_CLUB_LOGIN_TYPE. -1
        // is also what clearCredentials writes, so "never logged in" and "logged out" read the
        // same.
        return getPreferences().getInt(LOGIN_TYPE, -1);
    }

    public void updateChatNickname(String nickname){
        putString(CHAT_USERNAME, nickname);
    }

    public void updateChatPublic(boolean isPublicProfile){
        putBoolean(CHAT_IS_PUBLIC, isPublicProfile);
    }

    public void updateChatActivate(boolean activate){
        putBoolean(CHAT_ACTIVATE, activate);
    }

    /**
     * Overwrites the chat account and turns chat on. The auth token is stored as given here,
     * whereas setChatAuthToken stores its SHA-512 hash, so hasAlreadyCRMFlag matches whichever
     * form was written last.
     */
    public void setChatCredential(ChatUserProfile chatProfile){
        putString(CHAT_JID, chatProfile.getJid());
        putString(CHAT_USERNAME, chatProfile.getNickname());
        putString(CHAT_PASSWORD, chatProfile.getChatPassword());
        putBoolean(CHAT_IS_PUBLIC, chatProfile.isPublic());
        putBoolean(CHAT_ACTIVATE, true);
        putString(CHAT_AUTH_TOKEN, chatProfile.getAuthToken());
        putLong(CHAT_DISEMBARKING_DATE, chatProfile.getDisembarkingDate());
        // The group type name goes under CHAT_MOBILE, and getChatGroup returns it because
        // CHAT_GROUP is the same key.
        putString(CHAT_MOBILE, chatProfile.getGroupType().name());
        putLong(CHAT_DATE_OF_BIRTH, chatProfile.getBirthdate());
        putString(CHAT_URL_IMAGE, chatProfile.getUriImage());
    }

    public void clearCredentials(){
        // Putting a null string removes the key, so these reads then return the empty-string
        // default.
        putString(USER, null);
        putString(PASSWORD, null);
        putBoolean(AUTOLOGIN, false);
        putInt(LOGIN_TYPE, -1);
        putString(PASSENGER, null);

        // With all five arguments null, no birth date is parsed. The passenger keys are rewritten
        // with null names and birth date 0, and the club and booking numbers are removed.
        setCredentialsForLoginOnBoardAshore(null,null,null,null,null);

        clearChatCredentials();

        Crashlytics.setString("login_type", "NO_LOGGED");
    }

    /**
     * Public and activate are reset to true, not false. The date keys hold longs but are put here
     * as null strings, which removes them, so getLong later returns 0. CHAT_AUTH_TOKEN is not
     * cleared, so CRM_FLAGS matching still uses the last token.
     */
    public void clearChatCredentials(){
        putString(CHAT_JID, null);
        putString(CHAT_USERNAME, null);
        putString(CHAT_PASSWORD, null);
        putBoolean(CHAT_IS_PUBLIC, true);
        putBoolean(CHAT_ACTIVATE, true);
        putString(CHAT_CABIN_NUMBER, null);
        putString(CHAT_COUNTRY, null);
        putString(CHAT_DISEMBARKING_DATE, null);
        putString(CHAT_MOBILE, null);
        putString(CHAT_GROUP, null);
        putString(CHAT_DATE_OF_BIRTH, null);
        putString(CHAT_URL_IMAGE, null);
    }

    public void setCurrentLanguage(String language){
        putString(LANGUAGE, language);
    }

    public String getSelectedLanguage(){
        return getString(LANGUAGE);
    }

    public String getLoginUser(){
        return getString(USER);
    }

    public String getLoginPassword(){
        return getString(PASSWORD);
    }

    public boolean isAutologged(){
        return getBoolean(AUTOLOGIN);
    }

    public String getChatNickname(){
        return getString(CHAT_USERNAME);
    }

    public String getChatPassword(){
        return getString(CHAT_PASSWORD);
    }

    public String getChatJid(){
        return getString(CHAT_JID);
    }

    public boolean isChatProfilePublic(){
        // Uses the false default, so a profile with no stored entry reads as private, even though
        // clearChatCredentials explicitly writes true.
        return getBoolean(CHAT_IS_PUBLIC);
    }

    public boolean isChatActivate(){
        // Defaults to true, unlike the inherited getBoolean(key), which defaults to false.
        return getPreferences().getBoolean(CHAT_ACTIVATE, true);
    }

    public void updatePassword(@Nullable String password) {
        putString(PASSWORD, password);
    }

    public String getChatAuthToken(){
        return getString(CHAT_AUTH_TOKEN);
    }

    public void setChatAuthToken(String authToken) {
        // Only the SHA-512 hash is kept, so getChatAuthToken returns the hash and never the raw
        // token.
        putString(CHAT_AUTH_TOKEN, HashUtils.sha512(authToken));
    }

    public boolean getWeahterIsCelsius(){
        // Celsius is assumed until a value is stored.
        return getBoolean(WEATHER_IS_CELSIUS, true);
    }

    public void setWeahterIsCelsius(boolean isCelsius){
        putBoolean(WEATHER_IS_CELSIUS, isCelsius);
    }

    public int getVersionCode(){
        return getInt(VERSION_CODE);
    }

    public void setVersionCode(int versionCode){
        putInt(VERSION_CODE, versionCode);
    }

    public String getChatGroup(){
        return getString(CHAT_GROUP);
    }

    public String getChatImageProfile(){
        return getString(CHAT_URL_IMAGE);
    }

    /**
     * Boxed from the primitive read, so it is never null and is 0 when absent or cleared.
     */
    public Long getChatDateOfBirth(){
        return getLong(CHAT_DATE_OF_BIRTH);
    }

    public Long getChatDisembarkingDate(){
        return getLong(CHAT_DISEMBARKING_DATE);
    }

    public String getOldChatNickname(){
        return getString(CHAT_NICKNAME);
    }

    public void setOldChatNickname(String chatNickname){
        putString(CHAT_NICKNAME, chatNickname);
    }

    /**
     * Reads the same key as isMidnightEnabled.
     */
    public boolean getMidnightEnabled(){
        return getBoolean(PreferencesName.MIDNIGHT_ENABLE);
    }

    /**
     * Builds a new Passenger that replaces every stored passenger field. Fields not set here are
     * written as whatever a fresh Passenger holds, and a null or empty birthDate leaves the birth
     * date null, which setPassenger stores as 0. The date string is converted by CostaDateUtils.
     */
    public void setCredentialsForLoginOnBoardAshore(String costaClubNumber, String birthDate, String bookingNumber, String firstName, String lastName){
        Passenger passenger = new Passenger();
        passenger.setFirstName(firstName);
        passenger.setLastName(lastName);
        if(!TextUtils.isEmpty(birthDate)){
            Long mBirthDateFormat = CostaDateUtils.getLoginOnBoardForgotPasswordOnBoard(birthDate);
            passenger.setBirthDate(mBirthDateFormat);
        }
        setPassenger(passenger);

        putString(COSTA_CLUB_NUMBER, costaClubNumber);
        putString(BOOKING_NUMBER, bookingNumber);
    }

    /**
     * Same as the method above, except that birthDate must already be a numeric string: "123" is
     * stored as 123. A non-numeric value throws NumberFormatException before anything is written.
     */
    public void setCredentialsForLoginAshoreOnBoard(String costaClubNumber, String birthDate, String bookingNumber, String firstName, String lastName){
        Passenger passenger = new Passenger();
        passenger.setFirstName(firstName);
        passenger.setLastName(lastName);
        if(!TextUtils.isEmpty(birthDate)){
            passenger.setBirthDate(Long.valueOf(birthDate));
        }
        setPassenger(passenger);

        putString(COSTA_CLUB_NUMBER, costaClubNumber);
        putString(BOOKING_NUMBER, bookingNumber);
    }

    public Pair<String, Passenger> getCredentialsForLoginOnBoardAshore(){
        // The first element is the login username from USER, not the stored club or booking
        // number.
        return new Pair<>(getString(USER), getPassenger());
    }

    public void ddbDebug(boolean enable){
        putBoolean(DDB_DEBUG, enable);
    }

    public void forceProd(boolean enable) {
        putBoolean(FORCED_PROD, enable);
    }

    public boolean isDdbDebug(){
        return getBoolean(DDB_DEBUG);
    }

    public boolean isForcedProd() {
        return getBoolean(FORCED_PROD);
    }

    public String getLastBookingNumber(){
        return getString(BOOKING_NUMBER);
    }

    public void midnightEnable(boolean enable){
        putBoolean(MIDNIGHT_ENABLE, enable);
    }

    public boolean isMidnightEnabled(){
        return getBoolean(MIDNIGHT_ENABLE);
    }

    public void enableAllMenuVoices(boolean enable){
        putBoolean(MENU_VOICES, enable);
    }

    public void forceEmptyList(boolean forceEmptyList) {
        putBoolean(FORCE_EMPTY_LIST, forceEmptyList);
    }

    public boolean areListForceEmpty() {
        return getBoolean(FORCE_EMPTY_LIST);
    }

    public boolean areAllMenuVoicesEnabled(){
        return getBoolean(MENU_VOICES);
    }

    public void setLastTimeBackground(long lastTimeBackground){
        putLong(LAST_TIME_BACKGROUND, lastTimeBackground);
    }

    public Long getLastTimeBackground(){
        return getLong(LAST_TIME_BACKGROUND);
    }

    public void setSkipMaintenance(boolean skipMaintenance){
        putBoolean(SKIP_MAINTENANCE, skipMaintenance);
    }

    public boolean getSkipMaintenance(){
        return getBoolean(SKIP_MAINTENANCE);
    }

    public void setUUID(String uuid){
        putString(ANALYTICS_UUID, uuid);
    }

    public String getUUID(){
        return getString(ANALYTICS_UUID);
    }

    public void setPortId(String portId){
        putString(PORT_ID, portId);
    }

    public String getPortId(){
        return getString(PORT_ID);
    }

    public void setMigrationFavouritesToFalse(){
        putBoolean(MIGRATION_FAVOURITES, false);
    }

    public boolean getMigrationFavourites(){
        // Defaults to true until setMigrationFavouritesToFalse writes false.
        return getBoolean(MIGRATION_FAVOURITES, true);
    }

    public void setDisableInfoNotification(String archiveId){
        // The key is the prefix joined with the id: "42" gives "show_info_not42". A stored true
        // means the notification is disabled for that archive.
        putBoolean(SHOW_INFO_NOTIFICATION + archiveId, true);
    }

    public boolean isDisableInfoNotification(String archiveId){
        return getBoolean(SHOW_INFO_NOTIFICATION + archiveId, false);
    }

    public void addNotification(String statusName, int status){
        // statusName is used directly as the key, so it shares the file's namespace: a name equal
        // to another constant's value overwrites that entry. getNotification returns 0 when the
        // status is absent.
        putInt(statusName, status);
    }

    public int getNotification(String statusName){
        return getInt(statusName);
    }

    public void removeNotification(String statusName){
        removeString(statusName);
    }

    public void setShowJoinCostaClubPopup(int isFirstTime){
        // The key is "SHOWPOPUP" followed by the number, for example "SHOWPOPUP1". Writing false
        // hides the popup, and the getter defaults to true when nothing is stored.
        putBoolean("SHOWPOPUP" + isFirstTime, false);
    }

    public boolean getShowJoinCostaClubPopup(int isFirstTime){
        return getBoolean("SHOWPOPUP" + isFirstTime, true);
    }
}
