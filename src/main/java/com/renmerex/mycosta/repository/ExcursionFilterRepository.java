package com.renmerex.mycosta.repository;

import android.support.v4.util.ArraySet;
import android.util.Pair;

import com.renmerex.mycosta.network.expenses.BaseFilter;
import com.renmerex.mycosta.network.language.ItemTypologies;
import com.renmerex.mycosta.network.language.Taxonomies;
import com.renmerex.mycosta.network.language.TaxonomyTypology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds filter maps from the current language's taxonomies once, in the constructor; later
 * language changes are not reflected until a new instance exists.
 */
public class ExcursionFilterRepository {

    private static ExcursionFilterRepository sInstance;

    /**
     * Shared set of every filter created; ArraySet relies on BaseFilter equality to drop
     * duplicates.
     */
    private final Set<BaseFilter> filterList = new ArraySet<>();

    private Map<String, BaseFilter> typologiesFilters;
    private Map<String, BaseFilter> categoriesFilters;
    private Map<String, BaseFilter> dedicatedToFilters;
    private Map<String, BaseFilter> excursionDifficultyLevels;

    private String excursionCategoriesTitle;
    private String taxonomyTypologyTitle;
    private String dedicatedToTitle;
    private String excursionDifficultyLevelsTitle;

    /**
     * Each initializer builds its map and title from its own taxonomy of the current language;
     * filterList gathers the filters of all four.
     */
    private ExcursionFilterRepository() {

        getExcursionsTypologies();
        getExcursionsCategories();
        getExcursionsDedicatedTo();
        getExcursionsDifficultyLevels();
    }

    public static ExcursionFilterRepository getInstance() {
        if (sInstance == null) {
            sInstance = new ExcursionFilterRepository();
        }
        return sInstance;
    }

    /**
     * Ritorna il map dei filtri delle tipologie di escursione.
     */
    public Map<String, BaseFilter> getTypologiesFilters() {
        return typologiesFilters;
    }

    /**
     * Return excursion categories title
     *
     */
    public String getExcursionCategoriesTitle() {
        return excursionCategoriesTitle;
    }

    /**
     * Return excursion taxonomy typologies title
     *
     */
    public String getTaxonomyTypologyTitle() {
        return taxonomyTypologyTitle;
    }

    /**
     * Return excursion dedicated title
     *
     */
    public String getDedicatedToTitle() {
        return dedicatedToTitle;
    }

    /**
     * Return excursion difficulty levels title
     *
     */
    public String getExcursionDifficultyLevelsTitle() {
        return excursionDifficultyLevelsTitle;
    }

    /**
     * Return all filters
     */
    public List<BaseFilter> getFilterList() {
        // Returns a copy so callers cannot alter the shared set.
        List<BaseFilter> list = new ArrayList<>();
        list.addAll(filterList);
        return list;
    }

    /**
     * Initialize excursions typologies title and filters map if needed
     *
     */
    private Map<String, BaseFilter> getExcursionsTypologies() {

        if (typologiesFilters == null) {
            Pair<String, Map<String, BaseFilter>> typoInfo = createFilters(taxonomies().getTaxonomyTypology());
            taxonomyTypologyTitle = typoInfo.first;
            typologiesFilters = typoInfo.second;
        }

        return typologiesFilters;
    }

    /**
     * Initialize excursions categories title and filters map if needed
     *
     */
    private Map<String, BaseFilter> getExcursionsCategories() {
        if (categoriesFilters == null) {
            Pair<String, Map<String, BaseFilter>> typoInfo = createFilters(taxonomies().getExcursionCategories());
            excursionCategoriesTitle = typoInfo.first;
            categoriesFilters = typoInfo.second;
        }

        return categoriesFilters;
    }

    /**
     * Initialize excursions dedicated title and filters map if needed
     *
     */
    private Map<String, BaseFilter> getExcursionsDedicatedTo() {

        if (dedicatedToFilters == null) {
            Pair<String, Map<String, BaseFilter>> typoInfo = createFilters(taxonomies().getExcursionDedicatedTo());
            dedicatedToTitle = typoInfo.first;
            dedicatedToFilters = typoInfo.second;
        }

        return dedicatedToFilters;
    }

    /**
     * Initialize excursions difficulty levels title and filters map if needed
     *
     */
    private Map<String, BaseFilter> getExcursionsDifficultyLevels() {
        if (excursionDifficultyLevels == null) {
            Pair<String, Map<String, BaseFilter>> typoInfo = createFilters(taxonomies().getExcursionDifficultyLevels());
            excursionDifficultyLevelsTitle = typoInfo.first;
            excursionDifficultyLevels = typoInfo.second;
        }
        return excursionDifficultyLevels;
    }

    /**
     * The current language's taxonomies; throws if no current language is loaded yet, which makes
     * getInstance fail.
     */
    private Taxonomies taxonomies() {
        return LanguageRepository.getInstance().currentLanguage().getTaxonomies();
    }

    /**
     * Create a map of filters
     *
     */
    private Pair<String, Map<String, BaseFilter>> createFilters(TaxonomyTypology taxonomies) {

        // Only entries whose isFilter is true are kept; an empty taxonomy yields an empty map with
        // the taxonomy title.
        Map<String, BaseFilter> toShow = new HashMap<>();

        for (Map.Entry<String, ItemTypologies> value : taxonomies.getList(true).entrySet()) {
            ItemTypologies item = value.getValue();
            if (item.isFilter()) {
                String filterId = value.getKey();
                BaseFilter filter = new BaseFilter(filterId, item);
                toShow.put(filterId, filter);
                filterList.add(filter);
            }
        }

        return new Pair<>(taxonomies.getTitle(), toShow);
    }

}
