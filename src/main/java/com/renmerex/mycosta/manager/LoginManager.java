/*
 * Runs the app's login sequences and reports where the app should navigate next. Each public login
 * method creates a new PublishSubject in the shared subject field and starts an authentication
 * Single whose flatMap fills the user and profile repositories. It then returns that subject,
 * which later receives a route string such as "profile", "home?<cruiseId>" or "passengersView", or
 * an error. Except for the multi-passenger stop, every path goes through menuFeatureFlagFlow, then
 * flowAfterProfile, flowAfterFavourites and doFlow, which picks on-board or on-shore loading for
 * the first booking. Callbacks read the subject field only when they fire, so a new login started
 * before an old one finishes redirects the old one's output to the new subject.
 */
package com.renmerex.mycosta.manager;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.analyticsV2.AdobeUtils;
import com.renmerex.mycosta.common.model.MenuModelViewNew;
import com.renmerex.mycosta.extensions.RetrofitExceptionUtils;
import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.excursions.ExcursionPorts;
import com.renmerex.mycosta.network.favourites.FavouritesResponse;
import com.renmerex.mycosta.network.guest.GuestResponse;
import com.renmerex.mycosta.network.guest.GuestsItem;
import com.renmerex.mycosta.network.itinerary.ItineraryResponse;
import com.renmerex.mycosta.network.login.AnalitycsCRMLoginRequest;
import com.renmerex.mycosta.network.login.OauthTokenResponse;
import com.renmerex.mycosta.network.login.Passenger;
import com.renmerex.mycosta.network.login.TrackingLoginRequest;
import com.renmerex.mycosta.network.profile.request.UserProfileRequest;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.network.profile.response.RetrieveCustomerWeb;
import com.renmerex.mycosta.network.profile.response.RetriveBookingList;
import com.renmerex.mycosta.network.profile.response.UserProfile;
import com.renmerex.mycosta.network.service.AnalyticsLoginService;
import com.renmerex.mycosta.network.weather.WeatherForecast;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.FavouriteRepository;
import com.renmerex.mycosta.repository.FavouriteV2Repository;
import com.renmerex.mycosta.repository.MenuRepository;
import com.renmerex.mycosta.repository.ProfileRepository;
import com.renmerex.mycosta.repository.RecommendedExcursionRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.repository.UserRepository;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.renmerex.mycosta.utils.CostaDiademaUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

public class LoginManager {

    /**
     * Reassigned by every public login method. Because the subject is a PublishSubject it does not
     * replay, so a caller must subscribe to the returned subject before any emission or that
     * emission is lost.
     */
    private Subject<String> subject;
    /**
     * Holds the most recent tracking observer. Each executeLoginTracking call overwrites it, and
     * the observer disposes itself on success or error.
     */
    private DisposableSingleObserver<BaseResponse> observer;
    private UserRepository userRepo;

    public LoginManager() {
        // Logs the instance identity, so log lines from bookingNumberLogin can be matched to the
        // manager that handled them.
        Timber.d("bookingNumberLogin LoginManager " + this);
    }

    /**
     * Starts a favourites load and then continues at once to flowAfterFavourites. When the
     * migration flag is set, the older repository loads and pushes the favourites. Otherwise the
     * V2 list is fetched on io and only its ids are stored, and any error from that fetch is
     * ignored.
     */
    private void flowAfterProfile() {
        if (PreferenceStorageManager.getInstance().getMigrationFavourites()) {
            setFavouritesList();
        } else {
            FavouriteV2Repository.getInstance().getFavouriteList()
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableSingleObserver<FavouritesResponse>() {
                        @Override
                        public void onSuccess(FavouritesResponse favouritesResponse) {
                            FavouriteV2Repository.setFavouritesIds((ArrayList) favouritesResponse.getBoardDiaryfavourites());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
        // Runs as soon as the favourites request is subscribed, not when it completes, so the
        // route decision never waits on favourites.
        flowAfterFavourites();
    }

    private void flowAfterFavourites() {
        // blockingGet waits for the profile Single. An error from it is thrown out of this call
        // and is not delivered to subject.
        Profile profile = ProfileRepository.getInstance().userProfile().blockingGet();
        List<RetriveBookingList> retriveBookingList = profile.getRetriveBookingList();

        // With no bookings, or with none that pass containsEnabledCruises, the user gets the plain
        // "profile" route and tracking, with no cruise-specific loading. The enabled check covers
        // the whole list, but the cruise flow below always uses the booking at index 0.
        if (CollectionUtils.isEmpty(retriveBookingList) || !CostaDiademaUtils.containsEnabledCruises(retriveBookingList)) {
            subject.onNext("profile");
            executeLoginTracking();
        } else {
            String cruisId = retriveBookingList.get(0).getSellCruiseId();
            RetriveBookingList bookingList = retriveBookingList.get(0);
            // On board, the boarding time is compared with the first booking's start, both read as
            // epoch milliseconds through Date. For example, a board time of 1000 and a start of
            // 2000 means boarding happened before this cruise begins, which gives the error below.
            if (CheckRepository.getInstance().isOnBoard()) {
                if (new Date(CheckRepository.getInstance().getBoardTime()).before(new Date(bookingList.getStartDate()))) {
                    IllegalStateException illegalStateException = new IllegalStateException(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getAlertFutureCruiseOnboardText());
                    // The localized alert text becomes the error message. This ends the subject,
                    // and login tracking is not sent on this path.
                    subject.onError(RetrofitExceptionUtils.customExceptionWithMessage(illegalStateException));
                } else {
                    doFlow(cruisId, bookingList);
                }
            } else {
                doFlow(cruisId, bookingList);
            }
        }
    }

    /**
     * Stores the cruise id and its dates first, so that repositories used by the chosen flow see
     * the current cruise. The flow is then subscribed on io.
     */
    private void doFlow(String cruisId, RetriveBookingList bookingList) {
        RepositoryFactory.itineraryRepository().setCurrentSellCruiseId(cruisId);
        RepositoryFactory.userRepository().setStartDate(bookingList.getStartDate());
        RepositoryFactory.userRepository().setEndDate(bookingList.getEndDate());
        Single<String> flow;
        if (CheckRepository.getInstance().isOnBoard()) {
            flow = onBoardFlow(cruisId);
        } else {
            flow = onShoreFlow(cruisId);
        }
        flow.subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        dispose();
                        // Only an exact "home", ignoring case, gets the cruise id appended: "home"
                        // with cruise "ABC" becomes "home?ABC". Routes that already carry a query,
                        // such as "home?ABC" from onBoardFlow, or a bottom-bar schema like
                        // "excursions", pass through unchanged.
                        if (s.equalsIgnoreCase("home")) {
                            s = s + "?" + cruisId;
                        }
                        // The background excursion load starts only when the flow succeeds, and it
                        // starts before the route is emitted.
                        excursionsAndRestaurantsBackground();
                        subject.onNext(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        Timber.e(e);
                        // Any failure, such as the itinerary call failing, falls back to the home
                        // route for this cruise. The subject therefore never gets an error from
                        // this stage.
                        subject.onNext("home?" + cruisId);
                    }
                });

        // Tracking is fired straight after subscribing, so it runs alongside the flow rather than
        // after it.
        executeLoginTracking();
    }

    /**
     * Sends the login analytics calls on a new thread and discards the outcome. Nothing is emitted
     * to subject from here.
     */
    private void executeLoginTracking() {
        observer = new DisposableSingleObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                dispose();
            }
        };
        Scheduler executor = Schedulers.newThread();
        analyticsBff().subscribeOn(executor).observeOn(executor).subscribeWith(observer);
    }

    /**
     * Chains the two analytics calls. Because the tracking-login error is turned into an empty
     * BaseResponse, the CRM step runs even when that call fails. The CRM login is sent only while
     * the stored CRM flag is not yet set.
     */
    private Single<BaseResponse> analyticsBff() {
        final AnalyticsLoginService analyticsLoginService = NetworkClient.Companion.get().getAnalyticsLoginService();
        return analyticsLoginService.trackingLogin(TrackingLoginRequest.create())
                .onErrorReturnItem(new BaseResponse())
                .flatMap(new Function<BaseResponse, SingleSource<BaseResponse>>() {
                    @Override
                    public SingleSource<BaseResponse> apply(BaseResponse baseResponse) throws Exception {
                        if (PreferenceStorageManager.getInstance().hasAlreadyCRMFlag()) {
                            return Single.just(new BaseResponse());
                        } else {
                            return analyticsLoginService.trackCRMLogin(AnalitycsCRMLoginRequest.create())
                                    .onErrorReturnItem(new BaseResponse())
                                    .doOnSuccess(new Consumer<BaseResponse>() {
                                        @Override
                                        public void accept(BaseResponse baseResponse) throws Exception {
                                            PreferenceStorageManager.getInstance().updateCRMFlag();
                                        }
                                    });
                        }
                    }
                });
    }

    private Single<GuestResponse> loadGuest() {
        // Runs while onBoardFlow builds its zip, so this blockingGet happens on the thread running
        // doFlow. The booking list is non-empty there, because flowAfterFavourites reached doFlow.
        Profile profile = ProfileRepository.getInstance().userProfile().blockingGet();
        RetriveBookingList bookingList = profile.getRetriveBookingList().get(0);
        int bookingNumber = bookingList.getBookingNumber();
        // load the guest only when on board with a Costa Club login and a known booking
        if (CheckRepository.getInstance().isOnBoard() && PreferenceStorageManager.getInstance().getLoginType() == 0 && bookingNumber != 0) {
            RetrieveCustomerWeb retrieveCustomerWeb = RepositoryFactory.userRepository().getUserProfile().getRetrieveCustomerWeb();
            // The guest lookup uses the booking number plus the stored customer's names and birth
            // date, the last passed through String.valueOf. A failure becomes an empty
            // GuestResponse, so the onBoardFlow zip does not fail because of it.
            return ProfileRepository.getInstance().guest(String.valueOf(bookingNumber), retrieveCustomerWeb.getFirstName(),
                    retrieveCustomerWeb.getLastName(), String.valueOf(retrieveCustomerWeb.getBirthDate()))
                    .onErrorReturnItem(new GuestResponse())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        }
        // In every other case an empty GuestResponse is returned, so the zip still receives a
        // value for this slot.
        return Single.just(new GuestResponse());
    }

    /**
     * Pairs an excursion list with an agenda map keyed by Long. The constructor stores both
     * references as given.
     */
    public class ExcursionWithAgenda {

        private List<ExcursionPorts> excursionList;
        private Map<Long, List<BaseAgendaEventObject>> agendaList;

        ExcursionWithAgenda(List<ExcursionPorts> excursionList, Map<Long, List<BaseAgendaEventObject>> agendaList) {
            this.excursionList = excursionList;
            this.agendaList = agendaList;
        }

        public List<ExcursionPorts> getExcursionList() {
            return excursionList;
        }

        public Map<Long, List<BaseAgendaEventObject>> getAgendaList() {
            return agendaList;
        }
    }

    private void excursionsAndRestaurantsBackground(){
        // Zips the excursions stream with the agenda Single. The combiner keeps only the
        // excursions, but zip still waits for the agenda, so both must emit before anything
        // reaches onNext.
        Observable.zip(RepositoryFactory.excursionsRepository().excursions(),
                RepositoryFactory.myAgendaRepository().myAgendaForNotificationsSingle().toObservable(),
                new BiFunction<List<ExcursionPorts>, Map<Long, List<BaseAgendaEventObject>>, List<ExcursionPorts>>() {
                @Override
                public List<ExcursionPorts> apply(List<ExcursionPorts> excursionPorts, Map<Long, List<BaseAgendaEventObject>> agendaMap) throws Exception {
                    return excursionPorts;
                }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new DisposableObserver<List<ExcursionPorts>>() {
                    @Override
                    public void onNext(List<ExcursionPorts> excursionWithAgenda) {
                        // Only the first zipped result is handed to the recommendation repository,
                        // because the observer disposes right after it. Errors and completion are
                        // dropped silently.
                        RecommendedExcursionRepository.Companion.getInstance().createAllRecommendAndBookedExcursions(excursionWithAgenda);
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }
    private Single<String> onShoreFlow(String cruisId) {
        // The route depends only on the itinerary call succeeding, not on its value. If the call
        // fails, doFlow's error fallback applies.
        return RepositoryFactory.itineraryRepository().itinerary(cruisId).flatMap(new Function<ItineraryResponse, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ItineraryResponse itineraryResponse) {
                ArrayList<MenuModelViewNew> menuModelViewNew = MenuRepository.getInstance().getBottomBarData();
                if (menuModelViewNew.size() > 0) {
                    MenuModelViewNew mmvn = menuModelViewNew.get(0);
                    // The first bottom-bar entry's schema is used as the route only if it contains
                    // neither "home" nor "cruise". For example, "excursions" is emitted as is,
                    // while "cruise/info" gives "home?" plus the cruise id. A null schema makes
                    // requireNonNull throw, which reaches doFlow's error fallback.
                    if (!Objects.requireNonNull(mmvn.getAppSchema()).contains("home") && !Objects.requireNonNull(mmvn.getAppSchema()).contains("cruise")) {
                        return Single.just(Objects.requireNonNull(mmvn.getAppSchema()));
                    } else {
                        return Single.just("home?" + cruisId);
                    }
                } else {
                    // An empty bottom bar also falls back to the home route for this cruise.
                    return Single.just("home?" + cruisId);
                }
            }
        });
    }

    private Single<String> onBoardFlow(final String cruisId) {
        // Waits for weather, itinerary, guest and guest list. Weather, guest and guest-list
        // failures are replaced by defaults, so only an itinerary failure fails the zip. The
        // result is always "home?" plus the cruise id.
        return Single.zip(
                RepositoryFactory.weatherRepository().weatherForecast(true).subscribeOn(Schedulers.newThread()).onErrorReturnItem(new WeatherForecast()),
                RepositoryFactory.itineraryRepository().itinerary(cruisId).subscribeOn(Schedulers.newThread()),
                loadGuest(),
                loadGuestLists(),
                new Function4<WeatherForecast, ItineraryResponse, GuestResponse, List<GuestsItem>, String>() {
                    @Override
                    public String apply(WeatherForecast weatherForecast, ItineraryResponse productsResponse,
                                        GuestResponse guestResponse,
                                        List<GuestsItem> guestLists) throws Exception {
                        return "home?" + cruisId;
                    }
                });

    }

    private Single<List<GuestsItem>> loadGuestLists() {
        // A failed guest-list call becomes an empty list, so the zip in onBoardFlow can still
        // complete.
        return ProfileRepository.getInstance().guestList().onErrorReturnItem(new ArrayList<GuestsItem>());
    }

    //region Autologin
    public Subject<String> autoLogin() throws IllegalStateException {
        // Picks a login from the stored login type and the ship location. The values 0, 1 and 2
        // are the ones stored by costaClubLogin, bookingNumberLogin and onBoardLogin through
        // setLoginCredential. Type 2 while ashore and type 1 while on board switch to the
        // cross-location login, using the saved on-board/ashore credentials. Otherwise the stored
        // user and password are replayed with the same method that saved them.
        final int loginType = PreferenceStorageManager.getInstance().getLoginType();
        if (loginType == 2 && CheckRepository.getInstance().isAshore()) {
            final Pair<String, Passenger> credentialsForLoginOnBoardAshore = PreferenceStorageManager.getInstance().getCredentialsForLoginOnBoardAshore();
            // Uses the last booking number and the last name of the saved passenger. The pair's
            // second element must be non-null here, because it is dereferenced directly.
            return bookingNumberLogin(PreferenceStorageManager.getInstance().getLastBookingNumber(), credentialsForLoginOnBoardAshore.second.getLastName());
        } else if (loginType == 1 && CheckRepository.getInstance().isOnBoard()) {
            final Pair<String, Passenger> credentialsForLoginOnBoardAshore = PreferenceStorageManager.getInstance().getCredentialsForLoginOnBoardAshore();
            Passenger passenger = credentialsForLoginOnBoardAshore.second;
            // The saved passenger's birth date is reformatted by formatBirthDateForLogin before it
            // is sent.
            return onBoardBookingNumberLogin(credentialsForLoginOnBoardAshore.first, passenger.getFirstName(), passenger.getLastName(), CostaDateUtils.formatBirthDateForLogin(passenger.getBirthDate()));
        } else {
            final String userName = PreferenceStorageManager.getInstance().getLoginUser();
            final String password = PreferenceStorageManager.getInstance().getLoginPassword();
            // At this point, case 1 is reached only when not on board and case 2 only when not
            // ashore, because the branches above handle the other combinations.
            switch (loginType) {
                case 0:
                    AdobeUtils.Companion.getInstance().setAutologin(true);
                    return costaClubLogin(userName, password);
                case 1:
                    AdobeUtils.Companion.getInstance().setAutologin(true);
                    return bookingNumberLogin(userName, password);
                case 2:
                    AdobeUtils.Companion.getInstance().setAutologin(true);
                    return onBoardLogin(userName, password);
                default:
                    // An unknown type turns the autologin analytics flag off and clears the stored
                    // credentials. It then throws, so no subject is returned.
                    AdobeUtils.Companion.getInstance().setAutologin(false);
                    PreferenceStorageManager.getInstance().clearCredentials();
                    throw new IllegalStateException("No autologin selected");
            }
        }
    }

    public Subject<String> costaClubLogin(final String mail, final String password) {
        subject = PublishSubject.create();

        // This login sets the light flag to false, while every other login here sets it to true.
        RepositoryFactory.userRepository().setLight(false);

        final Single<Profile> profileSingle = RepositoryFactory.authenticationRepository().costaClubLogin(mail, password)
                .flatMap(new Function<OauthTokenResponse, SingleSource<Profile>>() {
                    @Override
                    public SingleSource<Profile> apply(OauthTokenResponse oauthTokenResponse) throws Exception {
                        // Credentials are saved with type 0 only after the token request succeeds,
                        // so a failed login leaves the stored credentials unchanged.
                        PreferenceStorageManager.getInstance().setLoginCredential(mail, password, 0);
                        RepositoryFactory.userRepository().setLoyalty(true);
                        // The profile request is built from the token and set before userProfile()
                        // is requested two lines later.
                        RepositoryFactory.profileRepository().setUserProfileRequest(UserProfileRequest.createProfileRequest(oauthTokenResponse));
                        RepositoryFactory.userRepository().setCostaCardNumber(oauthTokenResponse.getCardNumber());
                        return RepositoryFactory.profileRepository().userProfile();
                    }
                });

        menuFeatureFlagFlow(profileSingle);

        return subject;
    }

    /**
     * Subscribes the given profile Single and then takes the first emission of the menu feature
     * flags. The menu values are not used: they only gate the rest of the flow. Any error from the
     * login chain or the menu request goes to subject.onError. An empty menu stream gives a
     * NoSuchElementException from firstOrError.
     */
    private void menuFeatureFlagFlow(Single<Profile> singleProfile) {
        singleProfile.flatMap(new Function<Profile, SingleSource<ArrayList<MenuModelViewNew>>>() {
            @Override
            public SingleSource<ArrayList<MenuModelViewNew>> apply(Profile profile) throws Exception {
                // Called once per profile emission, after every repository write made in the
                // login's flatMap has run.
                return RepositoryFactory.menuRepository().getMenuFeatureFlag().firstOrError();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<ArrayList<MenuModelViewNew>>() {
                    @Override
                    public void onSuccess(ArrayList<MenuModelViewNew> menuModelViewNews) {
                        dispose();
                        // Off the main thread, as flowAfterFavourites calls blockingGet.
                        flowAfterProfile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        subject.onError(e);
                    }
                });
    }

    public Subject<String> loginWithPassenger(final Passenger passenger) {
        // Loads the current profile and overwrites its customer record in place with the chosen
        // passenger's names and birth date. It then copies the passenger's identity fields into
        // the user repository and re-requests the profile before continuing through
        // menuFeatureFlagFlow.
        subject = PublishSubject.create();
        final Single<Profile> userProfileObservable = RepositoryFactory.profileRepository().userProfile()
            .flatMap(new Function<Profile, SingleSource<Profile>>() {
                @Override
                public SingleSource<Profile> apply(Profile userProfile) {
                    // Stored first, so the passenger matching in bookingNumberLogin can read it
                    // back on a later autologin.
                    PreferenceStorageManager.getInstance().setPassenger(passenger);
                    RetrieveCustomerWeb retrieveCustomerWeb = userProfile.getRetrieveCustomerWeb();
                    final String firstName = passenger.getFirstName();
                    final String lastName = passenger.getLastName();
                    retrieveCustomerWeb.setFirstName(firstName);
                    retrieveCustomerWeb.setLastName(lastName);
                    retrieveCustomerWeb.setBirthDate(passenger.getBirthDate());
                    RepositoryFactory.userRepository().setFirstName(passenger.getFirstName());
                    RepositoryFactory.userRepository().setLastName(passenger.getLastName());
                    RepositoryFactory.userRepository().setDisplayName(passenger.getDisplayFirstName());
                    RepositoryFactory.userRepository().setDisplaySurname(passenger.getDisplayLastName());
                    RepositoryFactory.userRepository().setUserProfile(userProfile);
                    RepositoryFactory.userRepository().setCustomerID(passenger.getCustomerId());
                    RepositoryFactory.userRepository().setPublicId(passenger.getPublicId());
                    RepositoryFactory.userRepository().setLoyalty(passenger.isLoyalty());
                    return RepositoryFactory.profileRepository().userProfile();
                }
            });
        menuFeatureFlagFlow(userProfileObservable);
        return subject;
    }

    public Subject<String> bookingNumberLogin(final String bookingNumber, final String lastName) {
        subject = PublishSubject.create();

        Timber.tag("Session").d("bookingNumberLogin bookingNumberLogin LM " + this);

        // This is a booking-number login, so it sets the light flag. The profile is built entirely
        // from the token response, with a single booking.
        RepositoryFactory.userRepository().setLight(true);

        Single<Profile> loginSingle = RepositoryFactory.authenticationRepository().preCruiseLogin(bookingNumber, lastName).flatMap(new Function<OauthTokenResponse, SingleSource<Profile>>() {
            @Override
            public SingleSource<Profile> apply(OauthTokenResponse oauthTokenResponse) throws Exception {

                Timber.d("bookingNumberLogin apply LM " + LoginManager.this);
                RetrieveCustomerWeb retrieveCustomerWeb = new RetrieveCustomerWeb();
                retrieveCustomerWeb.setEmailAddress(oauthTokenResponse.getEmail());

                if (!TextUtils.isEmpty(oauthTokenResponse.getBirthDate())) {
                    // The birth date string is parsed as a long and the booking number as an int.
                    // A non-numeric or out-of-range value throws inside flatMap and reaches
                    // subject.onError.
                    retrieveCustomerWeb.setBirthDate(Long.parseLong(oauthTokenResponse.getBirthDate()));
                }
                RetriveBookingList retriveBookingList = new RetriveBookingList();
                ArrayList<RetriveBookingList> retriveBookingLists = new ArrayList<>();
                if (!TextUtils.isEmpty(oauthTokenResponse.getBookingNumber())) {
                    retriveBookingList.setBookingNumber(Integer.parseInt(oauthTokenResponse.getBookingNumber()));
                }
                retriveBookingList.setEndDate(oauthTokenResponse.getEndDate());
                retriveBookingList.setShipName(oauthTokenResponse.getShipName());
                retriveBookingList.setStartDate(oauthTokenResponse.getStartDate());
                retriveBookingList.setEndDate(oauthTokenResponse.getEndDate());
                retriveBookingList.setSellCruiseId(oauthTokenResponse.getSellCruise());
                retriveBookingList.setShipId(oauthTokenResponse.getShipId());
                retriveBookingLists.add(retriveBookingList);

                // The passenger list from the token may be narrowed below, and its size then
                // decides between passenger selection and a direct login.
                final List<Passenger> passengers = oauthTokenResponse.getPassengers();

                // we have a saved passenger
                if (PreferenceStorageManager.getInstance().isAutologged()) {
                    Passenger preSavedPassenger = PreferenceStorageManager.getInstance().getPassenger();
                    if (preSavedPassenger != null) {
                        // lets see if one of the passengers equals the pre-saved one.
                        for (Passenger passenger: passengers) {
                            // equal on name, last name, and birthdate
                            if (passenger.getFirstName().equalsIgnoreCase(preSavedPassenger.getFirstName()) &&
                                    passenger.getLastName().equalsIgnoreCase(preSavedPassenger.getLastName()) &&
                                    passenger.getBirthDate().longValue() == preSavedPassenger.getBirthDate().longValue()) {

                                // we found a match so lets use it
                                PreferenceStorageManager.getInstance().setPassenger(passenger);
                                // Reading back from storage means later iterations compare against
                                // the passenger just stored. If several passengers match, the last
                                // one wins. If none match, the older saved passenger is kept.
                                preSavedPassenger = PreferenceStorageManager.getInstance().getPassenger();
                            }
                        }
                        // now, we create a new single passenger list using the preSavedPassenger
                        passengers.clear();
                        // Together with the clear above, this leaves exactly one passenger, so an
                        // autologin with a saved passenger always takes the single-passenger
                        // branch.
                        passengers.add(preSavedPassenger);
                    }
                    // Both branches save the booking number and last name with type 1, so
                    // autoLogin can replay this login.
                    PreferenceStorageManager.getInstance().setLoginCredential(bookingNumber, lastName, 1);
                } else {
                    PreferenceStorageManager.getInstance().setLoginCredential(bookingNumber, lastName, 1);
                }

                UserProfile userProfile = new UserProfile();
                // More than one passenger puts the list on the profile for selection, and names
                // are not filled in. Otherwise the first passenger is read, so an empty list
                // throws IndexOutOfBoundsException, which reaches subject.onError.
                if (CollectionUtils.size(passengers) > 1) {
                    userProfile.setPassengers(passengers);
                } else {
                    final Passenger passenger = passengers.get(0);
                    final String firstName = passenger.getFirstName();
                    final String lastName = passenger.getLastName();
                    retrieveCustomerWeb.setFirstName(firstName);
                    retrieveCustomerWeb.setLastName(lastName);
                    retrieveCustomerWeb.setBirthDate(passenger.getBirthDate());
                    userProfile.setRetrieveCustomerWeb(retrieveCustomerWeb);
                    RepositoryFactory.userRepository().setDisplayName(passenger.getDisplayFirstName());
                    RepositoryFactory.userRepository().setDisplaySurname(passenger.getDisplayLastName());
                    RepositoryFactory.userRepository().setFirstName(passenger.getFirstName());
                    RepositoryFactory.userRepository().setPublicId(passenger.getPublicId());
                    RepositoryFactory.userRepository().setLastName(passenger.getLastName());
                    RepositoryFactory.userRepository().setLoyalty(passenger.isLoyalty());
                    // Saves the card number, the passenger's birth date as a string, the booking
                    // number and the names. These are the saved credentials that autoLogin reads
                    // for the on-board booking-number login.
                    PreferenceStorageManager.getInstance().setCredentialsForLoginAshoreOnBoard(
                            String.valueOf(oauthTokenResponse.getCardNumber()), passengers.get(0).getBirthDate().toString(), oauthTokenResponse.getBookingNumber(), firstName, lastName);
                }
                // Runs for both branches. In the multi-passenger case the customer record carries
                // only the email and the birth date parsed from the token.
                userProfile.setRetrieveCustomerWeb(retrieveCustomerWeb);
                userProfile.setRetriveBookingList(retriveBookingLists);

                // The synthetic profile is stored before userProfile() is requested on the next
                // step.
                RepositoryFactory.userRepository().setUserProfile(new Profile(userProfile));

                return RepositoryFactory.profileRepository().userProfile();
            }
        });

        // Observed on the main thread because the route check and the "passengersView" emission
        // happen in this callback.
        loginSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<Profile>() {
            @Override
            public void onSuccess(Profile userProfile) {
                dispose();
                Timber.d("bookingNumberLogin onSuccess");
                // With several passengers the subject gets "passengersView" and this call emits
                // nothing more. loginWithPassenger is the method here that continues with one
                // chosen passenger.
                if (CollectionUtils.size(userProfile.getUserProfile().getPassengers()) > 1) {
                    subject.onNext("passengersView");
                } else {
                    // Passing loginSingle resubscribes the same cold Single, so the pre-cruise
                    // login request and its flatMap run a second time. That second run is
                    // subscribed on io, which keeps flowAfterProfile's blocking calls off the main
                    // thread.
                    menuFeatureFlagFlow(loginSingle);
                }
            }

            @Override
            public void onError(Throwable e) {
                dispose();
                e.printStackTrace();
                Timber.d("bookingNumberLogin onChangeProfileError " + LoginManager.this);
                subject.onError(e);
            }
        });
        return subject;
    }

    public Subject<String> onBoardBookingNumberLogin(final String bookingNumber, final String firstName, final String lastName, final String dateOfBirth) {
        // Logs in on board with a booking number and personal data, then builds a one-booking
        // profile that includes gender, cabin and guest products when the token has them. It does
        // not call setLoginCredential, so the stored login type and credentials stay as they were.
        subject = PublishSubject.create();
        RepositoryFactory.userRepository().setLight(true);
        Single<Profile> userProfileObservable = RepositoryFactory.authenticationRepository().onBoardBookingNumberLogin(bookingNumber, firstName, lastName, dateOfBirth).flatMap(new Function<OauthTokenResponse, SingleSource<Profile>>() {
            @Override
            public SingleSource<Profile> apply(@NonNull OauthTokenResponse oauthTokenResponse) throws Exception {
                // The dateOfBirth saved here is the one passed in, not the token's birth date,
                // which is parsed separately below.
                PreferenceStorageManager.getInstance().setCredentialsForLoginOnBoardAshore(
                        String.valueOf(oauthTokenResponse.getCardNumber()), dateOfBirth, oauthTokenResponse.getBookingNumber(), oauthTokenResponse.getFirstName(), oauthTokenResponse.getLastName());

                UserProfile userProfile = new UserProfile();
                RetrieveCustomerWeb retrieveCustomerWeb = new RetrieveCustomerWeb();
                retrieveCustomerWeb.setEmailAddress(oauthTokenResponse.getEmail());
                retrieveCustomerWeb.setFirstName(oauthTokenResponse.getFirstName());
                retrieveCustomerWeb.setLastName(oauthTokenResponse.getLastName());

                if (oauthTokenResponse.getGuest() != null && !TextUtils.isEmpty(oauthTokenResponse.getGuest().getGenderCode())) {
                    retrieveCustomerWeb.setGender(oauthTokenResponse.getGuest().getGenderCode());
                }
                if (!TextUtils.isEmpty(oauthTokenResponse.getBirthDate())) {
                    retrieveCustomerWeb.setBirthDate(Long.parseLong(oauthTokenResponse.getBirthDate()));
                }
                userProfile.setRetrieveCustomerWeb(retrieveCustomerWeb);
                RetriveBookingList retriveBookingList = new RetriveBookingList();

                ArrayList<RetriveBookingList> retriveBookingLists = new ArrayList<>();
                if (!TextUtils.isEmpty(oauthTokenResponse.getBookingNumber())) {
                    retriveBookingList.setBookingNumber(Integer.parseInt(oauthTokenResponse.getBookingNumber()));
                }
                retriveBookingList.setEndDate(oauthTokenResponse.getEndDate());
                retriveBookingList.setShipName(oauthTokenResponse.getShipName());
                retriveBookingList.setStartDate(oauthTokenResponse.getStartDate());
                retriveBookingList.setEndDate(oauthTokenResponse.getEndDate());
                retriveBookingList.setSellCruiseId(oauthTokenResponse.getSellCruise());
                retriveBookingList.setShipId(oauthTokenResponse.getShipId());
                retriveBookingList.setCabinNumber(oauthTokenResponse.getCabinId());

                retriveBookingLists.add(retriveBookingList);
                userProfile.setRetriveBookingList(retriveBookingLists);

                Profile profile = new Profile(userProfile);
                RepositoryFactory.userRepository().setUserProfile(profile);
                if (oauthTokenResponse.getGuest() != null && oauthTokenResponse.getGuest().getProducts() != null) {
                    // Products are stored only when both the guest and its product list are
                    // present. Otherwise the repository keeps whatever products it already had.
                    UserRepository.getInstance().setProducts(oauthTokenResponse.getGuest().getProducts());
                }
                return RepositoryFactory.profileRepository().userProfile();
            }
        });

        menuFeatureFlagFlow(userProfileObservable);
        return subject;
    }


    public Subject<String> onBoardLogin(final String costaClubNumber, final String dateOfBirth) {
        // Logs in on board with a club number and birth date, building the same one-booking
        // profile shape as onBoardBookingNumberLogin.
        subject = PublishSubject.create();
        RepositoryFactory.userRepository().setLight(true);
        Single<Profile> userProfileObservable = RepositoryFactory.authenticationRepository().onBoardLogin(costaClubNumber, dateOfBirth).flatMap(new Function<OauthTokenResponse, SingleSource<Profile>>() {
            @Override
            public SingleSource<Profile> apply(@NonNull OauthTokenResponse oauthTokenResponse) throws Exception {
                PreferenceStorageManager.getInstance().setCredentialsForLoginOnBoardAshore(
                        costaClubNumber, dateOfBirth, oauthTokenResponse.getBookingNumber(), oauthTokenResponse.getFirstName(), oauthTokenResponse.getLastName());
                // Saved as type 2, so autoLogin's case 2 passes the stored user and password back
                // as costaClubNumber and dateOfBirth.
                PreferenceStorageManager.getInstance().setLoginCredential(costaClubNumber, dateOfBirth, 2);

                UserProfile userProfile = new UserProfile();
                RetrieveCustomerWeb retrieveCustomerWeb = new RetrieveCustomerWeb();
                retrieveCustomerWeb.setEmailAddress(oauthTokenResponse.getEmail());

                if (oauthTokenResponse.getGuest() != null && !TextUtils.isEmpty(oauthTokenResponse.getGuest().getGenderCode())) {
                    retrieveCustomerWeb.setGender(oauthTokenResponse.getGuest().getGenderCode());
                }

                retrieveCustomerWeb.setFirstName(oauthTokenResponse.getFirstName());
                retrieveCustomerWeb.setLastName(oauthTokenResponse.getLastName());

                if (!TextUtils.isEmpty(oauthTokenResponse.getBirthDate())) {
                    retrieveCustomerWeb.setBirthDate(Long.parseLong(oauthTokenResponse.getBirthDate()));
                }
                userProfile.setRetrieveCustomerWeb(retrieveCustomerWeb);
                RetriveBookingList retriveBookingList = new RetriveBookingList();


                ArrayList<RetriveBookingList> retriveBookingLists = new ArrayList<>();
                if (!TextUtils.isEmpty(oauthTokenResponse.getBookingNumber())) {
                    retriveBookingList.setBookingNumber(Integer.parseInt(oauthTokenResponse.getBookingNumber()));
                }
                retriveBookingList.setEndDate(oauthTokenResponse.getEndDate());
                retriveBookingList.setShipName(oauthTokenResponse.getShipName());
                retriveBookingList.setStartDate(oauthTokenResponse.getStartDate());
                retriveBookingList.setEndDate(oauthTokenResponse.getEndDate());
                retriveBookingList.setSellCruiseId(oauthTokenResponse.getSellCruise());
                retriveBookingList.setShipId(oauthTokenResponse.getShipId());
                retriveBookingList.setCabinNumber(oauthTokenResponse.getCabinId());
                retriveBookingLists.add(retriveBookingList);
                userProfile.setRetriveBookingList(retriveBookingLists);

                Profile profile = new Profile(userProfile);
                RepositoryFactory.userRepository().setUserProfile(profile);
                // Products are set only when the token carries a guest with a product list.
                if (oauthTokenResponse.getGuest() != null && oauthTokenResponse.getGuest().getProducts() != null) {
                    UserRepository.getInstance().setProducts(oauthTokenResponse.getGuest().getProducts());
                }
                return RepositoryFactory.profileRepository().userProfile();
            }
        });

        menuFeatureFlagFlow(userProfileObservable);
        return subject;
    }

    //endregion

    private void setFavouritesList() {
        // Called from flowAfterProfile when the migration flag is set. Its result is not awaited,
        // so the login flow goes on without waiting for it.
        FavouriteRepository.INSTANCE.loadFavouritesAndPushRemoteService();
    }
}
