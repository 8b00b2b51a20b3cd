package com.renmerex.mycosta.diarycarousel.ui

import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.IntentUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.utils.DeepLinkUtils

import kotlinx.android.synthetic.main.fragment_diary_carousel_excursions.view.*

class FragmentDiaryCarouselExcursion : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_diary_carousel_excursions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is the view returned by onCreateView, so the texts are read from the
        // current language each time the view is recreated.
        requireView().title.text = this.currentLanguage().diaryAshoreExcursionsTitle
        requireView().description.text = this.currentLanguage().diaryAshoreOnboardSubtitle
        requireView().link.text = this.currentLanguage().diaryAshoreExcursionsCta
        // OR keeps the flags already on the paint and adds only the underline.
        requireView().link.paintFlags = requireView().link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().link.setOnClickListener {
            // This needs the fragment to be attached when the click runs, because activity!!
            // throws otherwise.
            IntentUtils.launchSchema(activity!!, DeepLinkUtils.getExcursionDeepLink())
        }
    }

    companion object {

        fun newInstance(): FragmentDiaryCarouselExcursion {
            return FragmentDiaryCarouselExcursion()
        }
    }
}
