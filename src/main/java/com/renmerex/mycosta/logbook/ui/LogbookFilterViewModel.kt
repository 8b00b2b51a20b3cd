/*
 * Builds the filter options for the onboard logbook and applies the repository's active filter to
 * its onboard services. `filtersList` assembles the selectable filters (group, highlight, then
 * category and tag sections) and marks the ones already active. `filterableEvents` filters the
 * current response with the active filter, stores the result in the repository as `filteredEvents`
 * and returns the button label with the resulting event count.
 */
package com.renmerex.mycosta.logbook.ui

import android.arch.lifecycle.ViewModel
import android.text.TextUtils

import com.renmerex.mycosta.extensions.aemAssetEntity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.filterableEventsCount
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.network.language.ItemTypologies
import com.renmerex.mycosta.network.language.TaxonomyTypology
import com.renmerex.mycosta.network.logbook.LogbookResponse
import com.renmerex.mycosta.network.logbook.Onboard
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.utils.CollectionUtils

import io.reactivex.disposables.CompositeDisposable

class LogbookFilterViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private val baseFilterList : ArrayList<BaseFilter> = arrayListOf()
    private var count = 0

    fun filter() {
        val filter = RepositoryFactory.logbookRepository().activeFilter
    }

    fun filterableEvents(): String {
        val filter = RepositoryFactory.logbookRepository().activeFilter
        val filterableEvents = RepositoryFactory.logbookRepository().current()
        val onboard = filterableEvents.onboard

        // With no active filter the unfiltered response is stored and counted as is.
        val count = if (filter.isEmpty()) {
            RepositoryFactory.logbookRepository().filteredEvents = filterableEvents
            onboard.filterableEventsCount()
        } else {

            // The new response only has `onboard` set; promotions are copied over unfiltered, and
            // the four service lists are then replaced by their filtered versions.
            val filteredEvents = LogbookResponse()
            val filteredEvenings = Onboard(
                    onboard.eveningServices,
                    onboard.promotions,
                    onboard.afternoonServices,
                    onboard.morningServices,
                    onboard.nightServices
            )
            filteredEvents.onboard = filteredEvenings

            val morningList = onboard.morningServices
            filteredEvenings.morningServices = filterPPAAsset(filter, morningList)

            val afternoonList = onboard.afternoonServices
            filteredEvenings.afternoonServices = filterPPAAsset(filter, afternoonList)

            val eveningList = onboard.eveningServices
            filteredEvenings.eveningServices = filterPPAAsset(filter, eveningList)

            val nightList = onboard.nightServices
            filteredEvenings.nightServices = filterPPAAsset(filter, nightList)

            RepositoryFactory.logbookRepository().filteredEvents = filteredEvents
            filteredEvenings.filterableEventsCount()

        }

        // A count of exactly 1 uses the singular template; for example a count of 3 turns
        // `$number` in the plural template into "3".
        return if (count == 1) {
            currentLanguage().diaryBoardFilterButtonOne.replace("\$number", count.toString())
        } else
            currentLanguage().diaryBoardFilterButton.replace("\$number", count.toString())
    }

    /**
     * Keeps the assets that match at least one active filter, in their original order. An asset
     * matches a filter when the filter id is among its asset categories or tags, when the id is
     * the highlight label and the asset is a highlight, or when the id is the group filter label
     * and the asset has groups.
     */
    private fun filterPPAAsset(activeFilterList: List<BaseFilter>, ppaassets: List<PPAAsset>): ArrayList<PPAAsset> {
        val filterableList = ArrayList<PPAAsset>(ppaassets.size)
        // Assets form the outer loop, so each asset is added once, at its first matching filter.
        for (ppaAsset in ppaassets) {
            for (baseFilter in activeFilterList) {
                // An asset without an entity gets empty category and tag lists, so only the
                // highlight or group rules can match it.
                val item = ppaAsset.aemAssetEntity()

                val categories: List<String> = item?.productPlannerAssetCategories
                        ?: emptyList()
                val tags: List<String> = item?.productPlannerAssetTags
                        ?: emptyList()

                val id = baseFilter.id

                val highlight = id == currentLanguage().diaryBoardHighlight && ppaAsset.isHighlight

                var group = false

                if (id == currentLanguage().diaryBoardGroupFilter) {
                    group = ppaAsset.groups.isNotEmpty()
                }

                if (!CollectionUtils.isEmpty(categories) && categories.contains(id)
                        || !CollectionUtils.isEmpty(tags) && tags.contains(id)
                        || highlight
                        || group) {
                    filterableList.add(ppaAsset)
                    break
                }
            }
        }

        return filterableList
    }

    fun filtersList(): ArrayList<BaseFilter> {
        // The list is rebuilt on every call, so earlier checked states do not carry over.
        baseFilterList.clear()
        // The group filter is offered only when the user has a group id; the highlight filter is
        // always offered.
        if (!TextUtils.isEmpty(UserRepository.getInstance().groupId)) {
            baseFilterList.add(BaseFilter(
                    currentLanguage().diaryBoardGroupFilter,
                    ItemTypologies(currentLanguage().diaryBoardGroupFilter, true, "", currentLanguage().diaryBoardGroupFilterDescription)
            ))
        }

        baseFilterList.add(BaseFilter(
                currentLanguage().diaryBoardHighlight,
                ItemTypologies(currentLanguage().diaryBoardHighlight, true, "", currentLanguage().diaryBoardHighlightFilterDescription)
        ))

        // Categories are added before tags, each as its own titled section.
        filtersFor(LanguageRepository.getInstance().currentLanguage().taxonomies.productPlannerAssetCategories)

        filtersFor(LanguageRepository.getInstance().currentLanguage().taxonomies.productPlannerAssetTags)

        val activeFilter = RepositoryFactory.logbookRepository().activeFilter
        // Every entry whose id equals an active filter id is checked, including duplicates sharing
        // that id.
        if (activeFilter != null && activeFilter.isNotEmpty()) {
            for (filter in activeFilter) {
                val baseFilters = ArrayList<BaseFilter>()

                for (baseFilter in baseFilterList) {
                    if (filter?.id!! == baseFilter.id) {
                        baseFilters.add(baseFilter)
                    }
                }

                for (baseFilter in baseFilters) {
                    baseFilter.isChecked = true
                }
            }
        }


        return baseFilterList
    }

    /**
     * Appends one section for a taxonomy: the entries flagged as filters, under a title header.
     */
    private fun filtersFor(taxonomyTypology: TaxonomyTypology) {
        val taxonomyTypologyTitle = taxonomyTypology.title

        val itemTypologiesList = ArrayList<BaseFilter>()
        val containsFilterSortedTag = taxonomyTypology.getList(false)
        for ((key, value) in containsFilterSortedTag) {
            if (value.isFilter) {
                val filter = BaseFilter(key, value)
                itemTypologiesList.add(filter)
            }
        }

        // The header is skipped when the title is empty or no entry is a filter, so an empty
        // section adds nothing.
        if (!TextUtils.isEmpty(taxonomyTypologyTitle) && !itemTypologiesList.isEmpty()) {
            baseFilterList.add(FilterTitle(taxonomyTypologyTitle))
        }

        // Sorting by title with `compareTo` is case-sensitive, so uppercase titles come before
        // lowercase ones.
        itemTypologiesList.sortWith(Comparator { itemTag1, itemTag2 ->
            itemTag1.title.compareTo(itemTag2.title)
        })
        baseFilterList.addAll(itemTypologiesList)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
