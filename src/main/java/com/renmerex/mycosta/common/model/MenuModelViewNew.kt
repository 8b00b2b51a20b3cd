/*
 * Plain data holder for one menu entry, combining display fields, visibility flags, images and a
 * fallback response, with constants that give the kinds of entry stored in type.
 */
package com.renmerex.mycosta.common.model

import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse

class MenuModelViewNew {

    companion object {

        val TYPE_ITEM = 0
        /**
         * The setter is private, so code outside this class can only read the value.
         */
        var TYPE_MORE_BUTTON = 1
            private set
    }


    var name: String? = null
    var id: String? = null
    var webviewID: String? = null
    var appSchema: String? = null
    /**
     * Starts at -1, which matches neither TYPE_ITEM nor TYPE_MORE_BUTTON until a caller assigns a
     * kind.
     */
    var type = -1
    var availabilityShips: Boolean = false
    var visibilityShips: Boolean = false
    var isButtonSelected: Boolean = false
    var isChildOfMoreMenu: Boolean = false
    var images : List<String> = emptyList()
    var version: String? = null
    var fallback: FallbackResponse = FallbackResponse()

}
