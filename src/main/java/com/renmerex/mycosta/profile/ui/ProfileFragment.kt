/*
 * Shows the user's profile screen. It picks a layout by whether the user repository reports a
 * light account, finds its views on the host activity, sets up the toolbar actions and the app bar
 * scroll effect, then asks the view model for profile data. When the LiveData delivers a
 * successful resource, showProfile fills the name and initials, chooses the toolbar's left button
 * from the cruise data, and builds the RecyclerView list. Full accounts get club card, cruises and
 * point history; light accounts get an optional card registration prompt and cruises. The image
 * load is held in a CompositeDisposable that is disposed with the view.
 */
package com.renmerex.mycosta.profile.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListener
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.home.ui.menu.CostaBottomBarView
import com.renmerex.mycosta.profile.adapter.ProfileAdapter
import com.renmerex.mycosta.profile.model.CostaClubItem
import com.renmerex.mycosta.profile.model.CruiseItemModelView
import com.renmerex.mycosta.profile.model.CruiseViewProfileItem
import com.renmerex.mycosta.profile.model.HistoryFooterTitle
import com.renmerex.mycosta.profile.model.PointHistoryGenericModelView
import com.renmerex.mycosta.profile.model.ProfileHistoryTitle
import com.renmerex.mycosta.profile.model.ProfileItem
import com.renmerex.mycosta.profile.model.RegisterCostaCard
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.settings.ui.SettingsActivity
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CostaClubCardPointUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.CostaDiademaUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.StringUtils
import com.renmerex.mycosta.widget.CostaRoundImage
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.BackButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.ImageButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import com.qiushui.blurredview.BlurredView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import timber.log.Timber

class ProfileFragment : Fragment() {

    companion object {
        private const val EXTRAS_DEEP_LINK_TYPE = "deepLinkType"
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }

        /**
         * Stores the deep link type under EXTRAS_DEEP_LINK_TYPE for initBottomBar; the no-argument
         * factory leaves arguments null, which keeps the bottom bar visible.
         */
        fun newInstance(deepLinkType: String): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putString(EXTRAS_DEEP_LINK_TYPE, deepLinkType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the wall image subscription added in initCostaClub, so onDestroyView can cancel it.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()
    private lateinit var profileRecyclerView: RecyclerView
    private lateinit var wallImg: BlurredView
    private lateinit var blurredImage: BlurredView
    private lateinit var imageOverlay: ImageView
    private lateinit var costaRoundImg: CostaRoundImage
    private lateinit var appBar: AppBarLayout
    private lateinit var profile: ProfileModel
    private lateinit var profileName: CostaTextView
    private lateinit var toolbarProf: CostaToolbar_new
    private lateinit var bottomBar: CostaBottomBarView
    /**
     * Stays null until initCommon copies it from the profile; initCostaClub and initNoCostaClub
     * dereference it with !!, so they must run after initCommon, as showProfile does.
     */
    private var cruiseData: List<CruiseItemModelView>? = null

    /**
     * Only SUCCESS is handled: other statuses leave the screen unchanged. On success the data is
     * asserted non-null before the whole screen is rebuilt.
     */
    private val profileObserver = object : Observer<Resource<ProfileModel>> {
        override fun onChanged(profileResource: Resource<ProfileModel>?) {
            profileResource?.let {
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        profile = profileResource.data!!
                        showProfile()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * ViewModelProviders scopes the instance to this fragment, so every read of this getter
     * returns the same view model, and observe and retrieveProfileData act on one object.
     */
    private val viewModel: ProfileViewModel
        get() = ViewModelProviders.of(this).get(ProfileViewModel::class.java)

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Light accounts get a separate layout; the same isLight check later picks the list
        // content and whether tapping the avatar does anything.
        if (!RepositoryFactory.userRepository().isLight())
            return inflater.inflate(R.layout.profile_fragment, container, false)
        else
            return inflater.inflate(R.layout.light_profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends the profile analytics event each time the view is created.
        val event = AnalyticsEventNew.trackProfile()
        track(event)
        // Views are looked up through the activity rather than the fragment's own view, so these
        // ids must be present in the activity's hierarchy. blurredImage and wallImg both resolve
        // R.id.wallImg and are the same view.
        toolbarProf = activity!!.findViewById(R.id.toolbar)
        blurredImage = activity!!.findViewById(R.id.wallImg)
        appBar = activity!!.findViewById(R.id.appBar)
        profileRecyclerView = activity!!.findViewById(R.id.profileRecycler)
        profileName = activity!!.findViewById(R.id.profileName)
        wallImg = activity!!.findViewById(R.id.wallImg)
        costaRoundImg = activity!!.findViewById(R.id.costaRoundImg)
        imageOverlay = activity!!.findViewById(R.id.iv_overlay)
        bottomBar = activity!!.findViewById(R.id.bottomBar)
        val profileText = currentLanguage().titleYourProfile
        toolbarProf.setCenterModule(TitleCostaToolbarModule(profileText))
        toolbarProf.setRightModule(ImageButtonCostaToolbarModule(R.drawable.ic_settings, "settings_button_costa_toolbar_module"))
        // Actions are matched by label string, so the settings label here must equal the one given
        // to ImageButtonCostaToolbarModule, and the back label the one used by
        // BackButtonCostaToolbarModule.
        toolbarProf.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(idLabel: String) {
                when (idLabel) {
                    "back_button_costa_toolbar_module" -> {
                        back()
                    }
                    "settings_button_costa_toolbar_module" -> {
                        SettingsActivity.start(activity!!)
                    }
                }
            }
        })
        // White and dark blue are passed as the title's start and end colors to
        // ScaleBlurOffsetChangedListener, which reacts to app bar offset changes.
        val toolbarTitleStartColor = ContextCompat.getColor(activity!!, R.color.white)
        val toolbarTitleEndColor = ContextCompat.getColor(activity!!, R.color.dark_blu_notext)
        appBar.addOnOffsetChangedListener(ScaleBlurOffsetChangedListener(toolbarProf, blurredImage, imageOverlay,
                toolbarTitleStartColor, toolbarTitleEndColor))
        // Observing before the request ensures the result reaches profileObserver; with this
        // fragment as owner, updates arrive only while it is started.
        viewModel.profileLiveData.observe(this, profileObserver)
        viewModel.retrieveProfileData()
        initBottomBar()
    }

    override fun onDestroyView() {
        // Cancels a pending wall image load so its callback does not set an image on a destroyed
        // view.
        disposable.dispose()
        super.onDestroyView()
    }

    private fun initBottomBar() {
        // Example: deep link type "profile" contains "profile", so the bar is GONE; "home" or
        // arguments without the key leave it VISIBLE.
        if (arguments == null) {
            bottomBar.visibility = View.VISIBLE
        } else {
            arguments?.let {
                if (it.getString(EXTRAS_DEEP_LINK_TYPE) != null) {
                    val deepLinkType = it.getString(EXTRAS_DEEP_LINK_TYPE)
                    if (deepLinkType?.contains("profile")!!) {
                        bottomBar.visibility = View.GONE
                    } else {
                        bottomBar.visibility = View.VISIBLE
                    }
                } else
                    bottomBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * initCommon must run first because it sets cruiseData, which both list builders read.
     */
    private fun showProfile() {
        initCommon()
        val initials = StringUtils.getInitials(profile.getName(), profile.getSurname())
        costaRoundImg.initRoundImg(initials)
        if (!RepositoryFactory.userRepository().isLight())
            initCostaClub()
        else
            initNoCostaClub()
        // Only non-light users open profile editing; for light users the tap does nothing.
        costaRoundImg.setOnClickListener {
            if (!RepositoryFactory.userRepository().isLight())
                SettingsActivity.goToEditProfile(activity!!)
        }
    }

    private fun initNoCostaClub() {
        val profileDataList: MutableList<Any> = ArrayList()
        // Starts from the repository's under-age flag; if that is false it is recomputed from the
        // stored passenger's birth date, and any exception during that keeps the value false.
        var isUnderAge = RepositoryFactory.userRepository().isUnderAgeFlag()
        if (!isUnderAge) {
            try {
                val pass = PreferenceStorageManager.getInstance().passenger
                isUnderAge = CostaDateUtils.isUnderAge(pass.birthDate)
            } catch (ignore: Exception) {
            }
        }

        // The card registration row is added only for users who are neither crew nor under age.
        if (!UserRepository.getInstance().isCrew && !isUnderAge) {
            profileDataList.add(RegisterCostaCard())
        }
        if (!cruiseData!!.isEmpty()) {
            profileDataList.add(CruiseViewProfileItem(cruiseData!!))
        }

        // The list is built as MutableList<Any> and cast unchecked to List<ProfileItem>; a null
        // listener is passed, so no benefits callback exists here.
        val profileAdapter = ProfileAdapter(profileDataList as List<ProfileItem>, null)
        val mediumWeightLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        profileRecyclerView.layoutManager = mediumWeightLayoutManager
        profileRecyclerView.adapter = profileAdapter
    }

    private fun initCommon() {
        profileName.text = StringBuilder().append(profile.getName()).append(' ').append(profile.getSurname())
                .toString()
        cruiseData = profile.getCruiseData()

        // The left module becomes a back button only when CostaDiademaUtils finds cruises in the
        // data; otherwise an empty module leaves no back action.
        if (!CostaDiademaUtils.containsCruisesFor(cruiseData)) {
            toolbarProf.setLeftModule(EmptyCostaToolbarModule())
        } else {
            toolbarProf.setLeftModule(BackButtonCostaToolbarModule())
        }
    }

    private fun initCostaClub() {
        // Loads the current tier's full profile image with ImageCache and sets it as the blurred
        // wall. Async errors are logged by the error consumer, and synchronous exceptions are
        // caught so the list below is still built.
        try {
            val context = activity
            val currentTiersItem = CostaClubCardPointUtils.getCurrentTiersItem()
            disposable.add(ImageCache.loadBitmapSingle(context!!, currentTiersItem.imgUrlProfileFull, 1)
                    .subscribe(Consumer<Drawable> { wallImg.setBlurredImg(it) }, Consumer<Throwable> { Timber.e(it) }))
        } catch (e: Exception) {
            Timber.e(e.localizedMessage)
        }
        val profileDataList: MutableList<Any> = ArrayList()
        // Row order: club card with category, points and card number as text; cruises if any; a
        // history title plus point entries if any; and the historical points footer, which is
        // always added.
        profileDataList.add(CostaClubItem(profile.getCategory(), profile.getPoints(), profile.getCardNumber().toString()))
        if (!cruiseData!!.isEmpty()) {
            profileDataList.add(CruiseViewProfileItem(cruiseData!!))
        }
        val costaClubItemList: List<PointHistoryGenericModelView> = profile.getPointData()
        if (!costaClubItemList.isEmpty()) {
            profileDataList.add(ProfileHistoryTitle())
            profileDataList.addAll(costaClubItemList)
        }
        val historicalPoints = profile.getHistoricalPoints()
        profileDataList.add(HistoryFooterTitle(historicalPoints))

        // Tapping benefits shows the picker using the activity captured at the top of this method,
        // cast to FragmentActivity.
        val profileAdapter = ProfileAdapter(profileDataList as List<ProfileItem>, object : ProfileAdapter.IProfileAdapter {
            override fun onBenefitsAndPrivilegesClick() {
                DialogUtils.showBenefitsPicker(context as FragmentActivity)
            }
        })
        val mediumWeightLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        profileRecyclerView.layoutManager = mediumWeightLayoutManager
        profileRecyclerView.adapter = profileAdapter
        Timber.d("PROFILE initCostaClub DONE")
    }

    override fun onResume() {
        super.onResume()
        // Tracks the Adobe profile state on every resume; exceptions are swallowed so a tracking
        // failure cannot break the screen.
        try {
            AdobeUtils.getInstance().trackState("profile", "myProfile")
        } catch (e: Exception) {
            //no need to do anything here
        }
    }

}
