/*
 * Holds a list of agenda excursions and a list of ashore entries together as one value.
 */
package com.renmerex.mycosta.logbook.model

import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.network.logbook.Ashore

data class AshoreLogBookModel(val excursion: List<AgendaExcursion>, val info : List<Ashore>)
