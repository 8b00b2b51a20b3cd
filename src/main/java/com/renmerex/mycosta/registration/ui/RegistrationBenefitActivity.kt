/*
 * Builds a pre-registration landing screen with a collapsing cover image, a horizontal snapping
 * list of benefit cards, a title, an HTML description and three action buttons. onCreate records
 * analytics, creates the disposable container, inflates the layout, gets the view model and
 * attaches the app bar listener, then runs the four init steps, which need the inflated views.
 * Each step reads the current language's registrationLanding and, when shouldShowFallBack reports
 * it as null, uses built-in values instead, including the view model's benefitItemList. The cover
 * image load is held in a CompositeDisposable that onDestroy disposes.
 */
package com.renmerex.mycosta.registration.ui

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListener
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.showTransparentScreen
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.hardAsyncResetScrollView
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.login.adapter.SquareRecyclerAdapter
import com.renmerex.mycosta.login.model.SquareItemModelView
import com.renmerex.mycosta.network.language.GainPointsInfo
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_registration_benefits.*

import timber.log.Timber

class RegistrationBenefitActivity : BaseActivity() {

    /**
     * Obtained from ViewModelProviders in onCreate, so the same instance is returned while this
     * activity's scope lives; only its benefitItemList is read here.
     */
    private lateinit var registrationBenefitViewModel: RegistrationBenefitViewModel

    private lateinit var benefitAdapter: SquareRecyclerAdapter

    /**
     * Created in onCreate before initCover runs, because initCover adds the image subscription to
     * it.
     */
    private lateinit var disposables: CompositeDisposable

    companion object {
        /**
         * Starts the screen with a plain explicit intent and no extras; callers only need a
         * Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegistrationBenefitActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        track(AnalyticsEventNew.trackPreRegistrationView())

        disposables = CompositeDisposable()
        showTransparentScreen()

        // Must run before any synthetic view property below is read, since those look up views
        // from this layout.
        setContentView(R.layout.activity_registration_benefits)

        registrationBenefitViewModel = ViewModelProviders.of(this).get(RegistrationBenefitViewModel::class.java)

        // Passes the toolbar, cover image, info container and two colour ints resolved from
        // resources to a listener that reacts to the app bar's vertical offset changes.
        registrationBenefitAppBar.addOnOffsetChangedListener(ScaleBlurOffsetChangedListener(toolbar,
                registrationBenefitCoverImageView,
                registrationBenefitInfoContainerView,
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.dark_blu_notext)))

        initCover()
        initBenefitRecycler()
        initContentText()
        initButtons()
    }

    //Analytics
    override fun onResume() {
        super.onResume()
        // Set again on every resume, not only in onCreate, so the entry point is current whenever
        // the screen comes back to the foreground.
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackPreRegistrationView())
        try {
            // Any exception from this state call is caught and dropped, so resume continues either
            // way.
            AdobeUtils.getInstance().trackState("welcome", "CCregistration", "event1")
        } catch (e: Exception) {}
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so a pending cover load cannot deliver a bitmap or error
        // after the activity is torn down.
        disposables.dispose()
        super.onDestroy()
    }

    private fun initCover() {

        // Used when registrationLanding is null; otherwise replaced by that object's assetImage.
        var imgUrl = "https://media.example/wordpress/wp-content/uploads/2016/06/android-logo-256x300.png"

        if (!shouldShowFallBack()) {
            // The !! relies on shouldShowFallBack having just returned false for the same language
            // object.
            imgUrl = LanguageRepository.getInstance().currentLanguage().registrationLanding!!.assetImage
        }

        // On success the placeholder is hidden and the cover shows the blurred bitmap; on error
        // the cover is made invisible, keeping its layout space, and the placeholder is shown.
        disposables.add(ImageCache.loadBitmapSingle(this, imgUrl, 1)
                .subscribe({
                    registrationBenefitPlaceholderImageView.gone()
                    registrationBenefitCoverImageView.visible()

                    registrationBenefitCoverImageView.setBlurredImg(it)
                }, {
                    //gone cover
                    Timber.d(it)
                    registrationBenefitPlaceholderImageView.visible()
                    registrationBenefitCoverImageView.invisible()
                }))
    }


    private fun initBenefitRecycler() {
        // Horizontal, not reversed, so cards run from start to end and scroll sideways.
        registrationBenefitInfoRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        //region ADAPTER
        val squareRecyclerAdapterInterface = object : SquareRecyclerAdapter.ISquareRecyclerAdapterInterface {
            // Card clicks are accepted but do nothing on this screen.
            override fun onSquareItemClick(item: SquareItemModelView) {
            }
        }

        benefitAdapter = SquareRecyclerAdapter(squareRecyclerAdapterInterface)
        //endregion

        //region ITEM DECORATION
        registrationBenefitInfoRecyclerView.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.login_bridge_list_space_horizontal), resources.getDimensionPixelSize(R.dimen.login_bridge_list_space_vertical)))
        //endregion

        registrationBenefitInfoRecyclerView.adapter = benefitAdapter

        //region - SHOW CUSTOM INFO -
        GravitySnapHelper(Gravity.START).attachToRecyclerView(registrationBenefitInfoRecyclerView)

        // Each landing item becomes one card with image, title, description, link and an empty
        // fifth value; three items give three cards in the same order.
        if (!shouldShowFallBack()) {

            val items = ArrayList<SquareItemModelView>()

            LanguageRepository.getInstance().currentLanguage().registrationLanding!!.items.forEach {
                items.add(SquareItemModelView(it.assetImage, it.title, it.description, it.link, ""))
            }

            benefitAdapter.updateData(items)
        } else {
            benefitAdapter.updateData(registrationBenefitViewModel.benefitItemList)
        }

        // Runs after the adapter gets its data so the scroll position is reset once the list
        // content is in place.
        registrationBenefitScrollView.hardAsyncResetScrollView()
        //endregion
    }

    private fun initContentText() {

        if (!shouldShowFallBack()) {
            //region CUSTOMIZED INFO
            registrationBenefitCoverLabelView.setText(LanguageRepository.getInstance().currentLanguage().registrationLanding!!.mainTitle)
            registrationBenefitTitleView.setText(LanguageRepository.getInstance().currentLanguage().registrationLanding!!.title)
            // Both the landing object and its description are asserted non-null here; the
            // description is rendered as HTML, while the branch below sets plain text.
            registrationBenefitDescriptionView.setTextViewHTML(LanguageRepository.getInstance().currentLanguage().registrationLanding!!.description!!)
            //endregion
        } else {
            //MOCK TEXT
            registrationBenefitCoverLabelView.setText("Exclusive\nbenefits\nfor you")
            registrationBenefitTitleView.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit.")
            registrationBenefitDescriptionView.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Pellentesque efficitur diam non leo sodales, at pulvinar neque faucibus. Phasellus non mi pretium, cursus massa vel, porttitor neque. Nunc tincidunt non dolor ut iaculis. Fusce suscipit ultricies orci ac commodo. In placerat mi vitae convallis condimentum. Praesent et odio et magna sagittis commodo nec at leo. Quisque orci turpis, mattis eu pellentesque nec, imperdiet nec metus. Quisque urna orci, maximus vitae vestibulum eget, consequat id ante. Duis sagittis tortor et diam lobortis vulputate. Orci varius natoque penatibus et magnis dis parturient montes, nascetur ridiculus mus. Phasellus in erat orci. Aliquam nec tristique leo. Nullam ullamcorper semper dolor, et rutrum sem vehicula gravida. Integer accumsan arcu vitae gravida efficitur. Aliquam ac imperdiet risus.")
        }
    }

    private fun initButtons() {
        //region -- BenefitsPickerButton --
        btnRegistrationBenefitsRedirectPrivilegesView.text = this.currentLanguage().registrationLandingBenefitButton
                ?: ""
        btnRegistrationBenefitsRedirectPrivilegesView.setOnClickListener {
            DialogUtils.showBenefitsPicker(this@RegistrationBenefitActivity)
        }
        //endregion

        //region -- GainPointsPickerButton --
        btnRegistrationBenefitsRedirectHowCollectPointsView.text = this.currentLanguage().registrationLandingPointsButton
                ?: ""
        btnRegistrationBenefitsRedirectHowCollectPointsView.setOnClickListener {
            // Opens the picker with the list from getPointsInfos; its return type is non-null, so
            // the let block runs on each click.
            getPointsInfos()?.let {
               DialogUtils.showGainPointsPicker(this@RegistrationBenefitActivity, this@RegistrationBenefitActivity, getPointsInfos())
            }
        }

        // The null check comes first so a missing flag counts as false; null or false hides the
        // button with invisible, keeping its space in the layout.
        if (ConfigRepository.getInstance().parameters.showGainPointsForMarkets != null
                && ConfigRepository.getInstance().parameters.showGainPointsForMarkets) {
            btnRegistrationBenefitsRedirectHowCollectPointsView.visible()
        } else {
            btnRegistrationBenefitsRedirectHowCollectPointsView.invisible()
        }
        //endregion

        //region -- RegistrationButton --
        btnRedirectToRegistrationView.text = this.currentLanguage().registrationLandingRegisterNowButton
                ?: ""
        btnRedirectToRegistrationView.setOnClickListener {
            // Registration is started on top of this screen; this activity is not finished here.
            RegistrationActivity.startRegistration(this@RegistrationBenefitActivity)
        }
        //endregion
    }

    /**
     * Checked anew at each call, so initCover, initBenefitRecycler and initContentText each read
     * the repository's current language when they run.
     */
    private fun shouldShowFallBack(): Boolean {
        return LanguageRepository.getInstance().currentLanguage().registrationLanding == null
    }

    /**
     * Returns the current language's gainPointsForMarket as is, with no filtering or copying.
     */
    private fun getPointsInfos(): List<GainPointsInfo> {
        val gainPointsForMarket = LanguageRepository.getInstance().currentLanguage().gainPointsForMarket

        return gainPointsForMarket

    }

    /**
     * Holds a mutable list of points entries; it is nested but not inner, so it keeps no reference
     * to the activity.
     */
    class TestGainModel(var gainPoints: List<GainPointsInfo>)

}
