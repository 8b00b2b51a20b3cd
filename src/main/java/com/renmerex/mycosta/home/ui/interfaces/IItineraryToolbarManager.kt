/*
 * Contract for toolbar control: showing, hiding or refreshing a day picker from a page model,
 * setting expanded state, and emitting page models through an RxJava Observable.
 */
package com.renmerex.mycosta.home.ui.interfaces

import com.renmerex.mycosta.itinerary.model.ItineraryPageModel

import io.reactivex.Observable

interface IItineraryToolbarManager {

    fun showDayPicker()
    fun hideDayPicker()
    fun updateToolbar(isExpanded: Boolean)
    fun updateDayPicker(itineraryPage: ItineraryPageModel)
    fun getToolbarDayPickerObservable(): Observable<ItineraryPageModel>
}
