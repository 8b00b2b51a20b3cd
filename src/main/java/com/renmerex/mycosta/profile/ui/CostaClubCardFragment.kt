/*
 * Shows the club card screen. newInstance stores the card number and points in the arguments
 * bundle, and onViewCreated reads them back once the layout from onCreateView exists. It then
 * fills the card number text, loads the card and background images of the current tier from
 * CostaClubCardPointUtils, plays the card entry animation and reports the screen state. The
 * toolbar title and action tracking are set up first, so they apply even when no arguments were
 * given.
 */
package com.renmerex.mycosta.profile.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.loadImageWithPlaceholder
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaClubCardPointUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.utils.SpannableUtils
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleSpannableCostaToolbarModule
import com.squareup.picasso.Callback
import kotlinx.android.synthetic.main.fragment_costaclub_card.*

private const val ARG1: String = "card_number"
private const val ARG2: String = "typePoints"

class CostaClubCardFragment : Fragment() {

  companion object {
    /**
     * Writes under ARG1 and ARG2, the same keys onViewCreated reads, so a change to either key
     * must be made in both places.
     */
    fun newInstance(cardNumber: String, points: Int): CostaClubCardFragment =
        CostaClubCardFragment().apply {
          arguments = Bundle().apply {
            putString(ARG1, cardNumber)
            putInt(ARG2, points)
          }
        }
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_costaclub_card, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val toolbar = this.toolbar
    toolbar.setCenterModule(
        TitleSpannableCostaToolbarModule(
            SpannableUtils.costaClubFontSpannable(
                toolbar.currentLanguage().titleCostaClubCard
            )
        )
    )

    // Every toolbar action, whatever its actionId, only sends the card-to-profile analytics event;
    // no navigation happens here.
    toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
      override fun onActionPressed(actionId: String) {
        track(AnalyticsEvent.trackFromCostaClubCardToProfile())
      }
    })

    // With null arguments the whole block is skipped: no card text, images, animation or state
    // tracking.
    arguments?.run {
      val cardNumber = getString(ARG1)
      // Falls back to 0 when the points entry is absent.
      val typePoints = getInt(ARG2, 0)
      costaCardNumber.text = SpannableUtils.regularBoldFontSpannable(currentLanguage().cardNumber + " ", cardNumber)
      costaClubCardImg.loadImageWithPlaceholder(CostaClubCardPointUtils.getCurrentTiersItem().imgUrlCard, R.drawable.card_placeholder)
      // A second load of the same card URL goes through ImageCache so its callback can tilt the
      // card on success or put the placeholder back on error. The safe calls cover the view being
      // gone when the callback fires.
      ImageCache.getInstance().loadImage(
          costaClubCardImg,
          CostaClubCardPointUtils.getCurrentTiersItem().imgUrlCard,
          object : Callback {
            override fun onSuccess() {
              costaClubCardImg?.rotation = 7f
            }

            override fun onError() {
              costaClubCardImg?.setImageResource(R.drawable.card_placeholder)
            }
          })
      cardLayout_bg.loadImageWithPlaceholder(CostaClubCardPointUtils.getCurrentTiersItem().imgUrlProfileFull,
        R.drawable.bg_profile_placeholder)

      //animazione carta
      val anim = AnimationUtils.loadAnimation(activity, R.anim.anim_in_card)
      costaClubCardImg.startAnimation(anim)

      // Runs only inside the arguments block, so the state is reported only when arguments exist.
      AdobeUtils.getInstance().trackState(
        "profile",
        "costaClubCard")

    }
  }
}
