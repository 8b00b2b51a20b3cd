/*
 * Static access point to the app's repository singletons, plus the reset sequences for logout,
 * light logout and an invalid session. Most accessors delegate to each class's getInstance, so
 * after a repository is cleared the next accessor call builds a new one. The reset methods differ
 * in scope: clearAll also covers language, reference data, image cache, logbook and agenda state;
 * logout adds credential and chat-database clearing; invalidSession clears authentication but
 * leaves NetworkClient as it is.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.database.chat.ChatDatabase;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.CostaClubCardPointUtils;
import com.renmerex.mycosta.utils.ImageCache;

public class RepositoryFactory {

    private RepositoryFactory(){

    }

    public static ReferenceDataRepository referenceDataRepository() {
        return ReferenceDataRepository.getInstance();
    }

    public static AttractLoopRepository attractLoopRepository() {
        // Not cached: every call constructs a fresh instance.
        return new AttractLoopRepository();
    }

    public static AuthenticationRepository authenticationRepository() {
        return AuthenticationRepository.getInstance();
    }

    public static LanguageRepository languageRepository() {
        return LanguageRepository.getInstance();
    }

    public static MenuRepository menuRepository() {
        return MenuRepository.getInstance();
    }

    public static CostaClubRegistrationRepository costaClubRegistrationRepository() {
        return CostaClubRegistrationRepository.getInstance();
    }

    public static ProfileRepository profileRepository() {
        return ProfileRepository.getInstance();
    }

    public static WeatherRepository weatherRepository() {
        return WeatherRepository.getInstance();
    }

    public static UserRepository userRepository() {
        return UserRepository.getInstance();
    }

    public static ItineraryRepository itineraryRepository() {
        return ItineraryRepository.getInstance();
    }

    public static ChatRepository chatRepository() {
        return ChatRepository.Companion.getInstance();
    }

    public static ChatWizardRepository chatWizardRepository() {
        return ChatWizardRepository.getInstance();
    }

    public static ExpensesRepository expensesRepository() {
        return ExpensesRepository.getInstance();
    }

    public static RestaurantsRepository restaurantsRepository() {
        return RestaurantsRepository.getInstance();
    }

    public static ExcursionRepository excursionsRepository() {
        return ExcursionRepository.getInstance();
    }

    public static MyAgendaRepository myAgendaRepository() {
        return MyAgendaRepository.Companion.getInstance();
    }

    public static LogbookRepository logbookRepository() {
        return LogbookRepository.getInstance();
    }

    public static void clearAll(){
        // Each accessor below goes through getInstance, so a repository that does not exist yet is
        // constructed only to be cleared at once; for the repositories shown, construction reads a
        // service from NetworkClient.
        NetworkClient.Companion.clear();
        RepositoryFactory.profileRepository().clear();
        RepositoryFactory.languageRepository().clear();
        RepositoryFactory.referenceDataRepository().clear();
        RepositoryFactory.weatherRepository().clear();
        RepositoryFactory.userRepository().clear();
        RepositoryFactory.itineraryRepository().clear();
        RepositoryFactory.costaClubRegistrationRepository().clear();
        ChatRepository.Companion.clear();
        RepositoryFactory.chatWizardRepository().clear();
        RepositoryFactory.costaClubRegistrationRepository().clear();
        CostaClubCardPointUtils.clear();
        ImageCache.getInstance().clear();
        RepositoryFactory.logbookRepository().clear();
        RepositoryFactory.excursionsRepository().clear();
        RepositoryFactory.restaurantsRepository().clear();
        // Menu state is not dropped; only its info-notification flag is set back to true.
        RepositoryFactory.menuRepository().setShowInfoNotification(true);
        RepositoryFactory.myAgendaRepository().clear();
    }

    public static void logout() {
        RepositoryFactory.clearAll();
        // Stored credentials and the chat database instance are cleared after all in-memory state.
        PreferenceStorageManager.getInstance().clearCredentials();
        ChatDatabase.getInstance().clearInstace();
    }

    /**
     * A narrower reset than clearAll. It keeps language, reference data, the image cache, logbook,
     * the menu flag and agenda state, but clears stored credentials and leaves the chat database
     * alone.
     */
    public static void logoutLight() {
        NetworkClient.Companion.clear();
        RepositoryFactory.profileRepository().clear();
        RepositoryFactory.weatherRepository().clear();
        RepositoryFactory.userRepository().clear();
        RepositoryFactory.itineraryRepository().clear();
        RepositoryFactory.costaClubRegistrationRepository().clear();
        ChatRepository.Companion.clear();
        RepositoryFactory.chatWizardRepository().clear();
        RepositoryFactory.costaClubRegistrationRepository().clear();
        CostaClubCardPointUtils.clear();
        PreferenceStorageManager.getInstance().clearCredentials();
        RepositoryFactory.excursionsRepository().clear();
        RepositoryFactory.restaurantsRepository().clear();
    }

    /**
     * Clears authentication and the user-bound caches, but keeps NetworkClient, language,
     * reference data and stored credentials.
     */
    public static void invalidSession() {
        RepositoryFactory.authenticationRepository().clear();
        RepositoryFactory.profileRepository().clear();
        RepositoryFactory.weatherRepository().clear();
        RepositoryFactory.userRepository().clear();
        RepositoryFactory.itineraryRepository().clear();
        RepositoryFactory.costaClubRegistrationRepository().clear();
        ChatRepository.Companion.clear();
        RepositoryFactory.chatWizardRepository().clear();
        RepositoryFactory.costaClubRegistrationRepository().clear();
        CostaClubCardPointUtils.clear();
        RepositoryFactory.excursionsRepository().clear();
        RepositoryFactory.restaurantsRepository().clear();
    }

    /**
     * Crew members are identified by crew member ID and guests by guest ID; UserRepository.isCrew
     * decides which one is used.
     */
    public static String getId() {
        if (userRepository().isCrew()) {
            return userRepository().getCrewMemberId();
        } else {
            return userRepository().getGuestId();
        }
    }
}
