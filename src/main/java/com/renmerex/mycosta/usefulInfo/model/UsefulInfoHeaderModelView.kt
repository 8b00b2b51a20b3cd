/*
 * Header row model; TYPE "type_header" makes the adapter show it with HeaderViewHolder.
 */
package com.renmerex.mycosta.usefulInfo.model

class UsefulInfoHeaderModelView(val title: String) : AUsefulInfoModelView(TYPE) {

    companion object {
        const val TYPE = "type_header"
    }
}
