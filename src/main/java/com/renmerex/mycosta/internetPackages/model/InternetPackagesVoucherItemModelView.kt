/*
 * Passes the fixed TYPE string up to the base model, so every voucher card reports the same type,
 * and adds four display texts.
 */
package com.renmerex.mycosta.internetPackages.model

/**
 * The voucher card of the package list: texts and the image shown on the voucher screen.
 */
class InternetPackagesVoucherItemModelView(
    val title: String,
    val description: String,
    val imageUrl: String,
    val buttonText: String
) : AInternetPackagesModelView(TYPE) {
    companion object {
        const val TYPE = "voucher_item"
    }
}
