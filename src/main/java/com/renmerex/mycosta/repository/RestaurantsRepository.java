/*
 * Singleton that fetches restaurants, bars and lounges, and spa entries for the current
 * sell-cruise ID and language, and keeps the latest lists for lookup by position or ID. The lists
 * are filled only as a side effect when a returned Observable emits, so each lookup depends on the
 * matching fetch having run first. Restaurant and spa responses are also kept per sell-cruise ID.
 * The taxonomy lookups read the current language from LanguageRepository.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.language.ItemTypologies;
import com.renmerex.mycosta.network.restaurant.RequestRestaurantBooking;
import com.renmerex.mycosta.network.restaurant.ResponseBookingRestaurant;
import com.renmerex.mycosta.network.restaurant.ResponseRestaurantDetail;
import com.renmerex.mycosta.network.restaurant.Restaurant;
import com.renmerex.mycosta.network.restaurant.RestaurantsResponse;
import com.renmerex.mycosta.network.restaurant.SpaResponse;
import com.renmerex.mycosta.network.restaurant.SpaRootResponse;
import com.renmerex.mycosta.network.service.RestaurantService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantsRepository {

    private static RestaurantsRepository instance = null;
    private final RestaurantService restaurantService;
    private String lastApiCallLocation = "";
    /**
     * Latest list from restaurants() or restaurantsNoCached(). While it is null, the
     * position-based methods throw and getRestaurantFromID returns null.
     */
    private List<Restaurant> restaurants;
    private List<Restaurant> bar;
    private List<Restaurant> spa;

    /**
     * Keyed by the sell-cruise ID captured when the request was built; a later response for the
     * same ID replaces the earlier one.
     */
    private final Map<String, RestaurantsResponse> restaurantsForSellCruiseId = new HashMap<>();
    private final Map<String, SpaResponse> spaForSellCruiseId = new HashMap<>();

    public static RestaurantsRepository getInstance() {
        if (instance == null) {
            instance = new RestaurantsRepository();
        }
        return instance;
    }


    private RestaurantsRepository() {
        restaurantService = NetworkClient.Companion.get().getRestaurantService();
    }


    public Observable<ResponseRestaurantDetail> networkInfo() {
        return restaurantService.reservationInfo(ItineraryRepository.getInstance().getCurrentSellCruiseId());
    }

    public Single<ResponseBookingRestaurant> networkBooking(RequestRestaurantBooking request) {
        return restaurantService.restaurantBooking(request);
    }

    public Observable<RestaurantsResponse> restaurants() {
        // Read once when the Observable is built, so the cache key matches the request even if the
        // current cruise changes before the response arrives.
        final String currentSellCruiseId = ItineraryRepository.getInstance().getCurrentSellCruiseId();
        return restaurantService.restaurantsList(LanguageRepository.getInstance().getLanguage(), currentSellCruiseId, RepositoryFactory.userRepository().getGuestId())
                .doOnNext(new Consumer<RestaurantsResponse>() {
                    @Override
                    public void accept(RestaurantsResponse response) throws Exception {
                        restaurantsForSellCruiseId.put(currentSellCruiseId, response);
                        restaurants = response.getRestaurants();
                    }
                });
    }

    public Observable<SpaRootResponse> spa(String lounge) {
        final String currentSellCruiseId = ItineraryRepository.getInstance().getCurrentSellCruiseId();
        return restaurantService.spaList(LanguageRepository.getInstance().getLanguage(), currentSellCruiseId,lounge)
                .doOnNext(new Consumer<SpaRootResponse>() {
            @Override
            public void accept(SpaRootResponse response) {
                // Only the first element of the response data is kept; an empty data list throws
                // inside doOnNext, and RxJava passes that error to the subscriber.
                spaForSellCruiseId.put(currentSellCruiseId, response.getData().get(0));
                spa = response.getData().get(0).getEntities();
            }
        });
    }

    /**
     * Makes the same request and caching as restaurants(); neither method reads the per-cruise map
     * before calling the service.
     */
    public Observable<RestaurantsResponse> restaurantsNoCached() {
        final String currentSellCruiseId = ItineraryRepository.getInstance().getCurrentSellCruiseId();
        return restaurantService.restaurantsList(LanguageRepository.getInstance().getLanguage(), currentSellCruiseId, RepositoryFactory.userRepository().getGuestId())
                .doOnNext(new Consumer<RestaurantsResponse>() {
                    @Override
                    public void accept(RestaurantsResponse response) throws Exception {
                        restaurantsForSellCruiseId.put(currentSellCruiseId, response);
                        restaurants = response.getRestaurants();
                    }
                });
    }

    public Observable<RestaurantsResponse> barAndLounges() {
        final String currentSellCruiseId = ItineraryRepository.getInstance().getCurrentSellCruiseId();
        return restaurantService.barAndLoungesList(LanguageRepository.getInstance().getLanguage(), currentSellCruiseId)
                .doOnNext(new Consumer<RestaurantsResponse>() {
                    @Override
                    public void accept(RestaurantsResponse response) throws Exception {
                        // Bars are kept only as the latest list, with no per-cruise map.
                        bar = response.getRestaurants();
                    }
                });
    }

    public Restaurant getRestaurantFromPosition(int position) {
        return restaurants.get(position);
    }

    /**
     * Returns the index of the first case-insensitive match, and 0 when none matches. For example,
     * codes A, B, C with "b" give 1, and with "z" give 0, the same as a match on A.
     */
    public int getRestaurantPositionFromSapiCode(String sapiCode) {
        for(Restaurant restaurant:restaurants) {
            if(sapiCode.equalsIgnoreCase(restaurant.getSapiCode())) {
                return restaurants.indexOf(restaurant);
            }
        }
        return 0;
    }

    /**
     * Has three outcomes: the matching restaurant, an empty Restaurant when the list is loaded but
     * has no match, or null when the list was never loaded.
     */
    public Restaurant getRestaurantFromID(String id) {
        if (restaurants != null) {
            for (Restaurant restaurant : restaurants) {
                if (id.equalsIgnoreCase(restaurant.getId())) {
                    return restaurant;
                }
            }
            return new Restaurant();
        }
        return null;
    }

    /**
     * Has the same three outcomes as getRestaurantFromID, over the bar list.
     */
    public Restaurant getBarFromID(String id) {
        if (bar != null) {
            for (Restaurant restaurant : bar) {
                if (id.equalsIgnoreCase(restaurant.getId())) {
                    return restaurant;
                }
            }
            return new Restaurant();
        }
        return null;
    }

    /**
     * Has the same three outcomes as getRestaurantFromID, over the spa list.
     */
    public Restaurant getSPAfromID(String id) {
        if (spa != null) {
            for (Restaurant restaurant : spa) {
                if (id.equalsIgnoreCase(restaurant.getId())) {
                    return restaurant;
                }
            }
            return new Restaurant();
        }
        return null;
    }

    /**
     * Only drops the singleton; the next getInstance starts with empty lists and maps.
     */
    public void clear() {
        instance = null;
    }

    /**
     * Without a current language, returns an empty ItemTypologies; otherwise looks the code up in
     * the current language's restaurant-type taxonomy.
     */
    public ItemTypologies getRestaurantTypeFor(String code) {
        if (LanguageRepository.getInstance().currentLanguage() != null) {
            return LanguageRepository.getInstance().currentLanguage().getTaxonomies().getTypesOfRestaurant().getList(true).get(code);
        } else {
            return new ItemTypologies();
        }
    }

    /**
     * Follows the same pattern as getRestaurantTypeFor, over the food-type taxonomy.
     */
    public ItemTypologies getTypeOfFoodFor(String code) {
        if (LanguageRepository.getInstance().currentLanguage() != null) {
            return LanguageRepository.getInstance().currentLanguage().getTaxonomies().getTypesOfFood().getList(true).get(code);
        } else {

            return new ItemTypologies();
        }
    }

    /**
     * Follows the same pattern as getRestaurantTypeFor, over the restaurant-service taxonomy.
     */
    public ItemTypologies getTypeOfService(String code) {
        if (LanguageRepository.getInstance().currentLanguage() != null) {
            return LanguageRepository.getInstance().currentLanguage().getTaxonomies().getTypesOfRestaurantService().getList(true).get(code);
        } else {
            return new ItemTypologies();
        }
    }

    /**
     * Behaves the same as getRestaurantFromPosition.
     */
    public Restaurant getRestaurantByPosition(int position) {
            return restaurants.get(position);
    }
}
