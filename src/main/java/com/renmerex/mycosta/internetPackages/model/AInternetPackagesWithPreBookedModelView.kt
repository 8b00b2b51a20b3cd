/*
 * Groups an optional list of typed items with an optional list of prebooked categories.
 */
package com.renmerex.mycosta.internetPackages.model

import java.util.ArrayList

class AInternetPackagesWithPreBookedModelView(
    val type: ArrayList<AInternetPackagesModelView>?,
    val listOfPreBooked: ArrayList<InternetPackageCategoryItemModelView>?
)
