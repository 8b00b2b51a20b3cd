/*
 * Builds, for each port date, a model of the recommended excursion and the other excursions shown
 * for that date, and publishes the whole date-keyed map to observers.
 * createAllRecommendAndBookedExcursions clears the cached map, rebuilds one entry per
 * ExcursionPorts date through getRecommendedExcursion, then emits the map through a
 * BehaviorSubject. Each entry takes its tours from CostaDayRepo and its booking state from
 * MyAgendaRepository's agenda, both looked up by the same date value, which
 * getRecommendedExcursion receives as portId. The current guest id decides whether a tour counts
 * as booked. One shared instance lives in the companion object until clear() drops it.
 */
package com.renmerex.mycosta.repository

import android.text.TextUtils

import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.excursion.model.ExcursionDetailsWithLanguageName
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView
import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel
import com.renmerex.mycosta.extensions.shouldShowZeroExcursions
import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.network.excursions.Tour
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.TreeMap

class RecommendedExcursionRepository private constructor() {

    /**
     * Shared instance
     */
    companion object {
        /**
         * Created on the first getInstance call; after clear(), the next call builds a fresh
         * instance with an empty map and a new subject, so earlier subscribers receive no later
         * emissions.
         */
        private var sharedInstance: RecommendedExcursionRepository? = null

        fun getInstance(): RecommendedExcursionRepository {
            if (sharedInstance == null) {
                sharedInstance = RecommendedExcursionRepository()
            }
            return sharedInstance!!
        }

        fun clear() {
            sharedInstance = null
        }
    }

    /**
     * Starts with an empty TreeMap so a new subscriber gets a value at once; TreeMap keeps the
     * date keys in ascending order.
     */
    private val recommendedExcursionSubject =
        BehaviorSubject.createDefault<TreeMap<Long, ExcursionRecommendedModel>>(TreeMap())
    private var mapExcursions: TreeMap<Long, ExcursionRecommendedModel>? = TreeMap()

    fun getRecommendData(date: Long): ExcursionRecommendedModel? {
        // Null for any date not included in the last rebuild.
        return mapExcursions?.get(date)
    }


    /**
     * find booked excursion by port date
     */
    fun getBookedExcursionData(date: Long): AgendaExcursion? {
        MyAgendaRepository.getInstance().agenda
        // Null when the agenda has no entry for the date; otherwise the first AgendaExcursion,
        // whoever its travellers are.
        val agendaList =
            MyAgendaRepository.getInstance().agenda[date] ?: return null
        return agendaList.filterIsInstance<AgendaExcursion>().firstOrNull()
    }


    /**
     * Returns an Observable with recommended excursion
     */
    fun getExcursionRecommendedObservable(): Observable<TreeMap<Long, ExcursionRecommendedModel>> {
        // hide() exposes only an Observable, so callers cannot push values into the subject.
        return recommendedExcursionSubject.hide()
    }

    /**
     * Create recommended excursion list
     */

    fun createAllRecommendAndBookedExcursions(excursionList: List<ExcursionPorts>) {
        // Clearing first removes dates missing from the new list; a duplicate date is rebuilt and
        // overwrites its earlier entry.
        mapExcursions?.clear()
        for (i in excursionList.indices) {
            mapExcursions?.put(excursionList[i].date, getRecommendedExcursion(excursionList[i].date))
        }
        // The same mutable map instance is emitted on every rebuild, so a subscriber holding an
        // earlier emission sees it change.
        recommendedExcursionSubject.onNext(mapExcursions!!)
    }


    /**
     * it is need for return on the displayed informations:
     * 1 - recommended excursion view
     * 2 - list of other excursion for selected port
     * 3 - boolean about visibility of itinerary button
     * 4 - boolean about visibility of list excursion button
     */
    private fun getRecommendedExcursion(portId: Long): ExcursionRecommendedModel {
        // Returned with its defaults when the port has no recommended tour or
        // shouldShowZeroExcursions() is true.
        val excursionRecommendedModel = ExcursionRecommendedModel()
        val ports = CostaDayRepo.getExcursions(portId)
        val hasRecommendedObj = ports.tours.filter {
            it.isRecommended()
        }
        if (!CollectionUtils.isEmpty(hasRecommendedObj) && !ports.shouldShowZeroExcursions()) {
            excursionRecommendedModel.recommendedExcursion =
                createExcursionItemModelView(ports, hasRecommendedObj[0])
            // Visible only when the first recommended tour is not booked by this guest and no
            // excursion at all is booked for the date; e.g. a different booked excursion hides it.
            excursionRecommendedModel.isShouldVisibleItinerary =
                !checkIfRecommendedHasAlreadyBooked(
                    portId,
                    hasRecommendedObj[0].tourId
                ) && !checkIfExistBookedExcursionInData(portId)
            excursionRecommendedModel.isShouldVisibleExcursionList =
                !checkIfRecommendedHasAlreadyBooked(portId, hasRecommendedObj[0].tourId)
            // Counts the recommended tours the guest has not booked; e.g. 3 recommended with 1
            // booked leaves 2, so the list is built. The list itself includes every recommended
            // tour with a non-empty imagedetail, booked or not, the first one included.
            val otherExcursionExcursion = hasRecommendedObj.filter { excursion ->
                !checkIfRecommendedHasAlreadyBooked(portId, excursion.tourId)
            }
            if (otherExcursionExcursion.size > 1) {
                val listOfOtherExcursions = ArrayList<ExcursionItemModelView>()
                for (i in hasRecommendedObj.indices) {
                    if (hasRecommendedObj[i].aemData != null) {
                        if (!TextUtils.isEmpty(hasRecommendedObj[i].aemData.imagedetail)) {
                            listOfOtherExcursions.add(
                                createExcursionItemModelView(ports, hasRecommendedObj[i])
                            )
                        }
                    }
                }
                excursionRecommendedModel.otherExcursions = listOfOtherExcursions
            }
        }
        return excursionRecommendedModel
    }

    /**
     * True for any AgendaExcursion on the date, whoever the travellers are.
     */
    private fun checkIfExistBookedExcursionInData(portId: Long): Boolean {
        val agendaList =
            MyAgendaRepository.getInstance().agenda[portId]
        val hasBookedObj =
            agendaList?.filterIsInstance<AgendaExcursion>()
                ?: emptyList()
        return hasBookedObj.isNotEmpty()
    }


    /**
     * check if recommended is already booked
     */

    fun checkIfRecommendedHasAlreadyBooked(date: Long, tourId: String): Boolean {
        // True only when a booked excursion on that date has the same tourId and lists the current
        // guest among its travellers; a date missing from the agenda gives false.
        val agendaList =
            MyAgendaRepository.getInstance().agenda[date]
        // check if agenda list exists

        return agendaList?.filterIsInstance<AgendaExcursion>()?.any { excursion ->
            // check if an excursion booked for the current user is the same as the recommended one
            excursion.travellers.any { it.travellerId == RepositoryFactory.userRepository().guestId } && excursion.tourId == tourId
        } ?: false

    }

    private fun createExcursionItemModelView(
        excursionPort: ExcursionPorts,
        tour: Tour
    ): ExcursionItemModelView {

        //languages available for excursions
        val mapOfErrors =
            LanguageRepository.getInstance().currentLanguage().excursionLanguages
        val helperList: ArrayList<ExcursionDetailsWithLanguageName> = ArrayList()
        // One entry per excursion detail whose languageId matches a language key and whose
        // soldAdultQuantity is above zero; two matching details for one language add two entries,
        // both built from getExcursionDetails(key).
        for ((key, value) in mapOfErrors) {
            for (i in tour.excursionDetailsList.orEmpty().indices) {
                if (tour.excursionDetailsList[i].excursionDetailsAttributesX.languageId == key && tour.excursionDetailsList[i].excursionDetailsAttributesX.soldAdultQuantity > 0) {
                    helperList.add(
                        ExcursionDetailsWithLanguageName(
                            tour.getExcursionDetails(key),
                            key,
                            value
                        )
                    )
                }
            }
        }

        //sort by name
        if (helperList.size > 1) {
            // Orders the language entries alphabetically by display name.
            helperList.sortBy {
                it.languageName
            }
        }

        //tag from dedicatedTo, skipping hidden taxonomies
        var tags = ""
        if (!CollectionUtils.isEmpty(tour.aemData.dedicatedTo)) {
            // Each non-hidden value overwrites the previous one, so tags ends up as the last
            // non-hidden dedicatedTo entry, or empty if all are hidden.
            for (k in tour.aemData.dedicatedTo.indices) {
                if (!shouldExclude((tour.aemData.dedicatedTo[k]))) {
                    tags = tour.aemData.dedicatedTo[k]
                }
            }
        }

        // meeting time
        var meetingTime = ""
        // Any exception here, including an empty tourDetails list, leaves meetingTime empty.
        try {
            meetingTime =
                CostaDateUtils.formatExcursionMeetingTime(tour.tourDetails[0].meetingPointTime)
        } catch (e: Exception) {

        }
        // Arguments are positional, so their order must match the ExcursionItemModelView
        // constructor; the booked flag reflects the current guest only.
        return ExcursionItemModelView(
            excursionPort.name,
            tour.tourId,
            excursionPort.date,
            tour.aemData.imagecard,
            false,
            tour.aemData.name,
            tour.excursionDetails?.adultPrice,
            tour.excursionDetails?.childrenPrice,
            getInstance().checkIfRecommendedHasAlreadyBooked(excursionPort.date, tour.tourId),
            "",
            "",
            tour.aemData.typology,
            tour.aemData.difficulty,
            meetingTime,
            tags,
            helperList,
            tour.aemData.foodInfo,
            tour.excursionDetails,
            tour,
            excursionPort.portId, tour.aemData.id
        )
    }


    /**
     * check if tag from API should be displayed or not
     */
    private fun shouldExclude(valueToCheck: String): Boolean {
        // blockingGet blocks the calling thread until the config is available, and it runs once
        // per dedicatedTo entry; values are matched by exact string equality.
        val taxonomySetup = ConfigRepository.getInstance().config().blockingGet().taxonomiesToHide
        if (!CollectionUtils.isEmpty(taxonomySetup)) {
            taxonomySetup.forEach {
                if (valueToCheck == it) {
                    return true
                }
            }
        }
        return false
    }

}
