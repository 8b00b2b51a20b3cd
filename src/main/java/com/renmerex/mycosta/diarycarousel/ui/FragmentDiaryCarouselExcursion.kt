/*
 * A carousel page that promotes excursions. It inflates its layout and fills the title,
 * description and link texts from the current language. It underlines the link, and a click on the
 * link opens the deep link from DeepLinkUtils through launchSchema.
 */
package com.renmerex.mycosta.diarycarousel.ui

import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.utils.DeepLinkUtils

import kotlinx.android.synthetic.main.fragment_diary_carousel_excursions.view.*

class FragmentDiaryCarouselExcursion : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_diary_carousel_excursions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The texts are read from the current language each time the view is recreated.
        view.title.text = this.currentLanguage().diaryAshoreExcursionsTitle
        view.description.text = this.currentLanguage().diaryAshoreExcursionsSubtitle
        view.link.text = this.currentLanguage().diaryAshoreExcursionsCta
        // OR adds the underline flag and keeps any paint flags already set.
        view.link.paintFlags = view.link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.link.setOnClickListener {
            // The listener uses the hosting activity both as receiver and as argument, so it
            // expects the fragment to be attached when clicked.
            activity!!.launchSchema(activity!!, DeepLinkUtils.getExcursionDeepLink(), false)
        }
    }

    companion object {

        /**
         * Called by the adapter's enum factory; no arguments are passed.
         */
        fun newInstance(): FragmentDiaryCarouselExcursion {
            return FragmentDiaryCarouselExcursion()
        }
    }
}
