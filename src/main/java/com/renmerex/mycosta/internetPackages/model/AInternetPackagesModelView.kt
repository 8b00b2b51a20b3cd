/*
 * Base class for list item models, each tagged with a type string.
 */
package com.renmerex.mycosta.internetPackages.model

abstract class AInternetPackagesModelView(val type: String)
