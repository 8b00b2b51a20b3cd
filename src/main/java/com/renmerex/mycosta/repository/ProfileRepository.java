/*
 * Singleton gateway to ProfileService for the user's profile, passwords, privacy settings, picture
 * and guest list; each Observable is turned into a Single by taking its first item. The profile is
 * cached in UserRepository, while the picture and guest list are cached in this instance's fields.
 * userProfile fetches from the network and userPicture both read userProfileRequest, so
 * setUserProfileRequest should run first. A picture change takes two steps: setUserPicture stores
 * a pending picture, then onProfileImageModified or onProfileImageError settles it, and the
 * modified path notifies subscribers of profileUserPictureObservable.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.guest.GuestListResponse;
import com.renmerex.mycosta.network.guest.GuestResponse;
import com.renmerex.mycosta.network.guest.GuestsItem;
import com.renmerex.mycosta.network.password.ChangePasswordRequest;
import com.renmerex.mycosta.network.password.SendResetPasswordRequest;
import com.renmerex.mycosta.network.password.SetPasswordRequest;
import com.renmerex.mycosta.network.password.SetPasswordResponse;
import com.renmerex.mycosta.network.privacy.PrivacySettingsRequest;
import com.renmerex.mycosta.network.privacy.PrivacySettingsResponse;
import com.renmerex.mycosta.network.profile.request.GuestInfoRequest;
import com.renmerex.mycosta.network.profile.request.GuestInfoResponse;
import com.renmerex.mycosta.network.profile.request.UserProfileRequest;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.network.profile.response.ProfileUserPicture;
import com.renmerex.mycosta.network.profile.response.RetriveBookingList;
import com.renmerex.mycosta.network.service.ProfileService;
import com.renmerex.mycosta.network.setprofile.SetProfileRequest;
import com.renmerex.mycosta.utils.CollectionUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ProfileRepository {

    private static ProfileRepository instance = null;
    private UserProfileRequest userProfileRequest;
    private final ProfileService profileService;
    private ProfileUserPicture profileUserPicture;
    /**
     * Picture sent by setUserPicture but not yet confirmed; onProfileImageModified promotes it to
     * profileUserPicture, and onProfileImageError discards it.
     */
    private ProfileUserPicture tempProfileUserPicture;
    /**
     * Filled by guestList after the first successful fetch and null until then; the chat ID
     * helpers return empty lists while it is null or empty.
     */
    private List<GuestsItem> guests;
    /**
     * profileUserPictureObservable creates this subject, and onProfileImageModified calls onNext
     * on it, so the observable must be requested before a picture change is confirmed.
     */
    private PublishSubject<ProfileUserPicture> profileUserPicturePublishSubject;


    public static ProfileRepository getInstance() {
        if (instance == null) {
            instance = new ProfileRepository();
        }

        return instance;
    }

    private ProfileRepository() {
        profileService = NetworkClient.Companion.get().getProfileService();
    }

    public List<GuestsItem> getGuests() {
        return guests;
    }

    /**
     * If UserRepository already holds a profile, it is returned directly. Otherwise concat tries
     * memory(), which is empty here, then the network call, whose first item is cached and
     * emitted; firstOrError fails if the network emits nothing.
     */
    public Single<Profile> userProfile(){
        Profile profileFromRepository = RepositoryFactory.userRepository().getUserProfile();
        if (profileFromRepository!=null) {
            return Single.just(profileFromRepository);
        } else {
            return Observable.concat(memory(), networkWithSave()).firstOrError();
        }
    }

    private Observable<Profile> memory() {
        Profile profile = RepositoryFactory.userRepository().getUserProfile();
        if (profile==null) {
            // An empty observable makes concat move on to the next source rather than emit null.
            return Completable.complete().toObservable();
        }
        return Observable.just(profile);
    }

    private Observable<Profile> network() {
        return profileService.profile(userProfileRequest);
    }

    private Observable<Profile> networkWithSave() {
        return network().doOnNext(new Consumer<Profile>() {
            @Override
            public void accept(@NonNull Profile profile) throws Exception {
                // The profile is cached before downstream sees it, so later userProfile calls
                // return it without a request.
                cacheUserProfile(profile);
            }
        });
    }

    private void cacheUserProfile(Profile profile) {
        Timber.d("PROFILE cachinUserProfile");
        RepositoryFactory.userRepository().setUserProfile(profile);
    }

    /**
     * Only drops the singleton reference. The next getInstance builds a fresh instance with empty
     * picture and guest caches and a null userProfileRequest, while references already held keep
     * their old state.
     */
    public void clear(){
        instance=null;
    }

    public void setUserProfileRequest(UserProfileRequest userProfileRequest) {
        this.userProfileRequest = userProfileRequest;
        // Also records the customer ID in UserRepository, so userProfileRequest.userProfile must
        // be non-null.
        RepositoryFactory.userRepository().setCustomerID(userProfileRequest.userProfile.customerId);
    }

    public Single<BaseResponse> setProfile(SetProfileRequest setProfileRequest) {
        return profileService.setProfile(setProfileRequest).firstOrError();
    }

    public Single<BaseResponse> doSendResetPassword (final SendResetPasswordRequest request) {
        return profileService.sendResetPassword(request).firstOrError();
    }

    public Single<SetPasswordResponse> doSetPassword(final SetPasswordRequest request) {
        return profileService.setPassword(request).firstOrError();
    }

    public Single<SetPasswordResponse> changePassword(final ChangePasswordRequest changePasswordRequest){
        return profileService.changePassword(changePasswordRequest).firstOrError();
    }

    public Single<GuestInfoResponse> guestInfo(GuestInfoRequest request) {
        // The badge ID and birth date are passed as separate arguments rather than as the request
        // object.
        return profileService.guestInfo(request.getBadgeid(), request.getBirthdate()).firstOrError();
    }

    public Single<PrivacySettingsResponse> doPrivacy(final PrivacySettingsRequest request) {
        return profileService.privacy(request).firstOrError();
    }

    public Single<ProfileUserPicture> userPicture() {

        // A cached picture is emitted after a 250 ms delay instead of immediately.
        if (profileUserPicture != null) {
            return Single.just(profileUserPicture).delay(250, TimeUnit.MILLISECONDS);
        }
        // Any exception thrown while building the call, including one from a null
        // userProfileRequest, is returned as an error Single rather than thrown.
        try {
            String customerId = String.valueOf(userProfileRequest.userProfile.customerId);
            return profileService.getUserPicture(customerId).doOnNext(new Consumer<ProfileUserPicture>() {
                @Override
                public void accept(ProfileUserPicture profileUserPicture) throws Exception {
                    // Stores the fetched picture on the singleton, so later calls are served from
                    // the cache branch above.
                    instance.profileUserPicture = profileUserPicture;
                }
            }).firstOrError();
        } catch (Exception e) {
            return Single.error(e);
        }



    }

    public Single<ProfileUserPicture> setUserPicture(ProfileUserPicture profileUserPicture) {
        // The picture is held as pending until the caller reports the outcome; the network result
        // itself is not stored.
        tempProfileUserPicture = profileUserPicture;
        return profileService.userSetPicture(profileUserPicture).firstOrError();
    }

    public void onProfileImageModified() {
        profileUserPicture = tempProfileUserPicture;
        tempProfileUserPicture = null;
        // Emits the newly confirmed picture to everyone subscribed to
        // profileUserPictureObservable.
        profileUserPicturePublishSubject.onNext(profileUserPicture);
    }

    public void onProfileImageError(){
        tempProfileUserPicture = null;
    }

    public Single<GuestResponse> guest(String badgeID, String email, String lastName, String firstName) {
        // On the first response, copies the guest's identifiers, flags and disembarking date into
        // UserRepository before the subscriber receives it.
        return profileService.guest(badgeID, email, lastName, firstName).doOnNext(new Consumer<GuestResponse>() {
            @Override
            public void accept(GuestResponse guestResponse) throws Exception {
                RepositoryFactory.userRepository().setBadgeId(guestResponse.getGuest().getBadgeId());
                RepositoryFactory.userRepository().setGroupId(guestResponse.getGuest().getGroupId());
                RepositoryFactory.userRepository().setCabinId(guestResponse.getGuest().getCabinId());
                RepositoryFactory.userRepository().setGuestId(guestResponse.getGuest().getGuestId());
                RepositoryFactory.userRepository().setLoyalty(guestResponse.getGuest().isLoyalty());
                RepositoryFactory.userRepository().setUnderAgeFlag(guestResponse.getGuest().getUnderAgeFlag());
                RepositoryFactory.userRepository().setUeFlag(guestResponse.getGuest().getUeFlag());
                RepositoryFactory.userRepository().setEndDate(guestResponse.getGuest().getSegment().getDisembarkingDate());

                // Products are replaced only when the response carries them; otherwise the earlier
                // product list stays in UserRepository.
                if (guestResponse != null && guestResponse.getGuest() != null && guestResponse.getGuest().getProducts() != null) {
                    UserRepository.getInstance().setProducts(guestResponse.getGuest().getProducts());
                }

            }
        }).firstOrError();
    }

    public Single<List<GuestsItem>> guestList() {
        // The cache is set only after a successful fetch, so the network is called again until one
        // succeeds.
        if (guests != null) {
            return Single.just(guests);
        }
        // Blocks the calling thread until the profile is available, then uses the first booking's
        // number; a booking number of 0 returns an empty list without a network call.
        int bookingNumber = getInstance().userProfile().blockingGet().getRetriveBookingList().get(0).getBookingNumber();
        if (bookingNumber == 0) {
            return Single.just(new ArrayList<>());
        }
        return profileService.guestsList(String.valueOf(bookingNumber)).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                System.out.println("doOnError");

            }
        }).flatMap(new Function<GuestListResponse, ObservableSource<List<GuestsItem>>>() {
            @Override
            public ObservableSource<List<GuestsItem>> apply(GuestListResponse guestListResponse) throws Exception {
                guests = guestListResponse.getGuests();
                return Observable.just(guests);
            }
        }).singleOrError();
    }

    public Observable<ProfileUserPicture> profileUserPictureObservable() {
        // Created once and shared, so every caller gets the same subject; a PublishSubject replays
        // nothing, so subscribers only see pictures confirmed after they subscribe.
        if (profileUserPicturePublishSubject == null) {
            profileUserPicturePublishSubject = PublishSubject.create();
        }

        return profileUserPicturePublishSubject;
    }

    public List<String> guestIdForChat() {
        List<String> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(guests)) {
            for (GuestsItem item: guests) {
                result.add(item.getGuestId());
            }
        }
        return result;
    }

    /**
     * Walks the guests in the same order as guestIdForChat and converts each badge ID to a string,
     * so the two lists line up index by index.
     */
    public List<String> badgeIdForChat() {
        List<String> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(guests)) {
            for (GuestsItem item: guests) {
                result.add(String.valueOf(item.getBadgeId()));
            }
        }
        return result;
    }

    /**
     * Blocks until the profile is loaded, then matches each booking's sell-cruise ID, ignoring
     * case, against the current one from ItineraryRepository; for example, bookings A→111 and
     * B→222 with current B give 222, and no match gives 0.
     */
    public int currentBookingNumber() {
        String sellCruiseId = ItineraryRepository.getInstance().getCurrentSellCruiseId();
        for (RetriveBookingList item: getInstance().userProfile().blockingGet().getRetriveBookingList()) {
            if (item.getSellCruiseId().equalsIgnoreCase(sellCruiseId)) {
                return item.getBookingNumber();
            }
        }
        return 0;
    }
}
