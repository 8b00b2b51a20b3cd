/*
 * Holds one screen row built through either secondary constructor. Each constructor fixes type and
 * turns a null list into an empty one, so descriptions is never null.
 */
package com.renmerex.mycosta.costaquality.model

/**
 * One row of the quality label screen: the header (type 0: title, description and the list of
 * descriptions) or a benefit item (type 1: title, the benefits as descriptions and an image).
 */
class CostaQualityModelView private constructor(val type: Int,
                                                val title: String?,
                                                val description: String?,
                                                val descriptions: List<String>,
                                                val urlImage: String?) {

    /**
     * Overloads are told apart by argument types: a list in second place selects this item form,
     * whose description is always null.
     */
    constructor(title: String?, benefits: List<String>?, imageUrl: String?) :
            this(TYPE_ITEM, title, null, benefits ?: emptyList(), imageUrl)

    constructor(title: String?, description: String?, descriptions: List<String>?) :
            this(TYPE_TITLE, title, description, descriptions ?: emptyList(), null)

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_ITEM = 1
    }
}
