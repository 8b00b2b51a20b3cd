/*
 * Describes a package category and the detail packages it contains. It is tagged with the
 * category_item type from its base.
 */
package com.renmerex.mycosta.internetPackages.model

class InternetPackageCategoryItemModelView(
    val id: String,
    val title: String,
    val imageUrl: String,
    val description: String,
    val order: String,
    val packagesList: List<InternetPackageCategoryDetailItemModelView>
) : AInternetPackagesModelView(TYPE) {
    companion object {
        const val TYPE = "category_item"
    }
}
