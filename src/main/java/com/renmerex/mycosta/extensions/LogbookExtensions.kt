/*
 * Formats and shows hours for logbook assets, tests their property flags, checks onboard sections
 * for content, and merges informations items that share an asset type. showHourLabel shows either
 * the grouped hour written by groupItems or a start or start-to-end hour, and otherwise shows a
 * closed label or hides the view.
 */
package com.renmerex.mycosta.extensions

import com.renmerex.mycosta.network.logbook.EntitiesItem
import com.renmerex.mycosta.network.logbook.InformationsItem
import com.renmerex.mycosta.network.logbook.LogbookResponse
import com.renmerex.mycosta.network.logbook.Onboard
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView

import java.util.Calendar
import java.util.TimeZone

import timber.log.Timber

fun PPAAsset.startHour(): String {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
    // Minutes are zeroed in GMT, so a start of 10:45 GMT formats as 10:00.
    calendar.timeInMillis = startDateTime.toLong()
    calendar.set(Calendar.MINUTE, 0)
    return CostaDateUtils.formatDateForItinerary(calendar.timeInMillis)
}

fun PPAAsset.aemAssetEntity(): EntitiesItem? {
    return try {
        // An empty type or entity list makes first() throw, and that is turned into null.
        aemAssetType.first().entities.first()
    } catch (e: Exception) {
        null
    }
}

fun PPAAsset.showHourLabel(hoursLabel: CostaTextView) {
    try {
        // An all-day asset shows the closed label when flagged CLOSED and is hidden otherwise; any
        // other asset shows an hour.
        if (!isAllDayEvent) {
            hoursLabel.visible()
            var hourString = if (isGrouped) {
                groupedHour
            } else {
                var start = CostaDateUtils.formatHourForRestaurantDetailAgenda(startDateTime.toLong())
                if (isShowEndTime()) {
                    start += " - "
                    // getEndDateTime already gives the end as a formatted hour, like the start.
                    start += endDateTime
                    start
                } else {
                    start
                }
            }
            hoursLabel.text = hourString
        } else if(isClosed()) {
            hoursLabel.text = currentLanguage().diaryBoardClosed
        } else {
            hoursLabel.gone()
        }
    } catch (e: Exception) {
        // On failure only a log is written, so the label keeps its previous text and visibility.
        Timber.d("errore showHourLabel")
    }
}

fun PPAAsset.isShowEndTime(): Boolean {
     return !CollectionUtils.isEmpty(properties) && properties.contains("SHOW_ENDTIME")
}

fun PPAAsset.isClosed(): Boolean {
    return !CollectionUtils.isEmpty(properties) && properties.contains("CLOSED")
}

fun Onboard.filterableEventsCount() : Int {
    // Promotions are not counted here, although isEmpty does check them.
    return morningServices.size + afternoonServices.size + eveningServices.size + nightServices.size
}

fun LogbookResponse.isOnBoardEmpty() : Boolean {
    return(onboard == null || onboard.isEmpty())
}

fun Onboard.isEmpty() : Boolean {
    return CollectionUtils.isEmpty(morningServices) && CollectionUtils.isEmpty(afternoonServices) && CollectionUtils.isEmpty(eveningServices) && CollectionUtils.isEmpty(nightServices) && CollectionUtils.isEmpty(promotions)
}

/**
 * it groups ppaAssets in items by asset type
 */
fun InformationsItem.groupItems() {
    val indexedItemList = items.mapIndexed { index, ppaAsset ->
        ppaAsset.orederedIndex = index
        ppaAsset
    }

    val ppaAssetMap: MutableMap<String, PPAAsset> = HashMap()

    indexedItemList.forEach { ppaAsset ->
        if (ppaAssetMap.containsKey(ppaAsset.assetTypeGuid)) {
                // Later assets of the same type are dropped and only their time is joined to the
                // first one's unchanged timeLabel, so times 10:00, 14:00 and 18:00 end as "10:00 |
                // 18:00".
                ppaAssetMap[ppaAsset.assetTypeGuid]!!.let {
                val groupedHour = it.timeLabel + " | ${ppaAsset.timeLabel}"
                it.groupedHour = groupedHour
                it.setGrouped(true)
                ppaAssetMap[ppaAsset.assetTypeGuid] = it
            }
        } else {
            ppaAssetMap[ppaAsset.assetTypeGuid] = ppaAsset
        }
    }

    val ppaAssets = ppaAssetMap.values
    // Sorting by the stored index is needed because HashMap values have no set order.
    groupedItems =  ppaAssets.sortedBy { it.orederedIndex }
}
