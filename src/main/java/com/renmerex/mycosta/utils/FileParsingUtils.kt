/*
 * Loads the bundled agenda bus timetable asset as UTF-8 text and turns it into a ResponseMyAgenda
 * through the shared Moshi instance.
 */
package com.renmerex.mycosta.utils

import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.network.MoshiCosta
import com.renmerex.mycosta.network.myagenda.ResponseMyAgenda

class FileParsingUtils {
    companion object{
        fun getMyAgendaFromFile(): ResponseMyAgenda? {
            // Uses the application-wide context, so it needs no caller context; a missing asset
            // makes open throw IOException.
            val myAgendaInputString = CostaApplication.context.assets.open("agendaBusTimetable.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
            var adapter = MoshiCosta.moshi.adapter(ResponseMyAgenda::class.java)
            // Moshi returns null only for a JSON null literal; malformed JSON throws instead.
            return adapter.fromJson(myAgendaInputString)
        }
    }
}
