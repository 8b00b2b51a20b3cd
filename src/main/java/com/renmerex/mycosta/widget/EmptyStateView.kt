/*
 * Shows an empty-state screen whose layout is inflated once at construction; setFallback then
 * fills the title, subtitle and image from an optional FallbackResponse, using a default title
 * where the response gives none.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse
import com.renmerex.mycosta.utils.ImageCache

import kotlinx.android.synthetic.main.empty_state.view.*

class EmptyStateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.empty_state, this, true)
    }

    fun setFallback(fall: FallbackResponse?) {
        fall?.let { safeFal ->
            if(safeFal.noDataTitle.isNullOrEmpty()) {
                // A null or empty title falls back to noDataFallbackTitle from currentLanguage().
                emptyStateText.text = currentLanguage().noDataFallbackTitle
            } else {
                // Html.fromHtml turns the markup in the title into styled text.
                emptyStateText.text = Html.fromHtml(safeFal.noDataTitle)
            }

            // The subtitle is made visible only when a description exists; otherwise its
            // visibility stays as the layout or an earlier call left it.
            if (!safeFal.noDataDescription.isNullOrEmpty()) {
                emptyStateSubText.text = Html.fromHtml(safeFal.noDataDescription)
                emptyStateSubText.visible()
            }

            ImageCache.getInstance().loadImage(emptyStateImage, safeFal.image)
        } ?: run {
            // With no response only the title is set; the subtitle and image are not touched.
            emptyStateText.text = currentLanguage().noDataFallbackTitle
        }
    }
}
