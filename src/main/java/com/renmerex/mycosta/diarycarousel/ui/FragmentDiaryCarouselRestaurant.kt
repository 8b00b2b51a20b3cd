/*
 * A carousel page for restaurants. It fills its title, description and link texts from the current
 * language and underlines the link. A click on the link opens the restaurant list through a fixed
 * mycosta deep link handed to launchSchema.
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

import kotlinx.android.synthetic.main.fragment_diary_carousel_restaurant.view.*

class FragmentDiaryCarouselRestaurant : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_diary_carousel_restaurant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.title.text = this.currentLanguage().diaryAshoreRestaurantsTitle
        view.description.text = this.currentLanguage().diaryAshoreRestaurantsSubtitle
        view.link.text = this.currentLanguage().diaryAshoreRestaurantsCta
        // OR adds the underline flag and keeps any paint flags already set.
        view.link.paintFlags = view.link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.link.setOnClickListener {
            // The deep link is a fixed string here, while the excursion page gets its link from
            // DeepLinkUtils.
            activity!!.launchSchema(activity!!, "mycosta://native?pageID=restaurantListPath", false)
        }
    }

    companion object {

        /**
         * Called by the adapter's enum factory each time the pager asks for this page.
         */
        fun newInstance(): FragmentDiaryCarouselRestaurant {
            return FragmentDiaryCarouselRestaurant()
        }
    }
}
