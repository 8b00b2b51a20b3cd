/*
 * Header row holding a title, tagged with TYPE "type_header".
 */
package com.renmerex.mycosta.usefulInfo.model

class DeckPlansHeaderModelView(val title: String) : ADeckPlansModelView(TYPE) {

    companion object {
        const val TYPE = "type_header"
    }
}
