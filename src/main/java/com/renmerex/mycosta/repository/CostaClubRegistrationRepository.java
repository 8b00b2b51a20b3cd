/*
 * Singleton gateway to the club registration, loyalty, terms, quality and phone-prefix endpoints.
 * Each public method apart from getInstance and clear returns the service call directly, so
 * requests only start when the caller subscribes. The repository adds no caching or transformation
 * of its own, and it keeps no state beyond the service handle. clear() only forgets the singleton,
 * so the next getInstance takes the service from NetworkClient again.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.excursions.ResponseCostaQuality;
import com.renmerex.mycosta.network.excursions.ResponsePrefixData;
import com.renmerex.mycosta.network.loyalty.LoyaltyRequest;
import com.renmerex.mycosta.network.loyalty.LoyaltyResponse;
import com.renmerex.mycosta.network.loyalty.UserCheckResponse;
import com.renmerex.mycosta.network.loyalty.WelcomeRequest;
import com.renmerex.mycosta.network.registration.CostaClubRegistrationRequest;
import com.renmerex.mycosta.network.registration.CostaClubRegistrationResponse;
import com.renmerex.mycosta.network.service.CostaClubRegistrationService;
import com.renmerex.mycosta.network.termsAndPrivacy.Term;

import io.reactivex.Observable;
import io.reactivex.Single;

public class CostaClubRegistrationRepository {

    private final CostaClubRegistrationService costaClubRegistrationService;
    private static CostaClubRegistrationRepository instance;

    private CostaClubRegistrationRepository() {
        costaClubRegistrationService = NetworkClient.Companion.get().getCostaClubRegistrationService();
    }

    public static CostaClubRegistrationRepository getInstance() {
        if (instance == null) {
            instance = new CostaClubRegistrationRepository();
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }

    public Observable<CostaClubRegistrationResponse> doRegistration(CostaClubRegistrationRequest costaClubRegistrationRequest) {
        return costaClubRegistrationService.costaClubRegistration(costaClubRegistrationRequest);
    }

    /**
     * Same endpoint as termsConditionsCostaClub, but the language comes from LanguageRepository's
     * current setting instead of the caller. For example, with the app set to Italian,
     * termsConditionsApp(key) behaves like termsConditionsCostaClub(key, getLanguage()).
     */
    public Single<Term> termsConditionsApp(String originKey) {
        return costaClubRegistrationService.termsConditionsCostaClub(originKey, LanguageRepository.getInstance().getLanguage());
    }

    public Single<Term> termsConditionsCostaClub(String originKey, String lang) {

        return costaClubRegistrationService.termsConditionsCostaClub(originKey, lang);
    }

    public Observable<LoyaltyResponse> doLoyalty(LoyaltyRequest loyaltyRequest) {
        return costaClubRegistrationService.loyalty(loyaltyRequest);
    }

    public Observable<BaseResponse> doWelcome(String userId) {
        return costaClubRegistrationService.welcome(new WelcomeRequest(userId));
    }

    /**
     * Packs the three arguments into one UserProductRequest body. sailingId is a boxed Long, so a
     * caller may pass null.
     */
    public Observable<UserCheckResponse> userCheck(String code, String service, Long sailingId) {
        return costaClubRegistrationService.userCheck(new UserProductRequest(code, service, sailingId));
    }

    public Observable<ResponseCostaQuality> doCostaQuality() {
        return costaClubRegistrationService.costaQuality();
    }

    public Observable<ResponsePrefixData> getPrefix() {
        return costaClubRegistrationService.getPrefix();
    }

}
