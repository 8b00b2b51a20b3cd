/*
 * Loads the excursion list for the current cruise and keeps it as ports, also caching it per
 * cruise code. While parsing, each excursion port is merged with its itinerary port from
 * PortsRepository. Filtered port views, day and position lookups, and taxonomy-based filter lists
 * are then answered from these ports and from LanguageRepository's current language.
 * activeFilterList, set by callers, decides which tours getPortFiltered keeps. Most lookups need a
 * current language and a completed excursions() call first.
 */
package com.renmerex.mycosta.repository;

import android.text.TextUtils;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.excursion.model.ExcursionPortItemModelView;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.excursions.ExcursionDetail;
import com.renmerex.mycosta.network.excursions.ExcursionDetailResponse;
import com.renmerex.mycosta.network.excursions.ExcursionPorts;
import com.renmerex.mycosta.network.excursions.ExcursionsListResponse;
import com.renmerex.mycosta.network.excursions.PresaleRequest;
import com.renmerex.mycosta.network.excursions.PresaleResponse;
import com.renmerex.mycosta.network.excursions.SaleRequest;
import com.renmerex.mycosta.network.excursions.SaleResponse;
import com.renmerex.mycosta.network.excursions.Tour;
import com.renmerex.mycosta.network.expenses.BaseFilter;
import com.renmerex.mycosta.network.guest.RecommendedInfo;
import com.renmerex.mycosta.network.itinerary.ItineraryPort;
import com.renmerex.mycosta.network.language.Dictionary;
import com.renmerex.mycosta.network.language.ItemTypologies;
import com.renmerex.mycosta.network.service.ExcursionsService;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.renmerex.mycosta.utils.CostaDateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ExcursionRepository {

    private static ExcursionRepository instance;
    /**
     * Ports from the last successful excursions() response; null until then.
     */
    private List<ExcursionPorts> ports;

    /**
     * Currency of the last excursions() response; null until one arrives.
     */
    private String currency;
    private String lastApiCallLocation = "";

    private final ExcursionsService excursionsService;
    /**
     * Port lists keyed by sell-cruise code, filled by excursions() and exposed by
     * getExcursionForPorts.
     */
    private final Map<String, List<ExcursionPorts>> excursionsForPort;
    /**
     * Filters chosen by the UI; null or empty means getPortFiltered keeps every tour.
     */
    private List<BaseFilter> activeFilterList;

    private ExcursionRepository() {
        excursionsService = NetworkClient.Companion.get().getExcursionsService();
        excursionsForPort = new HashMap<>();
    }

    public static ExcursionRepository getInstance() {
        if (instance == null) {
            instance = new ExcursionRepository();
        }
        return instance;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Get the index of the port for a day count
     *
     * @param day the day count for which to retrieve the port
     * @return the index of the port with {@code day} as dayCount, or -1 otherwise
     */
    public int getPortForDayCount(int day) {
        // Returns the position of the first port whose dayCount matches. For example, with ports
        // for days 1, 3 and 4, day 3 gives 1 and day 2 gives -1.
        if (ports != null) {
            for (ExcursionPorts p : ports) {
                if (p.getDayCount() == day) {
                    return ports.indexOf(p);
                }
            }
        }
        return -1;
    }

    /**
     * Get the filtered port given the {@code portIndex}
     *
     * @param portIndex the index of the port in the list
     * @return a duplicate of the port, filtered based on set filters
     */
    public ExcursionPorts getPortFiltered(int portIndex) {
        if (ports != null) {
            // Works on a duplicate so that dropping tours never changes the cached ports.
            // portIndex must lie within the list, or get throws.
            ExcursionPorts data = ports.get(portIndex).duplicate();
            if (!CollectionUtils.isEmpty(activeFilterList)) {
                List<Tour> tours = data.getTours();
                // Keeps only the tours that tour.isIncludedInFilter accepts against the whole
                // active list, in their original order.
                List<Tour> newTours = new ArrayList<>(tours.size());

                for (Tour tour : tours) {
                    if (tour.isIncludedInFilter(activeFilterList)) {
                        newTours.add(tour);
                    }
                }
                data.setTours(newTours);
            }
            return data;
        }
        return null;
    }

    /**
     * Get the available excursion list
     *
     * @return the observable that will receive the excursion data
     */
    public Observable<List<ExcursionPorts>> excursions() {

        // The cruise code is captured now and later used as the cache key, even if the current
        // cruise changes before the response arrives.
        String currentSellCruiseCode = RepositoryFactory.itineraryRepository().getCurrentSellCruiseId();

        List<ExcursionPorts> stored = excursionsForPort.get(currentSellCruiseCode);

        String productCode=null;
        // A product code is only looked for when the first product has a non-empty recommended
        // code. Then every product with service 00005, compared without case, overwrites it, so
        // the last match wins. For example, [A(service 00001, R1), B(service 00005, R2)] gives R2.
        // If A had an empty code, the result would be null even though B matches.
        if (!CollectionUtils.isEmpty(UserRepository.getInstance().getProducts())) {

            if(!TextUtils.isEmpty(UserRepository.getInstance().getProducts().get(0).getRecommendedProductCode())) {

                List<RecommendedInfo> products = UserRepository.getInstance().getProducts();

                for(int i =0; i< products.size();i++){

                    if (products.get(i).getService().equalsIgnoreCase("00005")){
                     productCode = products.get(i).getRecommendedProductCode();
                 }
            }  }
        }

        return excursionsService.excursions(RepositoryFactory.languageRepository().getLanguage(), currentSellCruiseCode, productCode).flatMap(new Function<ExcursionsListResponse, ObservableSource<List<ExcursionPorts>>>() {

            @Override
            public ObservableSource<List<ExcursionPorts>> apply(ExcursionsListResponse list) throws Exception {
                // Each response port is looked up in PortsRepository by its formatted date. The
                // itinerary port receives the excursion totals and tours, and the excursion port
                // takes the itinerary's name, sail day and morning image.
                currency = list.getCurrency();
                List<ExcursionPorts> responsePorts = list.getPorts();
                ItineraryPort retrievedItineraryPort;
                for (ExcursionPorts eyport : responsePorts) {
                    retrievedItineraryPort = PortsRepository.getInstance().getPortForDate(CostaDateUtils.formatDateForPorts(eyport.getDate()));
                    retrievedItineraryPort.setTotalExcursions(eyport.getTotalExcursions());
                    retrievedItineraryPort.setTours(eyport.getTours());
                    eyport.setName(retrievedItineraryPort.getName());
                    eyport.setDayCount(retrievedItineraryPort.getSailDay());
                    eyport.setImgUrl(retrievedItineraryPort.getImages().getMorningUrl());
                }
                // Caching happens inside the stream, so ports and currency change only when a
                // subscriber receives a response.
                ports = responsePorts;
                excursionsForPort.put(currentSellCruiseCode, ports);

                CostaDayRepo.INSTANCE.addExcursions(currentSellCruiseCode, list);

                return Observable.just(ports);
            }
        }).share();
    }

    /**
     * Emits the cache map object itself, so entries added by later excursions() calls appear in it
     * too.
     */
    public Single<Map<String, List<ExcursionPorts>>> getExcursionForPorts() {

        return Single.just(excursionsForPort);

    }

    /**
     * Unwraps the detail from the response envelope and emits only the ExcursionDetail.
     */
    public Observable<ExcursionDetail> excursionDetail(@NotNull String excursionId) {


        return excursionsService.excursionDetail(RepositoryFactory.languageRepository().getLanguage(), excursionId)
                .flatMap(new Function<ExcursionDetailResponse, ObservableSource<ExcursionDetail>>() {
                    @Override
                    public ObservableSource<ExcursionDetail> apply(ExcursionDetailResponse response) throws Exception {
                        ExcursionDetail excursion = response.getExcursionDetail();
                        excursion.getCode();

                        return Observable.just(excursion);
                    }
                });
    }

    public void clear() {
        instance = null;
    }

    public List<BaseFilter> getActiveFilterList() {
        return activeFilterList;
    }

    public void setActiveFilterList(List<BaseFilter> activeFilterList) {
        this.activeFilterList = activeFilterList;
    }

    /**
     * Returns an empty ItemTypologies when no language is loaded. If one is loaded but lacks
     * typologyCode, the lookup gives null.
     */
    public ItemTypologies getExcursionTypology(String typologyCode, boolean showImages) {

        ItemTypologies ittip = new ItemTypologies();

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            ittip = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getTaxonomyTypology().getList(showImages).get(typologyCode);
        }

        return ittip;
    }

    public Single<PresaleResponse> presale(PresaleRequest presaleRequest) {

        return excursionsService.presale(presaleRequest);
    }

    public Single<SaleResponse> sale(SaleRequest saleRequest) {

        // The service returns an Observable; singleOrError turns it into a Single that fails
        // unless exactly one item arrives.
        return excursionsService.sale(saleRequest).singleOrError();
    }

    /**
     * Needs a current language, because currentLanguage() is used without a null check.
     * showOnlyFilters keeps only entries with isFilter true, and the list follows the map's
     * iteration order.
     */
    public List<BaseFilter> getExcursionTypologies(boolean showImages, boolean showOnlyFilters) {

        List<BaseFilter> filters = new ArrayList<>();

        Map<String, ItemTypologies> typologies = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getTaxonomyTypology().getList(showImages);

        if (showOnlyFilters) {
            for (Map.Entry<String, ItemTypologies> entry : typologies.entrySet()) {
                if (entry.getValue().isFilter()) {
                    filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
                }
            }
        } else {
            for (Map.Entry<String, ItemTypologies> entry : typologies.entrySet()) {
                filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
            }
        }

        return filters;
    }

    /**
     * Empty ItemTypologies when no language is loaded; null when the key is absent from the
     * categories.
     */
    public ItemTypologies getExcursionCategory(String categoryKey, boolean showImages) {

        ItemTypologies itypologies;

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            itypologies = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionCategories().getList(showImages).get(categoryKey);
        } else {
            itypologies = new ItemTypologies();
        }

        return itypologies;
    }

    /**
     * Returns null, not an empty list, when no language is loaded. Otherwise it wraps each
     * category entry, or only those with isFilter true, as a BaseFilter keyed by its map key.
     */
    public List<BaseFilter> getExcursionCategories(boolean showImages, boolean showOnlyFilters) {

        List<BaseFilter> filters = null;

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            Map<String, ItemTypologies> exCategories = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionCategories().getList(showImages);

            filters = new ArrayList<>();

            if (showOnlyFilters) {
                for (Map.Entry<String, ItemTypologies> entry : exCategories.entrySet()) {
                    if (entry.getValue().isFilter()) {
                        filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
                    }
                }
            } else {
                for (Map.Entry<String, ItemTypologies> entry : exCategories.entrySet()) {
                    filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
                }
            }

        }

        return filters;
    }

    /**
     * Same lookup pattern as getExcursionCategory, applied to the dedicated-to taxonomy.
     */
    public ItemTypologies getExcursionDedicatedTo(String dedicatedKey, boolean showImages) {

        ItemTypologies itypologies;

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            itypologies = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionDedicatedTo().getList(showImages).get(dedicatedKey);
        } else {
            itypologies = new ItemTypologies();
        }

        return itypologies;
    }

    /**
     * Null without a current language; otherwise it builds dedicated-to entries as BaseFilter,
     * limited to filter entries when showOnlyFilters is set.
     */
    public List<BaseFilter> getExcursionDedicated(boolean showImages, boolean showOnlyFilters) {

        List<BaseFilter> filters = null;

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            Map<String, ItemTypologies> exDedicated = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionDedicatedTo().getList(showImages);

            filters = new ArrayList<>();

            if (showOnlyFilters) {
                for (Map.Entry<String, ItemTypologies> entry : exDedicated.entrySet()) {
                    if (entry.getValue().isFilter()) {
                        filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
                    }
                }
            } else {
                for (Map.Entry<String, ItemTypologies> entry : exDedicated.entrySet()) {
                    filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
                }
            }

        }

        return filters;
    }

    /**
     * Always reads the difficulty list with images included (getList(true)), unlike the overload
     * that takes showImages.
     */
    public ItemTypologies getExcursionDifficultyLeve(String difficultyLevelKey) {

        ItemTypologies itypologies;

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            itypologies = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionDifficultyLevels().getList(true).get(difficultyLevelKey);
        } else {
            itypologies = new ItemTypologies();
        }

        return itypologies;
    }

    public ItemTypologies getExcursionDifficultyLevels(String excursionDifficultyKey, boolean showImages) {

        ItemTypologies itypologies;

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            itypologies = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionDifficultyLevels().getList(showImages).get(excursionDifficultyKey);
        } else {
            itypologies = new ItemTypologies();
        }

        return itypologies;
    }

    /**
     * Null without a current language; otherwise it builds difficulty-level entries, optionally
     * only filter ones, in map iteration order.
     */
    public List<BaseFilter> getExcursionDifficultyLevels(boolean showImages, boolean showOnlyFilters) {
        List<BaseFilter> filters = null;
        if (null != LanguageRepository.getInstance().currentLanguage()) {

            Map<String, ItemTypologies> exDifficultyLevels = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionDifficultyLevels().getList(showImages);
            filters = new ArrayList<>();

            if (showOnlyFilters) {
                for (Map.Entry<String, ItemTypologies> entry : exDifficultyLevels.entrySet()) {
                    if (entry.getValue().isFilter()) {
                        filters.add(new BaseFilter(entry.getKey(), entry.getValue()));
                    }
                }
            } else {
                for (Map.Entry<String, ItemTypologies> entry : exDifficultyLevels.entrySet()) {
                    filters.add(new BaseFilter(entry.getKey(), entry.getValue()));
                }
            }
        }

        return filters;
    }

    /**
     * Same pattern for the food-info taxonomy: null without a language, else one BaseFilter per
     * entry, or per filter entry.
     */
    public List<BaseFilter> getExcursionFoodInfo(boolean showImages, boolean showOnlyFilters) {

        List<BaseFilter> filters = null;

        if (null != LanguageRepository.getInstance().currentLanguage()) {
            Map<String, ItemTypologies> exFoodInfo = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionFoodInfo().getList(showImages);

            filters = new ArrayList<>();

            if (showOnlyFilters) {
                for (Map.Entry<String, ItemTypologies> entry : exFoodInfo.entrySet()) {
                    if (entry.getValue().isFilter()) {
                        filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
                    }
                }
            } else {
                for (Map.Entry<String, ItemTypologies> entry : exFoodInfo.entrySet()) {
                    filters.add(new BaseFilter(entry.getKey(),entry.getValue()));
                }

            }
        }

        return filters;
    }

    /**
     * Needs ports loaded. A match needs the same port id, ignoring case, and a date equal to the
     * millisecond. With two ports and a match on the second, it returns 1. With no match it
     * returns ports.size(), here 2.
     */
    public int getPortPosition(@NotNull ExcursionPortItemModelView viewModel) {
        int currentPosition = 0;

        for (ExcursionPorts excursionPort : ports) {
            if (viewModel.getPortId().equalsIgnoreCase(excursionPort.getPortId())) {

                if (viewModel.getDate().compareTo(new Date(excursionPort.getDate())) == 0) {
                    // date == otherDate
                    return currentPosition;
                }
            }
            currentPosition++;
        }

        return currentPosition;
    }

    // Metodo che elimina dalla lista tutti i filtri con il titolo "altro" del dizionario
    public List<BaseFilter> removeAllOtherTitle(List<BaseFilter> inDocFilters, boolean addOther) {
        // Drops every filter whose title equals the dictionary's other title; TextUtils.equals
        // also treats two nulls as equal. Needs a current language.
        List<BaseFilter> filters = new ArrayList<>();
        String otherTitle = LanguageRepository.getInstance().currentLanguage().getDictionary().getShorexTypologyOtherTitle();

        for (BaseFilter f : inDocFilters) {
            if (!TextUtils.equals(f.getTitle(), otherTitle)) {
                filters.add(f);
            }
        }

        // For example, titles [Other, Beach, Other] with addOther give [new Other, Beach]: the new
        // item goes first and only once.
        if (addOther) {
            filters = addOtherTitleItem(filters);
        }

        return filters;
    }

    /**
     * Inserts at index 0 of the caller's own list and returns that same list, so the list must
     * accept additions. The new item uses the other title as both its id and its title, is marked
     * as a filter, and has a fixed drawable and the dictionary description.
     */
    public List<BaseFilter> addOtherTitleItem(List<BaseFilter> inDocFilters) {
        Dictionary dictionary = LanguageRepository.getInstance().currentLanguage().getDictionary();
        String otherTitle = dictionary.getShorexTypologyOtherTitle();
        inDocFilters.add(0, new BaseFilter(otherTitle,new ItemTypologies(otherTitle, true, R.drawable.posizione_temporanea, dictionary.getShorexTypologyOtherDescription())));
        return inDocFilters;
    }
}
