/*
 * Stores analytics events in a local database and keeps a process-wide session id for them.
 * getInstance builds the singleton lazily and regenerates sessionId first, so after clear() the
 * next getInstance starts a new session. Callers insert timestamped items, read them back as a
 * Single, then delete them by id range or all at once.
 */
package com.renmerex.mycosta.repository

import com.renmerex.mycosta.database.analytics.AnalyticsCached
import com.renmerex.mycosta.database.analytics.AnalyticsDatabase
import com.renmerex.mycosta.extensions.md5
import com.renmerex.mycosta.network.NetworkClient
import com.renmerex.mycosta.network.service.AnalyticsService

import io.reactivex.Single

import java.util.UUID

class AnalyticsRepository {

    var entryPoint = ""
    var screenName = ""
    var sectionName = ""

    private val analyticsService: AnalyticsService = NetworkClient.get().analitycsTrackingService
    private val analyticsDao =
        AnalyticsDatabase.getInstance().analyticsDao()

    companion object {
        private var INSTANCE: AnalyticsRepository? = null
        var sessionId: String = ""

        fun getInstance(): AnalyticsRepository {
            if (INSTANCE == null) {
                resetSession()
                INSTANCE = AnalyticsRepository()
            }
            return INSTANCE!!
        }

        fun clear() {
            INSTANCE = null
        }

        fun resetSession() {
            // The id is an md5 of "android_", the current millis and a random UUID, so two resets
            // in the same millisecond still differ.
            sessionId = "android_${System.currentTimeMillis()}_${UUID.randomUUID()}".md5()
        }
    }

    /**
     * Runs the DAO insert on the calling thread and returns the value the DAO reports for the new
     * row.
     */
    fun insertAnalyticsItem(item: String): Long {
        val cached = AnalyticsCached().apply {
            this.analyticsItem = item
            this.timestamp = System.currentTimeMillis()
        }
        return analyticsDao.insertAnalytics(cached)
    }

    fun getAnalyticsList(): Single<List<AnalyticsCached>> {
        return analyticsDao.allAnalitycs
    }

    /**
     * Bounds are put in ascending order before the DAO call: deleteBlockWithRange(10, 3) passes
     * (3, 10).
     */
    fun deleteBlockWithRange(startID: Int, endID: Int): Int {
        return if (endID < startID) {
            analyticsDao.deleteBlokWithRange(endID, startID)
        } else {
            analyticsDao.deleteBlokWithRange(startID, endID)
        }
    }

    fun deleteAllItems() {
        return analyticsDao.deleteAllItem()
    }
}
