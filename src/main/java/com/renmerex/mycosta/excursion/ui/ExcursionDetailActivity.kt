/*
 * Shows the detail screen for one excursion. It reads an excursion model and a tour id from the
 * launching Intent and sets the localized labels. It then loads the excursion detail on an IO
 * thread and fills the text, difficulty, category icons, duration, gallery, languages and prices
 * on the main thread. Whether the book button or a not-available label shows depends on
 * isAshore/isOnBoard, crew status and whether languages exist. Booking first fetches the guest
 * list and then opens the booking screen with the model and guests. onPostCreate wires the toolbar
 * to app bar scrolling, and onResume sends analytics.
 */
package com.renmerex.mycosta.excursion.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListenerDifferentModuleColor
import com.renmerex.mycosta.costaquality.ui.CostaQualityActivity
import com.renmerex.mycosta.excursion.adapter.ExcursionDetailCatAdapter
import com.renmerex.mycosta.excursion.adapter.LanguageAdapter
import com.renmerex.mycosta.excursion.booking.view.ExcursionBookingActivity
import com.renmerex.mycosta.excursion.model.ExcursionDetailCatModelView
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.isAshore
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallbackBlurredView
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showCrewError
import com.renmerex.mycosta.extensions.showOnlyAdultMessage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.fromHtml
import com.renmerex.mycosta.extensions.fromHtmlModeCompact
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.excursions.ExcursionDetail
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.network.guest.GuestsItem
import com.renmerex.mycosta.network.language.ItemTypologies
import com.renmerex.mycosta.repository.ExcursionRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.ProfileRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.CostaTextUtils
import com.renmerex.mycosta.widget.CostaGridGalleryView
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleAndSubtitleCostaToolbarModule
import com.squareup.picasso.Callback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Currency
import kotlinx.android.synthetic.main.activity_excursion_detail.*
import timber.log.Timber

class ExcursionDetailActivity : BaseActivity() {

    /**
     * Resolved lazily on first access and read by onCreate, the detail observer, onResume and
     * onPostCreate. The launching Intent must carry this extra, because the cast to a non-null
     * type throws when it is absent.
     */
    val excursionItemModelView by lazy {
        intent.getParcelableExtra<ExcursionItemModelView>("excursionItemModelView") as ExcursionItemModelView
    }

    /**
     * Only used as the argument to the detail request and in redirect tracking. getStringExtra
     * yields null when the extra is missing.
     */
    private val tourId by lazy {
        intent.getStringExtra("tourId")
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view has to be set before any synthetic view property below is touched.
        // Loading stays visible until the detail observer's onNext or onError calls hideLoading.
        setContentView(R.layout.activity_excursion_detail)
        showLoadingBlue()
        notConnectLabel.text = currentLanguage().notConnectedToWifi
        notConnectRemindMe.text = currentLanguage().remindMeShorex

        alreadyBookedLabel.text = currentLanguage().alreadyBookedShorex
        alreadyBookedShowDetail.text = currentLanguage().viewDetailsShorex

        bookAgainLabel.text = currentLanguage().alreadyBookedShorex
        bookAgain.text = currentLanguage().bookAgainShorex

        bookNow.text = currentLanguage().buttonShorexBookNow
        soldOut.text = currentLanguage().soldOutShorex
        // invisible keeps the space in the layout. In the shown code, bookNow only becomes visible
        // again in the on-board-with-languages branch of onNext.
        attributeList.invisible()
        bookNow.invisible()
        descriptionTitleWhatToSee.text = currentLanguage().excursionTourDetailWhatToSee
        // The What-to-do title is shown only ashore; onNext applies the same check to its content.
        if (isAshore()) {
            descriptionTitleWhatToDo.visible()
            descriptionTitleWhatToDo.text = currentLanguage().excursionTourDetailWhatToDo
        }
        descriptionTitleGoodToKnow.text = currentLanguage().excursionTourDetailGoodToKnow

        // The span covers the whole text, from 0 to length, so the entire view-details label is
        // underlined.
        val text = alreadyBookedShowDetail.text
        val underlined = SpannableString(text)
        underlined.setSpan(UnderlineSpan(), 0, underlined.length, 0)

        alreadyBookedShowDetail.text = underlined

        // Ashore, the booking area is swapped for the not-available label right away, before the
        // detail has loaded.
        if (isAshore()) {
            hideBookNow()
        }

        // Crew is checked before the under-age flag, so a user with both flags sees the crew
        // error. Only users who pass both checks trigger the guest-list request.
        bookNow.setOnClickListener {
            val repository = RepositoryFactory.userRepository()
            if (repository.isCrew) {
                showCrewError()
            } else if (repository.isUnderAgeFlag) {
                showOnlyAdultMessage()
            } else {
                showLoadingBlue()
                val listAO = ProfileRepository.getInstance().guestList()
                // The guest list is fetched on the IO scheduler and delivered on the main thread,
                // so the callbacks can touch views and start an activity.
                listAO.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribeWith(object : DisposableSingleObserver<List<GuestsItem>>() {
                            override fun onError(e: Throwable) {
                                hideLoading()
                                showCostaDialog(e.asRetrofitException())
                                Timber.d(e)
                            }

                            override fun onSuccess(t: List<GuestsItem>) {
                                hideLoading()
                                // The list is copied into an ArrayList because
                                // putParcelableArrayListExtra in startBooking requires that type.
                                startBooking(ArrayList(t))
                            }

                        })

            }
        }

        // If the translation for this label is null, a fixed fallback text is shown instead; the
        // quality button below follows the same rule.
        if (currentLanguage().excursion_tour_detail_categories != null) labelCategory.text = currentLanguage().excursion_tour_detail_categories

        else labelCategory.text = "INSERIRE LABEL"
        if (currentLanguage().excursionTourDetailCostaQualityButton != null) costaQualityBtn.text = currentLanguage().excursionTourDetailCostaQualityButton
        else costaQualityBtn.text = "INSERIRE LABEL"



        costaQualityBtn.setOnClickListener {
            // Opens the quality screen for this port and tour and then records the click as an
            // Adobe state event.
            CostaQualityActivity.startCostaQualityActivity(applicationContext, excursionItemModelView.portId, excursionItemModelView.tourId)

            AdobeUtils.getInstance().trackState("excursions", "excursionCostaQuality", "event1", null, null, null, null,
                    null, null, null, null, "excursions", null, null, excursionItemModelView.portId, null, excursionItemModelView.id)
        }


        // Renders one ExcursionDetail per onNext. Static fields come from the response t, while
        // difficulty, categories, languages, dedicated-to and prices come from
        // excursionItemModelView. onComplete does nothing.
        val observer = object : DisposableObserver<ExcursionDetail>() {
            override fun onComplete() {
            }

            override fun onNext(t: ExcursionDetail) {
                Timber.d("")
                excursionTitle.text = t.name
                descriptionTitleDescription.text = currentLanguage().excursionTourDetailDescription
                // whatToSee and goodToKnow go through customizeHtmlTags and compact HTML mode,
                // while whatToDo and longDescription go through fromHtml directly.
                descriptionContentWhatToSee.fromHtmlModeCompact(CostaTextUtils.customizeHtmlTags(t.whatToSee))
                if (isAshore()) {
                    descriptionContentWhatToDo.visible()
                    descriptionContentWhatToDo.fromHtml(t.whatToDo)
                }
                descriptionContentDescription.fromHtml(t.longDescription)
                // TextUtils.isEmpty treats null as empty, so a missing goodToKnow hides both its
                // title and its content.
                if (TextUtils.isEmpty(t.goodToKnow)) {
                    descriptionTitleGoodToKnow.gone()
                    descriptionContentGoodToKnow.gone()
                } else {
                    descriptionTitleGoodToKnow.visible()
                    descriptionContentGoodToKnow.visible()
                    descriptionContentGoodToKnow.fromHtmlModeCompact(CostaTextUtils.customizeHtmlTags(t.goodToKnow))
                }
                codeTitle.text = currentLanguage().excursionTourDetailCode
                codeLabel.text = t.code

                //prendo il livello correto tra quelli disponibili
                val levelsArray = excursionItemModelView.difficulties

                // Only the first difficulty id is resolved into a title. A null or empty list
                // hides the whole level row.
                if (levelsArray == null || levelsArray.isEmpty()) {
                    containerLevel.gone()
                } else {
                    labelLevel.text = currentLanguage().shorexLevel
                    val excursionDifficultyLeve = ExcursionRepository.getInstance().getExcursionDifficultyLeve(levelsArray[0])

                    level.text = excursionDifficultyLeve.title
                }

                //setup category list
                val layoutManager = LinearLayoutManager(this@ExcursionDetailActivity, LinearLayout.HORIZONTAL, false)
                categoryList.layoutManager = layoutManager
                val horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.excursion_cell_grid_spacing_horizontal)
                categoryList.addItemDecoration(SpacesItemDecoration(horizontalSpacing, 0))
                // The category icons come from the model's typologies and food info through
                // getCatTestList, not from the detail response.
                categoryList.adapter = ExcursionDetailCatAdapter(getCatTestList(),excursionItemModelView.portId)

                // A null or empty duration hides the row. Otherwise "1" gives "1 " plus the
                // singular hours label, and "3" gives "3 " plus the plural label. The comparison
                // is an exact string match, so "1.0" takes the plural.
                if (TextUtils.isEmpty(t.duration))
                    containerDuration.gone()
                else {
                    labelDuration.text = currentLanguage().shorexDuration
                    duration.text = "${t.duration} ${if (t.duration.equals("1")) currentLanguage().excursionTourDetailHoursOne else currentLanguage().excursionTourDetailHours}"
                }

                labelStartHourNotAvailable.text = currentLanguage().shorexStartHourNotAvailable
                // The overlay above the top image is removed only when the load succeeds. On
                // error, onError leaves it in place.
                topImage.loadImageWithPlaceholderAndFallbackBlurredView(t.imageDetail, R.drawable.placeholder_excursions_detail, R.drawable.placeholder_excursions_detail, object : Callback {
                    override fun onSuccess() {
                        iv_overlay.gone()
                    }

                    override fun onError() {

                    }
                })
                // Looks up the model's dedicatedTo id in the taxonomy map. When there is no entry,
                // the container keeps the visibility set in the layout.
                val excursionDedicatedTo = LanguageRepository.getInstance().currentLanguage().getTaxonomies().excursionDedicatedTo.getList(true)
                        .get(this@ExcursionDetailActivity.excursionItemModelView.dedicatedTo)
                excursionDedicatedTo?.let {
                    containerDEdicatedTo.visible()
                    dedicatedToLabel.text = excursionDedicatedTo.title
                    dedicatedToImage.loadImage(excursionDedicatedTo.imgUrl)
                }


                //disponibilità escursioni  in base al flag guest

                val languages = excursionItemModelView.languages
                // When there are no languages or the user is crew, the language section is hidden.
                // On board, the book button and price are replaced by the no-availability text.
                // Otherwise hideBookNow shows the ashore message.
                if (CollectionUtils.isEmpty(languages) || (RepositoryFactory.userRepository().isCrew)) {
                    val containerAvaibleLanguage = findViewById<LinearLayout>(R.id.descriptionContentAvaibleLanguage)
                    containerAvaibleLanguage.gone()
                    val titleAvaibleLanguage = findViewById<CostaTextView>(R.id.descriptionTitleAvaibleLanguage)
                    titleAvaibleLanguage.gone()
                    if (isOnBoard()) {
                        bookNow.gone()
                        bookAshoreLabel.visible()
                        priceContainer.gone()
                        bookAshoreLabel.text = currentLanguage().shorexBookingAlertNoAvailabilityText
                    } else {
                        hideBookNow()
                    }

                } else {
                    descriptionTitleAvaibleLanguage.text = currentLanguage().excursionTourDetailAvailableLanguages
                    val layoutManager1 = LinearLayoutManager(this@ExcursionDetailActivity, LinearLayoutManager.VERTICAL, false)
                    languageList.layoutManager = layoutManager1
                    val verticalSpacing = resources.getDimensionPixelOffset(R.dimen.excursion_language_vertical)

                    languageList.addItemDecoration(SpacesItemDecoration(0, verticalSpacing))
                    val languageAdapter = LanguageAdapter()
                    languageList.adapter = languageAdapter
                    languageAdapter.updateData(languages)

                    // This is the only path that makes bookNow visible. The discount banner
                    // appears only when its translated message is non-empty.
                    if (isOnBoard()) {

                        val message = currentLanguage().excursionTourDetailDiscount
                        if (message.isNotEmpty()) {
                            val container_passepartout = findViewById<LinearLayout>(R.id.container_passepartout)
                            container_passepartout.visible()
                            val passepartout_label = findViewById<CostaTextView>(R.id.passepartout_label)
                            passepartout_label.fromHtml(message)
                        }
                        val bookNow = findViewById<CostaTextView>(R.id.bookNow)
                        bookNow.visible()
                        val priceContainer = findViewById<LinearLayout>(R.id.priceContainer)
                        priceContainer.visible()
                        val bookAshoreLabel = findViewById<CostaTextView>(R.id.bookAshoreLabel)
                        bookAshoreLabel.gone()


                    } else {
                        hideBookNow()
                    }
                }

                // Images are added before videos, and the third GalleryItemData argument marks
                // videos as true. The analytics info is set before setImages.
                val galleryItems = ArrayList<GalleryItemData>()
                if (!CollectionUtils.isEmpty(t.galleryImage))
                    galleryItems.addAll(t.galleryImage.map { item -> GalleryItemData(item.path, item.thumbnailPath, false, false, GalleryActivityNew.Type.EXCURSION) })

                if (!CollectionUtils.isEmpty(t.galleryVideo))
                    galleryItems.addAll(t.galleryVideo.map { item -> GalleryItemData(item.path, item.thumbnailPath, true, false, GalleryActivityNew.Type.EXCURSION) })

                galleryView.setAnalyticsInfo(CostaGridGalleryView.AnalyticsInfo(excursionItemModelView.portId, excursionItemModelView.tourId, excursionItemModelView.id))
                galleryView.setImages(galleryItems)
                // Currency.getInstance throws for an unknown or null currency code. The catch only
                // logs, so the price text stays unset. The adult price is written first, so it can
                // already be shown when the child price fails.
                try {
                    if (excursionItemModelView.price != null) {
                        excursion_detail_adult_price.text = excursionItemModelView.priceString + " " + Currency.getInstance(ExcursionRepository.getInstance().currency).symbol
                        adult.text = currentLanguage().shorexBookingAdult
                    }
                    if (excursionItemModelView.childrenPrice != null) {
                        excursion_detail_child_price.text = excursionItemModelView.childrenPriceString + " " + Currency.getInstance(ExcursionRepository.getInstance().currency).symbol
                        ages.text = currentLanguage().shorexBookingThreeToThirteen
                    }
                } catch (ex: Exception) {
                    Timber.d(ex)
                }


                // Loading is hidden only after every view above is filled. onError hides it
                // without any message to the user.
                hideLoading()
            }

            override fun onError(e: Throwable) {
                Timber.d("")
                hideLoading()
            }
        }
        // The detail request runs on the IO scheduler and is observed on the main thread, so the
        // observer may update views directly.
        RepositoryFactory.excursionsRepository().excursionDetail(tourId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)
    }


    override fun onResume() {
        super.onResume()

        // The entry point is set on every resume. The tracked event and the Adobe state are sent
        // only when both portId and tourId are non-null, and any exception from them is ignored.
        val aen = AnalyticsEventNew.trackExcursionTourDetail(excursionItemModelView.portId, excursionItemModelView.tourId)
        setAnalyticsCurrentEntryPoint(aen)
        try {
            if (excursionItemModelView.portId != null && excursionItemModelView.tourId != null) {
                val aen = AnalyticsEventNew.trackExcursionTourDetail(excursionItemModelView.portId, excursionItemModelView.tourId!!)
                track(aen)

                AdobeUtils.getInstance().trackState("excursions", "excursionDetails", "event1,event5", null, null, null, null,
                        null, null, null, null, "excursions", null, null, excursionItemModelView.portId, null, excursionItemModelView.id)

            }
        } catch (ex: Exception) {
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // The toolbar title is the port name and the subtitle is the excursion date formatted by
        // formatDateAgendaPortItem.
        val toolbar: CostaToolbar_new = findViewById(R.id.toolbar)
        toolbar.setCenterModule(TitleAndSubtitleCostaToolbarModule(excursionItemModelView.portName, CostaDateUtils.formatDateAgendaPortItem(excursionItemModelView.date)))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            // The listener only records analytics for the back action id; it starts no navigation
            // of its own.
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "back_button_costa_toolbar_module" -> {
                        val aen = AnalyticsEvent.trackExcursionsDetailBack(excursionItemModelView.tourId, excursionItemModelView.portName)
                        track(aen)
                    }
                }
            }
        })
        // The toolbar starts with a transparent background and white content.
        toolbar.updateColor(ContextCompat.getColor(toolbar.context, android.R.color.transparent), ContextCompat.getColor(toolbar.context, android.R.color.white))

        // The listener gets the toolbar, the top image and the overlay together with four colors,
        // and reacts to app bar offset changes by adjusting them as the header scrolls.
        appBar.addOnOffsetChangedListener(ScaleBlurOffsetChangedListenerDifferentModuleColor(
                toolbar, topImage, iv_overlay,
                ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, android.R.color.transparent),
                ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, R.color.neutral_grey_8)
        ))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun hideBookNow() {
        val priceContainer = findViewById<LinearLayout>(R.id.priceContainer)
        priceContainer.gone()
        val bookAshoreLabel = findViewById<CostaTextView>(R.id.bookAshoreLabel)
        bookAshoreLabel.visible()
        val bookAshoreHtml = findViewById<CostaTextView>(R.id.bookAshoreLabel)
        bookAshoreHtml.setTextViewHTML("<font color=\"#555555\">" + currentLanguage().restaurantAshoreBookNa + "</font>", true, 25)
        // The touch listener records a redirect event and returns false, so the touch is not
        // consumed and the view's own handling still runs.
        bookAshoreHtml.setOnTouchListener(
                View.OnTouchListener { v, event ->

                    val aen = AnalyticsEvent.trackRedirectExcursion(tourId)
                    track(aen)
                    false
                }
        )
    }

    /**
     * Passes the same model and the fetched guests to the booking screen.
     */
    private fun startBooking(guests: ArrayList<GuestsItem>) {
        val intent = Intent(this, ExcursionBookingActivity::class.java)
        intent.putExtra("excursionItemModelView", excursionItemModelView)
        intent.putParcelableArrayListExtra("guests", guests)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
        startActivity(intent)
    }


    /**
     * Builds the category icon list. Typology ids without an entry in the taxonomy map are
     * dropped, keeping the model's order, and the food info icons are appended after them. A null
     * foodInfo adds nothing. For example, typologies [a, b, c] with b unknown plus foodInfo [f]
     * give icons for a, c and f, in that order.
     */
    private fun getCatTestList(): List<ExcursionDetailCatModelView> {
        val mainlist = ArrayList<ExcursionDetailCatModelView>()
        val foodList = ArrayList<ExcursionDetailCatModelView>()
        val taxonomies: Map<String?, ItemTypologies?> = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getTaxonomyTypology().getList(true)
        // After this filter every remaining id maps to a non-null item, but that item's imgUrl can
        // still be null and is passed on unchanged.
        val mTypologies = excursionItemModelView.typologies.filter { id ->  taxonomies[id] != null }
        mTypologies.forEach {
            mainlist.add(ExcursionDetailCatModelView(taxonomies[it]?.imgUrl))
        }
        val foodInfoList = LanguageRepository.getInstance().currentLanguage().getTaxonomies().getExcursionFoodInfo().getList(true);
        val mFoodInfo = excursionItemModelView.foodInfo?.filter { id ->  foodInfoList[id] != null }
        if (mFoodInfo != null) {
            mFoodInfo.forEach {
                foodList.add(ExcursionDetailCatModelView(foodInfoList[it]?.imgUrl))
            }
            mainlist.addAll(foodList)
        }
        return mainlist
    }

}
