/*
 * Inflates a fixed layout and, once the view exists, fills its title and description from the
 * current language's texts; nothing is loaded or observed.
 */
package com.renmerex.mycosta.diarycarousel.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage

import kotlinx.android.synthetic.main.fragment_diary_carousel_onboard.view.*

/**
 * First page of the diary teaser: the on-board activities, text only.
 */
class FragmentDiaryCarouselOnBoard : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_diary_carousel_onboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after inflation so the synthetic lookups find both views; reading the language on
        // every view creation picks up a changed language.
        view.title.text = this.currentLanguage().diaryAshoreOnboardTitle
        view.description.text = this.currentLanguage().diaryAshoreOnboardSubtitle
    }

    companion object {

        /**
         * Takes no arguments, so a system re-creation through the default constructor loses
         * nothing.
         */
        fun newInstance(): FragmentDiaryCarouselOnBoard {
            return FragmentDiaryCarouselOnBoard()
        }
    }
}
