package com.renmerex.mycosta.utils

import android.text.TextUtils

class CostaTextUtils {
    companion object {
        /**
         * Returns "" for null or empty input; otherwise rewrites li tags only.
         */
        fun customizeHtmlTags(html: String?): String {
            if (TextUtils.isEmpty(html)) {
                return ""
            }
            // Unreachable after the emptiness check; it lets the compiler treat html as non-null.
            if (html == null) {
                throw NullPointerException()
            }

            // List items are renamed to a custom tag so they can be styled separately
            val newHtml = html.replace("<li>", "<CustomLI>", false)
                    .replace("</li>", "</CustomLI>", false)

            return newHtml
        }
    }
}
