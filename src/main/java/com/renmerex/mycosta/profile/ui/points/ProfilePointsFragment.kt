/*
 * Shows the user's club points screen: a titled toolbar, the valid points count, progress toward
 * the next tier, up to three configurable profile messages and a scroll-to-top button.
 * onViewCreated wires the static views, then subscribes one observer to a single load of the
 * points model; its success handler fills the points views, the next-tier row and the messages.
 * The observer is kept in a field so onDestroyView can dispose it and stop a late result from
 * reaching a destroyed view. The next-tier row can be hidden by three separate paths, and
 * scrolling toggles the button's visibility.
 */
package com.renmerex.mycosta.profile.ui.points

import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.requireView
import com.renmerex.mycosta.network.language.ProfileMessage
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaClubCardPointUtils
import com.renmerex.mycosta.utils.SpannableUtils
import com.renmerex.mycosta.widget.CostaPointsExpiring
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleSpannableCostaToolbarModule
import io.reactivex.observers.DisposableSingleObserver

class ProfilePointsFragment: Fragment(), NestedScrollView.OnScrollChangeListener {
    /**
     * Assigned in onViewCreated before the subscription starts and disposed in onDestroyView, so
     * it is always initialised when disposal runs.
     */
    private lateinit var observer: DisposableSingleObserver<ProfilePointsSimpleViewModel.ProfilePointsModelView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_points, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //toolbar setup
        with(requireView().findViewById<CostaToolbar_new>(R.id.toolbar)){
            setCenterModule(TitleSpannableCostaToolbarModule(
                    SpannableUtils.costaClubFontSpannable(currentLanguage().titleCostaClubPoints)))
            setActionListener(object: CostaToolbar_new.ToolbarAction_new{
                override fun onActionPressed(actionId: String) {
                    // Only the back button id is tracked; any other action id falls through with
                    // no effect.
                    when(actionId){
                        "back_button_costa_toolbar_module" -> track(AnalyticsEvent.trackFromCostaClubPointsToProfile())
                    }
                }

            })
        }

        requireView().findViewById<CostaTextView>(R.id.validPointsLabel).text = currentLanguage().validPoints

        // Looked up once and captured by the observer below, unlike the other views, which are
        // found again on each use.
        val pointsScroll = view.findViewById<ProfilePointsScroll>(R.id.pointsScroll)

        observer = object: DisposableSingleObserver<ProfilePointsSimpleViewModel.ProfilePointsModelView>(){
            override fun onSuccess(t: ProfilePointsSimpleViewModel.ProfilePointsModelView) {
                val validPointsScore = t.validPoints
                pointsScroll.setPoints(validPointsScore)
                requireView().findViewById<CostaTextView>(R.id.costaValidPoints).text =
                        CostaClubCardPointUtils.formatPoints(validPointsScore)

                // A null next tier means there is nothing to progress toward, so the whole
                // next-tier row is hidden instead of filled.
                val nextItem = CostaClubCardPointUtils.getNextTiersItem()
                if (nextItem != null) {
                    requireView().findViewById<CostaTextView>(R.id.pointsToNextLevel).text =
                            CostaClubCardPointUtils.formatPoints(t.pointToNextLevel) + " points to"

                    val levelImage = requireView().findViewById<ImageView>(R.id.levelImage)
                    levelImage.loadImage(nextItem.imgUrl)
                    requireView().findViewById<CostaTextView>(R.id.levelName).text =
                            nextItem.name
                } else {
                    hideNextLabel()
                }

                // Runs before the last-level check, and an active second message can hide the
                // next-tier row on its own.
                manageProfileMessages(t)
                // no next level on the highest tier
                if (CostaClubCardPointUtils.isLastLevel()) {
                    hideNextLabel()
                }
            }

            // Errors are ignored, so on failure the views keep whatever the layout inflated.
            override fun onError(e: Throwable) {}
        }

        // The load is started only after the observer exists, so the field is set before any
        // result can arrive.
        ProfilePointsSimpleViewModel().load()
                .subscribeWith(observer)

        requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener {
            // Posting defers the animation to the scroll view's message queue; ofInt with one
            // value animates scrollY from its current position to 0 over 150 ms.
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).post {
                ObjectAnimator.ofInt(requireView().findViewById<NestedScrollView>(R.id.nestedScrollView), "scrollY", 0)
                        .setDuration(150).start()
            }
        }

        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(this)
    }

    /**
     * Scrolling down shows the button and reaching the very top hides it; scrolling up anywhere
     * else leaves it as it is.
     */
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY) {
            requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton).visible()
        }

        if (scrollY == 0) {
            requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton).gone()
        }
    }

    /**
     * rowIndex starts at 1 and drops to 0 if the first message is hidden, then rises once for each
     * shown second or third message, so it ends equal to the number of shown messages.
     */
    private fun manageProfileMessages(t: ProfilePointsSimpleViewModel.ProfilePointsModelView) {
        val language = RepositoryFactory.languageRepository().currentLanguage()

        val profileMessages = language.profileMessages
        var rowIndex = 1
        if (!profileMessages.isNullOrEmpty() && profileMessages.size > 0) {
            // Missing entries are filled with a fresh ProfileMessage() so that all three modules
            // can be read even when the list holds fewer.
            val module1 = if (profileMessages.size > 0) profileMessages[0] else ProfileMessage()
            val module2 = if (profileMessages.size > 1) profileMessages[1] else ProfileMessage()
            val module3 = if (profileMessages.size > 2) profileMessages[2] else ProfileMessage()
            if (module1.isActivated) {
                val parameters = ConfigRepository.getInstance().parameters
                requireView().findViewById<CostaPointsExpiring>(R.id.first_message).setPointsExpiring(
                        module1.title.replace("\$expiring_points", t.expiringScore).replace("\$expire_date", parameters.profilePointExpireDate))
                requireView().findViewById<CostaPointsExpiring>(R.id.first_message).setPointsExpiringDesc(
                        module1.message.replaceFirst("\$expire_date_start_date", parameters.profilePointExpireDateStartDate)
                            .replaceFirst("\$expire_date_end_date", parameters.profilePointExpireDateEndDate)
                                .replaceFirst("\$expire_date", parameters.profilePointExpireDate))
            } else {
                requireView().findViewById<CostaPointsExpiring>(R.id.first_message).gone()
                rowIndex--
            }

            // This message needs both the activated flag and a mismatch in the model; when shown,
            // it hides the next-tier row.
            if (module2.isActivated && t.mismatch) {
                requireView().findViewById<CostaPointsExpiring>(R.id.second_message).setPointsExpiring("${module2.title}: ")
                requireView().findViewById<CostaPointsExpiring>(R.id.second_message).setPointsExpiringDesc(
                        module2.message
                                .replace("\$tier", t.currentCategory)
                                .replace("\$nextTier", CostaClubCardPointUtils.getNextTiersItem()?.name ?: ""))
                hideNextLabel()
                ++rowIndex
            } else {
                requireView().findViewById<CostaPointsExpiring>(R.id.second_message).gone()
            }

            if (module3.isActivated) {
                requireView().findViewById<CostaPointsExpiring>(R.id.third_message).setPointsExpiring("${module3.title}: ")
                requireView().findViewById<CostaPointsExpiring>(R.id.third_message).setPointsExpiringDesc(module3.message)
                ++rowIndex
            } else {
                requireView().findViewById<CostaPointsExpiring>(R.id.third_message).gone()
            }

            // the last shown message gets no separator
            when (rowIndex) {
                1 -> requireView().findViewById<CostaPointsExpiring>(R.id.first_message).setSeparatorVisibile(false)
                2 -> requireView().findViewById<CostaPointsExpiring>(R.id.second_message).setSeparatorVisibile(false)
                3 -> requireView().findViewById<CostaPointsExpiring>(R.id.third_message).setSeparatorVisibile(false)
            }
        } else {
            // With a null or empty list, all three message views are hidden.
            requireView().findViewById<CostaPointsExpiring>(R.id.first_message).gone()
            requireView().findViewById<CostaPointsExpiring>(R.id.second_message).gone()
            requireView().findViewById<CostaPointsExpiring>(R.id.third_message).gone()
        }
    }

    /**
     * Hides all three next-tier views together; calling it more than once has the same result.
     */
    private fun hideNextLabel() {
        requireView().findViewById<CostaTextView>(R.id.pointsToNextLevel).gone()
        requireView().findViewById<ImageView>(R.id.levelImage).gone()
        requireView().findViewById<CostaTextView>(R.id.levelName).gone()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here cuts off a pending load so onSuccess cannot touch views that no longer
        // exist.
        observer.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Any exception from tracking is swallowed so that a failed analytics call cannot break
        // resuming the screen.
        try{AdobeUtils.getInstance().trackState("profile", "costaClubPoint")}catch (e:Exception){}
    }

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle.
         */
        fun newInstance(): ProfilePointsFragment{
            return ProfilePointsFragment()
        }
    }
}
