/*
 * Immutable row model for PrivacyPolicyAdapter; description defaults to empty for rows that have
 * no body, such as index titles.
 */
package com.renmerex.mycosta.termsandprivacy.model

/**
 * One row of a legal document: type 0 an index title, 2 the introduction (HTML in title), any
 * other value a section with its title and HTML description.
 */
class PrivacyPolicyModelView(val type: Int, val title: String, val description: String = "") {

    companion object {
        const val TYPE_INDEX_TITLE = 0
        const val TYPE_SECTION = 1
        const val TYPE_INTRO = 2
    }
}
