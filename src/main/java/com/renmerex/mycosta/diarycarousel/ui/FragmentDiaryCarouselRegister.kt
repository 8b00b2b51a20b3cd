/*
 * The last carousel page, which offers CostaClub registration. The join button starts
 * RegistrationActivity. The link opens a spinner list of markets from the current language.
 * Picking a market tracks an analytics event and opens the benefits page through a mycosta deep
 * link that carries that market's webview URL. showPicker expects its context to be a
 * BaseActivity, for the fragment manager and for launchSchema.
 */
package com.renmerex.mycosta.diarycarousel.ui

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.registration.ui.RegistrationActivity
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils

import kotlinx.android.synthetic.main.fragment_costa_register.view.*

class FragmentDiaryCarouselRegister : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_costa_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.link.text = this.currentLanguage().joinCostaClubBenefits
        view.link.paintFlags = view.link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.joinBtn.text = this.currentLanguage().buttonJoinCostaClub
        view.title.text = this.currentLanguage().diaryAshoreCostaclubTitle
        view.subtitle.text = this.currentLanguage().diaryAshoreCostaclubSubtitle

        view.joinBtn.setOnClickListener {
            // Registration starts from the fragment's context, so this expects the fragment to be
            // attached.
            RegistrationActivity.startRegistration(context!!)
        }

        view.link.setOnClickListener {
            showPicker()
        }
    }

    private fun showPicker() {
        // The markets are read once when the picker opens, and the items are mapped from the same
        // list, so a row index maps back to the same market.
        val markets = LanguageRepository.getInstance().currentLanguage().markets
        val items = markets.map { it.marketTitle }

        val listener = CostaSpinnerDialogFragment.OnListClickListener {
            // Choosing the second row passes 1 and takes the URL of markets[1].
            val webViewUrl = markets[it].benefitsWebviewUrl

            // The analytics event is sent before the deep link is launched.
            context!!.track(AnalyticsEvent.trackFromLightProfileToBenefits())

            (context as Activity).launchSchema(context as Activity, "mycosta://native?pageID=joincostaclubbenefits&pageUrl=$webViewUrl", false)
        }
        // The dialog is shown with the host activity's fragment manager, which requires the host
        // to be a BaseActivity.
        DialogUtils.showSpinnerList("", items, listener,(context as BaseActivity).supportFragmentManager)
    }

    companion object {
        /**
         * Built by the adapter's enum factory, only when getCount includes the register page.
         */
        fun newInstance(): FragmentDiaryCarouselRegister {
            return FragmentDiaryCarouselRegister()
        }
    }
}
