/*
 * Shows the detail screen for one venue. It builds that screen from a JSON copy of a Restaurant
 * and a SpaBundle of flags, both passed in the launching Intent. onCreate fills the sections in
 * one pass: assignment, opening status, cuisine and typology, description, prices, position,
 * booking and menu buttons, crowd level, gallery, toolbar and header image. Later steps read view
 * state set by earlier ones. Text lengths decide which separators hide, and bookContainer
 * visibility decides the extra padding in initPositionSection, so the order of the steps matters.
 * The bundle and restaurant fields are shared by onCreate, the click listeners, the menu openers
 * and onResume, and analytics calls are made along the way.
 */
package com.renmerex.mycosta.restaurants.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.text.Html
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.DeepLinkManagerBundle
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListenerDifferentModuleColor
import com.renmerex.mycosta.excursion.ui.GalleryActivityNew
import com.renmerex.mycosta.extensions.crowdStatus
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.dayFormatter
import com.renmerex.mycosta.extensions.findCurrentTimeSlot
import com.renmerex.mycosta.extensions.findCurrentTimeSlotLong
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.isAshore
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallbackBlurredView
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.status
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.hybridview.HybridActivity
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.network.restaurant.Occupancy
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.network.restaurant.RestaurantMenu
import com.renmerex.mycosta.network.restaurant.RestaurantQrMenu
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.RestaurantsRepository
import com.renmerex.mycosta.restaurants.bundle.SpaBundle
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaGridGalleryView
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule
import com.google.gson.Gson
import com.qiushui.blurredview.BlurredView
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Every branch of onCreate runs inside one try whose catch discards any Exception. A missing view
 * or a null field therefore stops setup at that point and leaves the remaining views as the layout
 * defines them, instead of crashing the screen.
 */
class RestaurantDetailActivity : BaseActivity() {


    /**
     * Stays null until onCreate reads the "extra" Parcelable. getSchema, initPositionSection and
     * the position navigation all read it afterwards.
     */
    private var bundle: SpaBundle? = null
    /**
     * These three values are compared with the result of crowdStatus in initCrowdManagement. Any
     * other level hides the crowd indicator and its slash.
     */
    private var CROWD_LOW = 0
    private var CROWD_MEDIUM = 1
    private var CROWD_HIGH = 2

    companion object {
        /**
         * Intent extra key under which startActivity stores the restaurant as a Gson JSON string.
         */
        val RESTAURANT_KEY = "RESTAURANT_KEY"

        /**
         * Passes the restaurant as JSON text rather than as a Parcelable, so the screen works on
         * its own decoded copy. The SpaBundle built here only sets isRestaurant; its other fields
         * keep whatever defaults SpaBundle gives them.
         */
        fun startActivity(activity: Activity, restaurant: Restaurant, isRestaurants: Boolean) {
            val intent = Intent(activity, RestaurantDetailActivity::class.java)
            val restaurantJson = Gson().toJson(restaurant)
            intent.putExtra(RESTAURANT_KEY, restaurantJson)
            val spaBundle = SpaBundle()
            spaBundle.isRestaurant = isRestaurants
            intent.putExtra("extra", spaBundle)
            activity.startActivity(intent)
        }

    }

    /**
     * Assigned only in the non-empty branch of onCreate, and only when the Intent has extras.
     * Reading it before that throws, which the try blocks in onCreate and onResume absorb.
     */
    lateinit var restaurant: Restaurant

    /**
     * Lazy, so it is computed on first read and then cached. If it were read before onCreate sets
     * bundle, it would keep "" for the life of the activity.
     */
    val getSchema: String by lazy {
        if (bundle != null) (bundle as SpaBundle).idSchema else ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_restaurant_detail)

        // A missing extra gives null here. The bundle!! on the next line then throws into the
        // outer catch, leaving the layout as inflated.
        bundle = intent.getParcelableExtra<Parcelable>("extra") as SpaBundle?

        try {
            // An empty bundle produces a placeholder screen with no restaurant data. It hides the
            // position and details containers, the opening hours and all three separators, and
            // shows the default description and fallback image. The overlay listener below is
            // still attached in this case.
            if (bundle!!.isEmpty) {
                //hide position container, details container
                findViewById<LinearLayout>(R.id.restaurantDetailPositionContainer).gone()
                findViewById<LinearLayout>(R.id.details).gone()
                //set default description
                findViewById<CostaTextView>(R.id.restaurantContent).text = currentLanguage().getRestaurantDetailDescriptionPlaceholder()
                //set default bgimage
                findViewById<BlurredView>(R.id.topImage).loadImageWithPlaceholderAndFallbackBlurredView("", R.drawable.restaurant_fallback, R.drawable.restaurant_fallback, null)
                // Only the hours text is hidden here; nowOpenLabel keeps its layout default in the
                // placeholder screen.
                findViewById<CostaTextView>(R.id.openingHours).gone()
                findViewById<View>(R.id.separator_1).gone()
                findViewById<View>(R.id.separator_2).gone()
                findViewById<View>(R.id.separator_3).gone()
            } else {
                if (intent.extras != null) {
                    // When extras are null, restaurant stays uninitialized and the next line
                    // throws into the outer catch.
                    val restaurantJson = intent.extras!!.getString(RESTAURANT_KEY)
                    restaurant = Gson().fromJson<Any>(restaurantJson, Restaurant::class.java) as Restaurant
                }
                // Captured once and used later. A null or empty description switches the screen to
                // the fallback text and hides the cuisine and typology rows.
                val content = restaurant.longdescription
                val title = restaurant.name

                //tracking
                var aen = AnalyticsEventNew.trackSPADetail(getSchema, restaurant.id)
                // Uses getSchema, which is first evaluated here or in the call above, after bundle
                // has been set.
                track(aen)
                //Adobe
                AdobeUtils.getInstance().trackState("shipPublicArea", bundle?.idSchema!!.replace("ListPath", "") + "Description", "event1, event5", null, null, null, null, null, null, null, null, bundle?.idSchema!!.replace("ListPath", ""), null, null, null, null, restaurant.id)
                //check if assigned
                if (restaurant.isAssigned) {
                    // Runs only for assigned restaurants, so assignedinfo is expected to be
                    // present whenever isAssigned is true.
                    val assignedinfo = restaurant.assignedinfo
                    // A stage of exactly "M" picks the first-turn label; any other stage, null
                    // included, picks the second-turn label.
                    val turn = if (assignedinfo.getStage() == "M") currentLanguage().getRestaurantAssignedDetailsFirstTurn() else currentLanguage().getRestaurantAssignedDetailsSecondTurn()
                    // The escaped "\$table" is the literal placeholder text in the localized
                    // string, not a Kotlin template. For example, a label "Table $table" with
                    // tableCode "12" gives "Table 12".
                    val tableLabel = currentLanguage().getRestaurantAssignedDetailsTable().replace("\$table", restaurant.assignedinfo.tableCode)
                    var subtitle = ""
                    // Without a dinnerTiming the subtitle also names the turn, for example "Table
                    // 12, Turn first". With a dinnerTiming only the table is shown here, and the
                    // time appears in mdrlabel further down.
                    if(restaurant.assignedinfo.dinnerTiming == null ){
                        subtitle = tableLabel + ", " + currentLanguage().getRestaurantAssignedDetailsTurn().replace("\$turn", turn)
                        findViewById<CostaTextView>(R.id.assigned_location).text = subtitle
                    } else {
                        subtitle = tableLabel
                        findViewById<CostaTextView>(R.id.assigned_location).text = subtitle
                    }
                    findViewById<CostaTextView>(R.id.assigned).text = currentLanguage().getRestaurantAssigned()
                    findViewById<CostaTextView>(R.id.assigned_location).visibility = View.VISIBLE
                    findViewById<CostaTextView>(R.id.assigned).visibility = View.VISIBLE
                } else {
                    findViewById<CostaTextView>(R.id.assigned).visibility = View.GONE
                }
                //region ORARI
                when (restaurant.status()) {
                    // For an open venue, the hours line shows the current slot text from
                    // findCurrentTimeSlot and the label shows the localized "open" text.
                    Restaurant.Status.OPEN -> {
                        findViewById<CostaTextView>(R.id.openingHours).visible()
                        findViewById<CostaTextView>(R.id.openingHours).text = restaurant.findCurrentTimeSlot()
                        findViewById<CostaTextView>(R.id.nowOpenLabel).text = currentLanguage().getRestaurantOpen()
                    }
                    // For a closed venue, findCurrentTimeSlotLong gives a timestamp that picks one
                    // of three formats. On the next day the text is the "tomorrow at" label plus
                    // the slot. On any other day that is not today it is the dayFormatter output
                    // in upper case. Today it is just the slot text.
                    Restaurant.Status.CLOSED -> {
                        findViewById<CostaTextView>(R.id.openingHours).visible()
                        val timeLong = restaurant.findCurrentTimeSlotLong()
                        val time = restaurant.findCurrentTimeSlot()
                        if (CostaDateUtils.isTomorrow(Date(timeLong))) {
                            findViewById<CostaTextView>(R.id.openingHours).text = currentLanguage().getRestaurantTomorrowAt() + " " + time
                        } else if (!CostaDateUtils.isToday(Date(timeLong))) {
                            findViewById<CostaTextView>(R.id.openingHours).text = dayFormatter.format(Date(timeLong)).toUpperCase(Locale.getDefault())
                        } else {
                            findViewById<CostaTextView>(R.id.openingHours).text = time
                        }
                        findViewById<CostaTextView>(R.id.nowOpenLabel).text = currentLanguage().getRestaurantClosed()
                    }
                    // UNKNOWN and every other status hide both the hours and the open/closed
                    // label.
                    Restaurant.Status.UNKNOWN -> {
                        findViewById<CostaTextView>(R.id.openingHours).gone()
                        findViewById<CostaTextView>(R.id.nowOpenLabel).gone()

                    }
                    else -> {
                        findViewById<CostaTextView>(R.id.openingHours).gone()
                        findViewById<CostaTextView>(R.id.nowOpenLabel).gone()
                    }
                }
                // Runs after the status block on purpose, so it can override it. An assigned guest
                // with a dinnerTiming inside isInMDRRange gets mdrlabel instead of the hours and
                // status container. The "$time" placeholder is filled only if the localized string
                // contains it. Outside the range nothing changes.
                if(restaurant.isAssigned && restaurant.assignedinfo.dinnerTiming!=null){
                    if (restaurant.isInMDRRange){
                        val mdrtime = currentLanguage().getRestaurantMdrTime()
                        val mdr = if(mdrtime.contains("\$time")) {
                            mdrtime.replace("\$time", restaurant.assignedinfo.dinnerTiming!!)
                        } else {
                            mdrtime
                        }
                        findViewById<CostaTextView>(R.id.mdrlabel).text = mdr
                        findViewById<CostaTextView>(R.id.mdrlabel).visible()
                        findViewById<CostaTextView>(R.id.openingHours).gone()
                        findViewById<LinearLayout>(R.id.restaurantStatusContainer).gone()
                    }
                } else if(!restaurant.isAssigned && restaurant.existedMdrRange()){
                    if(restaurant.isInMDRRange){
                        findViewById<CostaTextView>(R.id.openingHours).gone()
                        findViewById<LinearLayout>(R.id.restaurantStatusContainer).gone()
                    }
                }
                //endregion
                findViewById<CostaTextView>(R.id.name).text = title
                // Static localized heading; the venue-specific text goes into restaurantContent
                // below.
                findViewById<CostaTextView>(R.id.restaurantDetailDescription).text = currentLanguage().getRestaurantDetailDescription()
                //CUCINa
                val foodTypelist = restaurant.foodType()
                if (foodTypelist != null) {
                    findViewById<CostaTextView>(R.id.foodType).text = RestaurantsRepository.getInstance().getTypeOfFoodFor(foodTypelist.get(0))?.getTitle()
                    if (!CollectionUtils.isEmpty(restaurant.restaurantType())) {
                        findViewById<CostaTextView>(R.id.restaurantType).text = RestaurantsRepository.getInstance().getRestaurantTypeFor(restaurant.restaurantType().get(0))?.getTitle()
                    }
                    // Overwrites the single title set just above with every food type title joined
                    // by " - ". For example, ["A", "B"] with titles "Pizza" and "Pasta" gives
                    // "Pizza - Pasta". mapIndexedNotNull drops entries whose lambda yields null.
                    findViewById<CostaTextView>(R.id.foodType)!!.text = foodTypelist
                            .mapIndexedNotNull { index, _ -> RestaurantsRepository.getInstance().getTypeOfFoodFor(foodTypelist[index])
                                    .title }
                            .joinToString(separator = " - ")
                }
                //TIPOLOGIA
                var foodTypeTxt = ""
                // Both strings start empty, so restaurantType ends up "" when neither list exists.
                var rTypeOfServiceType = ""
                // Combines restaurant types and service types into one line. For example, types
                // "Buffet" and service "Self service" give "Buffet - Self service". Types alone
                // give just their joined titles, service alone gives just the service titles, and
                // neither gives "".
                if (restaurant.restaurantType() != null || restaurant.serviceType() != null) {
                    //format typology
                    if (restaurant.restaurantType() != null) {
                        foodTypeTxt = restaurant.restaurantType()
                                .mapIndexedNotNull { index, _ -> RestaurantsRepository.getInstance().getRestaurantTypeFor(restaurant.restaurantType()[index])
                                        .title }
                                .joinToString(separator = " - ")

                    }
                    //format service type
                    if (restaurant.serviceType() != null) {
                        rTypeOfServiceType = restaurant.serviceType()
                                .mapIndexedNotNull { index, _ -> RestaurantsRepository.getInstance().getTypeOfService(restaurant.serviceType()[index])
                                        .title }
                                .joinToString(separator = " - ")
                    }
                    if (TextUtils.isEmpty(foodTypeTxt)) {
                        foodTypeTxt = if (!TextUtils.isEmpty(rTypeOfServiceType)) rTypeOfServiceType else ""
                    } else {
                        if (!TextUtils.isEmpty(rTypeOfServiceType))
                            foodTypeTxt += " - $rTypeOfServiceType"
                    }
                }
                // Always replaces whatever was set from restaurantType() in the cuisine block, so
                // this line decides the final typology text.
                findViewById<CostaTextView>(R.id.restaurantType).text = foodTypeTxt


                //check longdescription
                if (content != null && content!!.length > 0) {
                    // longdescription is treated as HTML markup.
                    findViewById<CostaTextView>(R.id.restaurantContent).text = Html.fromHtml(content)
                } else {
                    // Without a description, the fallback text is shown and all separators plus
                    // the cuisine and typology rows are hidden, whatever their text.
                    findViewById<CostaTextView>(R.id.restaurantContent).text = currentLanguage().ddbFallbackText
                    findViewById<View>(R.id.separator_1).gone()
                    findViewById<View>(R.id.separator_2).gone()
                    findViewById<View>(R.id.separator_3).gone()
                    findViewById<CostaTextView>(R.id.foodType).gone()
                    findViewById<CostaTextView>(R.id.restaurantType).gone()
                }
                //check if foodType is empty
                if (findViewById<CostaTextView>(R.id.foodType).text.length == 0) {
                    findViewById<CostaTextView>(R.id.foodType).gone()
                    findViewById<View>(R.id.separator_1).gone()
                }
                if (findViewById<CostaTextView>(R.id.restaurantType).text!!.length == 0) {
                    findViewById<CostaTextView>(R.id.restaurantType).gone()
                    findViewById<View>(R.id.separator_3).gone()
                }

                if (findViewById<CostaTextView>(R.id.foodType).text.length == 0 && findViewById<CostaTextView>(R.id.restaurantType).text!!.length == 0) {
                    findViewById<View>(R.id.separator_2).gone()
                }
                //SET PRICE
                findViewById<CostaTextView>(R.id.priceLabel).text = ""
                // Every price and drink-warning field is blanked; none of them is filled from the
                // restaurant.
                findViewById<CostaTextView>(R.id.priceAdultLabel).text = ""
                findViewById<CostaTextView>(R.id.priceAdult).text = ""
                findViewById<CostaTextView>(R.id.priceChildLabel).text = ""
                findViewById<CostaTextView>(R.id.priceChild).text = ""
                findViewById<CostaTextView>(R.id.priceInfantLabel).text = ""
                findViewById<CostaTextView>(R.id.priceInfant).text = ""
                findViewById<CostaTextView>(R.id.drinkWarning).text = ""
                //SET OPENINGTIME
                findViewById<LinearLayout>(R.id.hours).gone()
                //POSITION
                findViewById<CostaTextView>(R.id.positionLabel).text = currentLanguage().getResturantPosition()
                // Position description text is copied from the restaurant as is; a null leaves the
                // view blank.
                findViewById<TextView>(R.id.positionDesc).text = restaurant.positiondescription
                //BUTTONS
                findViewById<CostaTextView>(R.id.openMenu).text = Html.fromHtml("<u>" + currentLanguage().buttonResturantOpenMenu + "</u>")
                // The open-menu text just above is wrapped in <u> tags to look like a link. The
                // book button gets the plain localized label.
                findViewById<CostaTextView>(R.id.bookNow).text = currentLanguage().buttonResturantBookNow

                // hasZoom and hasDeck decide whether the position can be opened. With no deck URL,
                // hasZoom must be true for the zoom to show, which is what goToDetailPosition
                // relies on when it reads the detail image.
                val hasZoom = restaurant.getPositionImageDetail() != null && restaurant.getPositionImageDetail().getImageUrl() != null
                val hasDeck = MenuRepository.getInstance().getDeckUrl() != null
                // positionImage may be missing
                try {
                    // A null position image throws here, and the empty catch lets setup continue
                    // with positionImage at its layout visibility.
                    val hasImage = restaurant.getPositionImage().getImageUrl() != null
                    if (hasImage) {
                        findViewById<ImageView>(R.id.positionImage).loadImage(restaurant.getPositionImage().getImageUrl())
                        findViewById<ImageView>(R.id.positionImage).visible()
                    } else {
                        findViewById<ImageView>(R.id.positionImage).gone()
                    }
                } catch (e: Exception) {
                }
                // When either a zoom image or a deck URL exists, the zoom icon and a tap on the
                // image both go to positionDetail. Otherwise the icon is hidden and the image gets
                // no listener.
                val noPosition = !hasZoom && !hasDeck
                if (noPosition) {
                    findViewById<ImageView>(R.id.positionZoom).gone()
                } else {
                    findViewById<ImageView>(R.id.positionZoom).visible()
                    findViewById<ImageView>(R.id.positionImage).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            positionDetail(restaurant)
                        }
                    })
                    findViewById<ImageView>(R.id.positionZoom).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            positionDetail(restaurant)
                        }
                    })
                }

                // The listener is attached even when the book container stays hidden.
                findViewById<CostaTextView>(R.id.bookNow).setOnClickListener(RestaurantBookClickListener(this@RestaurantDetailActivity))

                //Hide Costa Club Container when not a restaurant
                if (getSchema != "restaurantListPath" && findViewById<LinearLayout>(R.id.noCostaClubRestaurantDetailContainer) != null) {
                    findViewById<LinearLayout>(R.id.noCostaClubRestaurantDetailContainer).gone()
                }

                //CHECK ASHORE MENU
                if (isAshore()) {
                    //set text
                    findViewById<CostaTextView>(R.id.bookAshoreLabel).setTextViewHTML("<font color=\"#555555\">" + currentLanguage().getRestaurantAshoreBookNa() + "</font>", true, 27)
                    // Returning false leaves the touch unconsumed, so the label's own handling
                    // still runs after the redirect is tracked.
                    findViewById<CostaTextView>(R.id.bookAshoreLabel).setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            //track
                            track(AnalyticsEvent.trackRedirectRestaurant(restaurant.name))
                            return false
                        }
                    })
                    //show book container when bookable or with menu
                    if (restaurant.isBookable || !CollectionUtils.isEmpty(restaurant.menulist)) {
                        findViewById<LinearLayout>(R.id.bookContainer).visible()
                        findViewById<LinearLayout>(R.id.bookAshoreLabelContainer).visible()
                        // getDimension returns pixels, and 15 more pixels are added. For example,
                        // 60dp at density 2 gives 120 + 15 = 135 px of bottom margin, keeping the
                        // scroll content clear of the book bar.
                        updateNestedScrollViewBottomMargin(resources.getDimension(R.dimen.restaurantDetailBookContainerHeight).toInt() + 15)
                    }
                } else {

                    // Not ashore, the on-board book-now button appears only for bookable venues
                    // and non-crew users.
                    if (restaurant.isBookable && !RepositoryFactory.userRepository().isCrew) {
                        //dropoutBottomMargin
                        findViewById<LinearLayout>(R.id.bookContainer).visible()
                        findViewById<LinearLayout>(R.id.bookOnBoardBookNowContainer).visible()
                        updateNestedScrollViewBottomMargin(resources.getDimension(R.dimen.restaurantDetailBookContainerHeight).toInt() + 15)
                    }
                }//check on board menu
                // On board, either a regular or a QR menu enables the menu button; elsewhere only
                // regular menus do. Setting the same margin again is harmless because the margin
                // is replaced, not added.
                if (isOnBoard()) {
                    //check if menu is available
                    if (!CollectionUtils.isEmpty(restaurant.menulist) || !CollectionUtils.isEmpty(restaurant.qrMenuList)) {
                        findViewById<LinearLayout>(R.id.bookContainer).visible()
                        findViewById<CostaTextView>(R.id.openMenu).visible()
                        //dropoutBottomMargin
                        updateNestedScrollViewBottomMargin(resources.getDimension(R.dimen.restaurantDetailBookContainerHeight).toInt() + 15)
                    }
                } else {
                    if (!CollectionUtils.isEmpty(restaurant.menulist)) {
                        findViewById<LinearLayout>(R.id.bookContainer).visible()
                        findViewById<CostaTextView>(R.id.openMenu).visible()
                        //dropoutBottomMargin
                        updateNestedScrollViewBottomMargin(resources.getDimension(R.dimen.restaurantDetailBookContainerHeight).toInt() + 15)
                    }
                }
                // Attached unconditionally, but it only matters when one of the branches above
                // made openMenu visible.
                findViewById<CostaTextView>(R.id.openMenu).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        track(AnalyticsEvent.trackRestaurantMenu(restaurant.name))
                        var ane = AnalyticsEventNew.trackSPADetailMenu(getSchema, restaurant.id)
                        track(ane)

                        if (isOnBoard()) {
                            // On board, the first QR menu wins. Otherwise, more than one regular
                            // menu opens a picker and a single one opens directly. The branch
                            // below applies the same rule to regular menus when not on board.
                            if (restaurant.qrMenuList != null && restaurant.qrMenuList.size >= 1)
                                openMenu(restaurant.qrMenuList[0])
                            else {
                                if (restaurant.menulist.size > 1) {
                                    openMenuPicker(restaurant.menulist)
                                } else {
                                    openMenu(restaurant.menulist[0])
                                }
                            }
                        } else {
                            if (restaurant.menulist.size > 1) {
                                openMenuPicker(restaurant.menulist)
                            } else {
                                openMenu(restaurant.menulist[0])
                            }
                        }
                    }
                })
                //region Crowd Management
                if (!restaurant.isAssigned) {
                    initCrowdManagement(restaurant)
                }
                //endregion

                createGallery(restaurant)

                //region detail
                initPositionSection()
                //endregion

                //region Toolbar
                val toolbarNew = findViewById<CostaToolbar_new>(R.id.toolbar) as CostaToolbar_new
                // A null title leaves the toolbar without a centre module.
                if (title != null) {
                    toolbarNew.setCenterModule(TitleCostaToolbarModule(title) as ICostaToolbarModule)
                }
                // Every toolbar action is tracked as a back from this restaurant's detail;
                // actionId is not checked.
                toolbarNew.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
                    override fun onActionPressed(actionId: String) {
                        track(AnalyticsEvent.trackRestaurantsDetailBack(restaurant.name))
                    }
                })
                // The toolbar starts transparent with white content. The overlay listener attached
                // after this block changes these colours as the app bar scrolls.
                toolbarNew.updateColor(ContextCompat.getColor(toolbarNew.getContext(), android.R.color.transparent),
                        ContextCompat.getColor(toolbarNew.getContext(), android.R.color.white))
                // Only the "restaurantListPath" schema uses the restaurant fallback image; every
                // other schema uses the bars and lounges one.
                val fallback = if (getSchema == "restaurantListPath")
                    R.drawable.restaurant_fallback
                else
                    R.drawable.bar_lounges_fallback
                findViewById<BlurredView>(R.id.topImage).loadImageWithPlaceholderAndFallbackBlurredView(restaurant.imageDetail, fallback, fallback)
                //endregion
            }

            //// START OVERLAY
            findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(ScaleBlurOffsetChangedListenerDifferentModuleColor(
                    findViewById<CostaToolbar_new>(R.id.toolbar),
                    findViewById<BlurredView>(R.id.topImage),
                    findViewById<ImageView>(R.id.iv_overlay),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, android.R.color.transparent),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.neutral_grey_8)))
            //// END OVERLAY
        } catch (ex: Exception) {
        }
    }


    /**
     * A result with request code 1 and RESULT_OK also closes this detail screen.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Must run after the book and menu logic, because it reads bookContainer visibility. When the
     * section is hidden and the book bar is shown, 160 px is added to the existing bottom padding.
     * Since it adds rather than sets, calling it twice would stack the padding.
     */
    private fun initPositionSection() {
        if (bundle != null) {
            if (bundle!!.isPositionSectionVisible) {
                findViewById<LinearLayout>(R.id.restaurantDetailPositionContainer).setVisibility(View.VISIBLE)
            } else {
                findViewById<LinearLayout>(R.id.restaurantDetailPositionContainer).setVisibility(View.GONE)
                if (findViewById<LinearLayout>(R.id.bookContainer).getVisibility() == View.VISIBLE) {
                    val parentLinearLayout = findViewById<LinearLayout>(R.id.restaurantDetailContainerVideoAndPhoto)
                    parentLinearLayout.setPadding(parentLinearLayout.getPaddingLeft(), parentLinearLayout.getPaddingTop(), parentLinearLayout.getPaddingRight(), parentLinearLayout.getPaddingBottom() + 160)
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.restaurantDetailPositionContainer).setVisibility(View.VISIBLE)
        }
    }

    /**
     * A null occupancy leaves the crowd views as the layout defines them. An empty localized label
     * falls back to "" while the coloured dot still shows.
     */
    private fun initCrowdManagement(data: Restaurant) {
        val occupancy: Occupancy? = data.getOccupancy()
        if (occupancy != null) {
            val crowdLevel = crowdStatus(occupancy, data.status())
            if (crowdLevel == CROWD_LOW) {
                findViewById<CostaTextView>(R.id.restaurantStatusDetail).setText(if (!TextUtils.isEmpty(currentLanguage().getRestaurantNotCrowded())) currentLanguage().getRestaurantNotCrowded() else "")
                findViewById<ImageView>(R.id.restaurantStatusDetailImage).setImageResource(R.drawable.button_green_rounded)
                showElementForCrowd()
            } else if (crowdLevel == CROWD_MEDIUM) {
                findViewById<CostaTextView>(R.id.restaurantStatusDetail).setText(if (!TextUtils.isEmpty(currentLanguage().getRestaurantMediumCrowded())) currentLanguage().getRestaurantMediumCrowded() else "")
                findViewById<ImageView>(R.id.restaurantStatusDetailImage).setImageResource(R.drawable.button_orange_rounded)
                showElementForCrowd()
            } else if (crowdLevel == CROWD_HIGH) {
                findViewById<CostaTextView>(R.id.restaurantStatusDetail).setText(if (!TextUtils.isEmpty(currentLanguage().getRestaurantCrowded())) currentLanguage().getRestaurantCrowded() else "")
                findViewById<ImageView>(R.id.restaurantStatusDetailImage).setImageResource(R.drawable.button_red_rounded)
                showElementForCrowd()
            } else {
                findViewById<CostaTextView>(R.id.restaurantStatusDetail).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.restaurantStatusDetailImage).setVisibility(View.GONE)
                findViewById<CostaTextView>(R.id.restaurantStatusSlash).setVisibility(View.GONE)
            }
        }
    }

    /**
     * Shared by the three known crowd levels, so the text, dot and slash always appear together.
     */
    private fun showElementForCrowd() {
        findViewById<CostaTextView>(R.id.restaurantStatusDetail).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.restaurantStatusDetailImage).setVisibility(View.VISIBLE)
        findViewById<CostaTextView>(R.id.restaurantStatusSlash).setVisibility(View.VISIBLE)
    }

    /**
     * Tracks the position tap before navigating, so the event is sent even if navigation fails.
     */
    private fun positionDetail(data: Restaurant) {
        var event = AnalyticsEvent.trackRestaurantPosition(data.getName())
        track(event)
        goToDetailPosition(data)
    }


    /**
     * Prefers the deck deep link whenever a deck URL exists. Otherwise it opens
     * RestaurantDetailPositionActivity with the zoom image URL.
     */
    private fun goToDetailPosition(restaurant: Restaurant) {
        val deckUrl = MenuRepository.getInstance().getDeckUrl()
        if (deckUrl != null) {
            val intent = DeepLinkManager.createInternalAppschemaWithBody(deckUrl, "")
            val bundle = DeepLinkManagerBundle()
            bundle.exploreDecksWebViewTitle = restaurant.getName()

            // For example, id "R1" and schema "restaurantListPath" give
            // "&idArea=R1&typeArea=restaurantListPath".
            bundle.appendForDetailSPA = "&idArea=" + restaurant.getId() + "&typeArea=" + getSchema
            bundle.isRestaurant = "true"
            bundle.restaurantId = restaurant.getId()
            // The local val bundle shadows the field, hence this@RestaurantDetailActivity. With
            // idSchema "restaurantListPath", removing "ListPath" gives "restaurant".
            bundle.idSchema = this@RestaurantDetailActivity.bundle?.idSchema!!.replace("ListPath", "")
            CostaApplication.context.launchSchema(this@RestaurantDetailActivity, intent, true, bundle)
        } else {
            val detailIntent = Intent(this@RestaurantDetailActivity, RestaurantDetailPositionActivity::class.java)
            detailIntent.putExtra(RestaurantDetailPositionActivity.NAME, restaurant.name)
            detailIntent.putExtra(RestaurantDetailPositionActivity.URL, restaurant.getPositionImageDetail().getImageUrl())
            detailIntent.putExtra(RestaurantDetailPositionActivity.DESCRIPTION, restaurant.positiondescription)
            detailIntent.putExtra(RestaurantDetailPositionActivity.ID, restaurant.id)
            // Same schema trimming as the deep-link branch, but null-safe, so a null bundle passes
            // a null RESTYPE.
            detailIntent.putExtra(RestaurantDetailPositionActivity.RESTYPE, bundle?.idSchema?.replace("ListPath", ""))
            startActivity(detailIntent)
        }
    }

    /**
     * Builds one list with images first and videos after, marking videos with the true flag. Any
     * item without a thumbnail URL is skipped. An empty list is still passed to the gallery view.
     */
    private fun createGallery(data: Restaurant) {
        // Gallery analytics info
        if (data.name != null) {
            findViewById<CostaGridGalleryView>(R.id.galleryView).setAnalyticsInfoNew(data, getSchema)
        }


        val galleryJson = ArrayList<GalleryItemData>()

        // Analytics info is set only for named venues, while images are set in every case.
        if (!CollectionUtils.isEmpty(data.imageGallery)) {
            for (glry in data.imageGallery!!) {
                if (glry.thumbnailUrl != null) {
                    galleryJson.add(GalleryItemData(glry.getUrl(), glry.getThumbnailUrl(), false, false, GalleryActivityNew.Type.RESTAURANT))
                }
            }
        }
        if (!CollectionUtils.isEmpty(data.videoGallery)) {
            for (glry in data.videoGallery!!) {
                if (glry.thumbnailUrl != null) {
                    galleryJson.add(GalleryItemData(glry.getUrl(), glry.getThumbnailUrl(), true, false, GalleryActivityNew.Type.RESTAURANT))
                }
            }
        }


        findViewById<CostaGridGalleryView>(R.id.galleryView).setImages(galleryJson)
    }

    /**
     * Every menu gets an entry, "" when unnamed, so a picked index points at the same position in
     * menulist. An index of -1 means nothing was chosen and is ignored.
     */
    private fun openMenuPicker(menulist: List<RestaurantMenu>?) {
        val menuNamelist = ArrayList<String>()
        for (menu in menulist!!) {
            menuNamelist.add(if (!TextUtils.isEmpty(menu.name)) menu.name else "")
        }
        DialogUtils.showSpinnerList(currentLanguage().buttonResturantOpenMenu, menuNamelist, object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(index: Int) {
                if (index != -1) {
                    //                                index part of the callback!
                    openMenu(menulist!![index])
                }
            }
        }, supportFragmentManager)
    }

    /**
     * A menu with both HTML and a name opens in the hybrid view and is tracked. Otherwise a PDF
     * URL is handed to the system viewer. With neither, nothing happens. Tracking reads the
     * restaurant field, not the menu.
     */
    private fun openMenu(menu: RestaurantMenu) {
        if (!TextUtils.isEmpty(menu.htmlmenu) && !TextUtils.isEmpty(menu.name)) {
            HybridActivity.startWithUrl(this, menu.htmlmenu, menu.name)
            //Adobe Update
            AdobeUtils.getInstance().trackState("shipPublicArea", "restaurantMenu", "event1", null, null, null, null, null, null, null, null, "restaurants", null, null, null, null, restaurant.id)
        } else if (!TextUtils.isEmpty(menu.pdfurl)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(menu.pdfurl)))
        }
    }

    /**
     * QR menus open with an empty title, and a blank qrMenu does nothing.
     */
    private fun openMenu(menu: RestaurantQrMenu) {
        if (!TextUtils.isEmpty(menu.qrMenu)) {
            HybridActivity.startWithUrl(this, menu.qrMenu, "")
            //Adobe Update
            AdobeUtils.getInstance().trackState("shipPublicArea", "restaurantMenu", "event1", null, null, null, null, null, null, null, null, "restaurants", null, null, null, null, restaurant.id)
        }
    }

    /**
     * Replaces only the bottom margin and keeps the other three, so repeated calls with the same
     * value give the same layout.
     */
    private fun updateNestedScrollViewBottomMargin(marginBottom: Int) {
        val nestedScrollView = findViewById<NestedScrollView>(R.id.restaurantDetailNestedScrollView)
        val layoutParams = nestedScrollView.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, marginBottom)
        nestedScrollView.layoutParams = layoutParams
        nestedScrollView.requestLayout()
    }

    /**
     * Runs after onCreate on every return to the screen. In the empty-bundle case restaurant is
     * uninitialized, and the catch skips setting the entry point.
     */
    protected override fun onResume() {
        super.onResume()
        try {
            var aen = AnalyticsEventNew.trackSPADetail(getSchema, restaurant.id)
            setAnalyticsCurrentEntryPoint(aen)
        } catch (ex: Exception) {
        }
    }
}
