/*
 * Builds the deck plans list for display, with a header row first and then the available deck
 * plans from the menu data in ascending numeric id order. getDeckPlansInfo reads the menu
 * repository and keeps only entries marked available. It then sorts them with the comparator and
 * puts the header in front.
 */
package com.renmerex.mycosta.deckPlans

import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.deckPlans.model.DeckPlansItemModelView
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.usefulInfo.model.ADeckPlansModelView
import com.renmerex.mycosta.usefulInfo.model.DeckPlansHeaderModelView

import java.util.Collections

class DeckPlansViewModel: ViewModel() {


    fun getDeckPlansInfo(headerTitle: String): ArrayList<ADeckPlansModelView> {
        val deckPlansList = ArrayList<ADeckPlansModelView>()

        val menuData = MenuRepository.getInstance()

        for (deckPlanElement in menuData.getMenuData().deckPlans) {
            // Unavailable entries are dropped, and each entry that is kept must have a non-null
            // appSchema and name.
            if (deckPlanElement.availabilityShips) {
                deckPlansList.add(DeckPlansItemModelView(deckPlanElement.appSchema!!, deckPlanElement.name!!,
                        deckPlanElement.id, deckPlanElement.availabilityShips, deckPlanElement.visibilityShips,
                        deckPlanElement.version, deckPlanElement.images, deckPlanElement.fallback))
            }
        }

        // Sorting happens before the header is inserted, so the comparator only ever compares item
        // rows.
        Collections.sort(deckPlansList, getComparator())
        deckPlansList.add(0, DeckPlansHeaderModelView(headerTitle))

        return deckPlansList
    }

    // Orders deck plans by numeric id; entries that cannot be compared count as equal
    private fun getComparator(): Comparator<ADeckPlansModelView> {
        return Comparator<ADeckPlansModelView> { aDeckPlansModelView, otherModelView ->
            try {
                val otherItemModelView = otherModelView as DeckPlansItemModelView
                val deckPlansItemModelView = aDeckPlansModelView as DeckPlansItemModelView

                // Ids are compared as numbers, so "2" sorts before "10". The result is only ever 1
                // or -1.
                if (deckPlansItemModelView.id?.toInt()!! > otherItemModelView.id?.toInt()!!) 1 else -1
            } catch (e: Exception) {
                // This is reached when an id is null or is not a valid integer, such as "A1".
                0
            }
        }
    }
}
