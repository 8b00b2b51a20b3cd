/*
 * Holds one cruise day keyed by its date value, with its itinerary entry and port records; the
 * defaults stay until toCostaDay and CostaDayRepo.addExcursions replace them.
 */
package com.renmerex.mycosta.repository

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.home.ui.ItineraryDay
import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.network.itinerary.AemPorts

class CostaDay(val day: Long) {
    var itinerary: ItineraryDay = ItineraryDay.fallback()

    private var eventsForDay: List<BaseAgendaEventObject>? = null
    private var excursionPorts: List<ExcursionPorts>? = null

    var excursionPort: ExcursionPorts = ExcursionPorts()
    var aemPort: AemPorts = AemPorts()

}
