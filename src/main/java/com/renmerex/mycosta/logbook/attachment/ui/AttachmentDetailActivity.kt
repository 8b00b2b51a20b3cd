/*
 * Shows the detail screen for one on-board diary asset, which arrives as an intent extra built by
 * start. onCreate reads that asset and fills every view from it and from the current language.
 * When the asset has an entity and a favourite id and is not a promotion, the toolbar also gets a
 * favourite button. A press changes the local favourite set at once, then sends the whole list to
 * the server and reverses the local change if the request fails. A second subscription redraws the
 * button whenever the favourite list changes; it is released in onDestroy.
 */
package com.renmerex.mycosta.logbook.attachment.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.AgendaFavourite
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListenerDifferentModuleColor
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.drawable
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderBlurredView
import com.renmerex.mycosta.extensions.aemAssetEntity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.isShowEndTime
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.logbook.adapter.AttachmentAssetAdapter
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.notifications.AlarmReceiver
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.FavouriteRepository
import com.renmerex.mycosta.repository.FavouriteV2Repository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.ImageButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_logbook_detail_attachment.*

import timber.log.Timber

/**
 * Each instance keeps its own asset in the field below, while the companion keeps a shared copy
 * that is overwritten on every onCreate.
 */
class AttachmentDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate from the intent; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ppAAsset: PPAAsset

    /**
     * Stays null unless the favourite branch of onCreate runs, and is reset to null after disposal
     * in onDestroy.
     */
    private var favouriteUpdateDisposable: Disposable? = null

    /**
     * The lint suppression covers the favourite-sync subscribeWith, whose returned observer is not
     * stored because it disposes itself in both callbacks.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logbook_detail_attachment)

        // An intent without this extra fails the cast and crashes here, so the screen must be
        // opened through start.
        ppAAsset = intent.extras?.get(EXTRA_PPAASSET_KEY) as PPAAsset
        AttachmentDetailActivity.ppAAsset = ppAAsset

        // May be null, which is why the later reads of name, tags, categories and description use
        // safe calls.
        val entitiesItem = ppAAsset.aemAssetEntity()

        // All three conditions decide the toolbar mode. For example, a present entity, favouriteId
        // "a1" and isPromotionFlag false give the heart button. The same asset with
        // isPromotionFlag true falls through to the title-only branch below.
        if (entitiesItem != null && ppAAsset.favouriteId != null && !ppAAsset.isPromotionFlag) {

            // The first icon comes from local repository state and involves no server call.
            val isFavorite = FavouriteV2Repository.isFavourite(ppAAsset.favouriteId)
            toolbar.setCenterModule(
                TitleCostaToolbarModule(
                    toolbar.currentLanguage().menuDiarioDibordo
                )
            )
            toolbar.setRightModule(
                ImageButtonCostaToolbarModule(
                    if (isFavorite) R.drawable.ic_favorite_yellow else R.drawable.ic_favorite_white,
                    TOOLBAR_ACTION_FAVOURITE
                )
            )
            toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new { override fun onActionPressed(actionId: String) {
                // The loader is shown for every action id. Only the favourite branch hides it
                // again, in its callbacks or in the update observer.
                showLoadingBlue()
                when (actionId) {
                    TOOLBAR_ACTION_FAVOURITE -> {

                        // This captures the state before the toggle, so onError knows which
                        // direction to undo.
                        val wasFavourite = FavouriteV2Repository.isFavourite(ppAAsset.favouriteId)
                        if (wasFavourite) {
                            // The local set changes before the request is made, so the id list
                            // sent below already holds the new state.
                            FavouriteV2Repository.removeFavouriteSingle(ppAAsset.favouriteId)
                        } else {
                            track(
                                AnalyticsEvent
                                    .trackAddFavourite(ppAAsset.assetTypeGuid, true)
                            )
                            FavouriteV2Repository.addFavouriteSingle(ppAAsset.favouriteId)
                        }

                        // The whole favourite id list is sent, not just this asset. Work runs on
                        // the io scheduler and callbacks arrive on the main thread, so they can
                        // touch the toolbar.
                        FavouriteV2Repository.getInstance().setFavouriteList(
                            FavouriteV2Repository.getFavouritesIds())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : DisposableSingleObserver<BaseResponse>() {
                                override fun onSuccess(baseResponse: BaseResponse) {
                                    // The observer disposes itself because no reference to it is
                                    // kept anywhere else.
                                    dispose()
                                    hideLoading()
                                    // This re-reads the local state after success instead of
                                    // trusting wasFavourite, so the icon matches whatever the
                                    // repository now holds.
                                    val isFavorite =
                                        FavouriteV2Repository.isFavourite(ppAAsset.favouriteId)

                                    toolbar.setRightModule(
                                        ImageButtonCostaToolbarModule(
                                            if (isFavorite) R.drawable.ic_favorite_yellow else R.drawable.ic_favorite_white,
                                            TOOLBAR_ACTION_FAVOURITE
                                        )
                                    )

                                    if (isFavorite) {

                                        // Analytics records only additions; a successful removal
                                        // sends nothing here.
                                        AdobeUtils.getInstance().trackAction(
                                            "onBoardDiary",
                                            "onBoardEvents",
                                            "event2",
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            "addFavorite",
                                            null,
                                            null,
                                            null,
                                            null,
                                            ppAAsset.aemAssetEntity()?.id
                                        )
                                    }

                                    // Event starts more than 30 minutes after boarding time
                                    if (FavouriteV2Repository.isFavourite(ppAAsset.favouriteId ?: "") &&
                                        CheckRepository.getInstance().boardTime < (ppAAsset.startDateTime - 30 * 60 * 1000)
                                    ) {

                                        // Example: with startDateTime at 10:00, the margin is 30 ×
                                        // 60 × 1000 = 1,800,000 ms, so the alert shows only when
                                        // boardTime is before 09:30.
                                        showBatteryAlert()
                                    }

                                    // The alarm entry is built from the asset's start time and
                                    // entity name. The !! holds because this listener exists only
                                    // when the entity check in onCreate passed.
                                    val favourite = AgendaFavourite()
                                    favourite.ppaAsset = ppAAsset
                                    favourite.beginTime = ppAAsset.startDateTime
                                    favourite.name = ppAAsset.aemAssetEntity()!!.name

                                    // Adding a favourite schedules its reminder and removing one
                                    // deletes it, keeping alarms in step with the server-confirmed
                                    // state.
                                    if (isFavorite) {
                                        AlarmReceiver.scheduleAlarm(favourite)
                                    }else{
                                        AlarmReceiver.deleteAlarm(favourite)
                                    }
                                }

                                // This reverses the optimistic local change. The toolbar icon was
                                // not redrawn before the request, so it still matches the restored
                                // state.
                                override fun onError(e: Throwable) {
                                    dispose()
                                    hideLoading()
                                    if (!wasFavourite) {
                                        FavouriteV2Repository.removeFavouriteSingle(ppAAsset.favouriteId)
                                    } else {
                                        FavouriteV2Repository.addFavouriteSingle(ppAAsset.favouriteId)
                                    }
                                }
                            })

                    }
                    else -> {

                    }
                }
            } })
            // The subscription is kept and disposed when this screen is destroyed.
            favouriteUpdateDisposable = FavouriteRepository.getFavoriteUpdateObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<String>> {
                    // The list holds the current favourite ids, pushed by the repository whenever
                    // favourites change, including changes made elsewhere in the app.
                    override fun accept(list: List<String>) {

                        // Handler() binds to the main looper because observeOn delivers here on
                        // the main thread. The redraw runs 100 ms later, and hideLoading is
                        // guarded so an exception from it is only logged.
                        Handler().postDelayed({

                            try {
                                hideLoading()
                            } catch (e: Exception) {
                                Timber.d(e)
                            }

                            // Membership of this asset's favouriteId in the pushed list chooses
                            // the filled or outlined icon.
                            if (list.contains(ppAAsset.favouriteId)) {
                                toolbar.setRightModule(
                                    ImageButtonCostaToolbarModule(
                                        R.drawable.favourite_yellow, TOOLBAR_ACTION_FAVOURITE
                                    )
                                )
                            } else {
                                toolbar.setRightModule(
                                    ImageButtonCostaToolbarModule(
                                        R.drawable.favorite_white, TOOLBAR_ACTION_FAVOURITE
                                    )
                                )
                            }

                        }, 100)
                    }
                })


            // This links the collapsing app bar to the toolbar, top image and overlay, so they
            // scale, blur and recolour as the bar scrolls.
            appBar.addOnOffsetChangedListener(
                ScaleBlurOffsetChangedListenerDifferentModuleColor(
                    toolbar, topImage, iv_overlay,
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, android.R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.dark_blu_notext)
                )
            )

        } else if (entitiesItem != null) {

            // The same collapse behaviour applies without a favourite button, for promotions or
            // assets with no favourite id.
            appBar.addOnOffsetChangedListener(
                ScaleBlurOffsetChangedListenerDifferentModuleColor(
                    toolbar, topImage, iv_overlay,
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, android.R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.dark_blu_notext)
                )
            )

            toolbar.setCenterModule(
                TitleCostaToolbarModule(
                    currentLanguage().menuDiarioDibordo
                )
            )
        }

        // This runs in every branch. When the entity is null, a null URL is passed and the
        // placeholder resource is available for the view.
        topImage.loadImageWithPlaceholderBlurredView(
            ppAAsset.aemAssetEntity()?.imageDetail,
            R.drawable.placeholder_event_detail
        )

        attachmentSubtitle.text = entitiesItem?.name

        val functionalTags = entitiesItem?.functionalTags

        // The payment label shows only when the tag list is non-empty and contains "payment"; in
        // every other case it is hidden.
        if (!CollectionUtils.isEmpty(functionalTags)) {

            if (functionalTags!!.contains("payment")) {
                attachmentPayment.visible()
                attachmentPayment.text =
                    currentLanguage().diaryBoardPaymentService
            } else {
                attachmentPayment.gone()
            }
        } else {
            attachmentPayment.gone()
        }

        // The title is hidden for both null and empty freeText.
        if (TextUtils.isEmpty(ppAAsset.freeText)) {
            attachmentTitle.gone()
        } else {
            attachmentTitle.text = ppAAsset.freeText
        }


        val typologies = RepositoryFactory.languageRepository().currentLanguage().taxonomies.productPlannerAssetCategories.getList(true)


        // The lookup key is the asset's first category. When the entity or its categories are
        // missing, typology becomes null and the next two lines set no title and a null image URL.
        val typology = typologies[entitiesItem?.productPlannerAssetCategories?.firstOrNull()]

        titleDate.text = typology?.title

        categoryImage.loadImage(typology?.imgUrl)

        // Only the first public area is used, formatted as "name, positionDescription". When the
        // list is empty the result is null and the meeting point text is cleared.
        val meetingPointPpaAsset = ppAAsset.aemShipPublicArea?.firstOrNull()?.let {
            "${it.name}, ${it.positionDescription}"
        }

        meetingPoint.text = meetingPointPpaAsset

        // Missing descriptions become an empty string before HTML parsing. LinkMovementMethod
        // makes any links in the parsed text respond to taps.
        val shortDescription = entitiesItem?.shortDescription ?: ""
        description.apply {
            description.text = Html.fromHtml(shortDescription)
            description.movementMethod = LinkMovementMethod.getInstance()

        }


        // The time stays empty for all-day events. It also feeds the highlight and group labels
        // below, so those then begin with a space or are blank.
        var time = ""
        if (!ppAAsset.isAllDayEvent) {
            // The extension on the asset decides whether the end is appended after " - " to the
            // formatted start.
            time =  if (ppAAsset.isShowEndTime()){
                CostaDateUtils.formatDateAgendaItem(ppAAsset.startDateTime) + " - " + ppAAsset.endDateTime
            }else{
                CostaDateUtils.formatDateAgendaItem(ppAAsset.startDateTime)
            }

            hour_value.text= time
        } else {
           hour_value.gone()

        }


        // Three modes are possible: a highlight badge, a group container, or neither. The first
        // two hide hour_value because the time is shown inside them instead.
        if (ppAAsset.isHighlight) {

            in_evidence.apply {
                updateStatus(
                    this,  time+" "+
                        this@AttachmentDetailActivity.currentLanguage().diaryBoardHighlight,
                    R.color.neutral_grey_8, R.drawable.button_yellow_rounded
                )
            }
        } else {


            if (ppAAsset.groups.isNotEmpty()) {

                // Inside with, the receiver is the asset, but updateStatusGroup resolves to the
                // activity member and gets the formatted time.
                with(ppAAsset) {
                        updateStatusGroup(time)

                }

            } else {

               in_evidence.gone()
               specialGroupContainer.gone()
            }

        }


        // Only the entities of the first attachment asset are listed. With no attachments the list
        // is empty and the recycler gets no layout, decoration or adapter.
        val relatedExperiences = ppAAsset.aemAttachmentAssets.let {
            if (it.isNotEmpty()) it.first().entities else emptyList()
        }

        if (relatedExperiences.isNotEmpty()) {
            recycler_view_related_experiences.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

            val dividerItemDecoration =
                DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
            val drawable = ContextCompat.getDrawable(this, R.drawable.divider_logbook_restaurant)
            // The !! assumes the divider drawable resource always resolves.
            dividerItemDecoration.setDrawable(drawable!!)

            recycler_view_related_experiences.addItemDecoration(dividerItemDecoration)

            recycler_view_related_experiences.adapter = AttachmentAssetAdapter(relatedExperiences)
            related_experiences_title.text =
                currentLanguage().diaryBoardReleatedExperiences
        }


    }

    /**
     * The screen state is reported on every resume, not just on creation. Any exception from the
     * analytics call is swallowed so resuming is not interrupted.
     */
    override fun onResume() {
        super.onResume()

        try {
            AdobeUtils.getInstance().trackState(
                "onBoardDiary",
                "onBoardEventDetail",
                "event1, event5"
            )
        }catch (exception: Exception){

        }
    }

    override fun onDestroy() {
        // Disposing before super stops the favourite observer from posting redraws to a destroyed
        // screen; the field is then cleared.
        favouriteUpdateDisposable?.dispose()
        favouriteUpdateDisposable = null
        super.onDestroy()
    }

    /**
     * onCreate calls this with in_evidence in highlight mode. It hides the group container and
     * hour line, then applies text, colour and background resolved through the view's context.
     */
    private fun updateStatus(
        view: CostaTextView,
        status: String,
        textColorId: Int,
        backgroundId: Int
    ) {
        specialGroupContainer.gone()
        hour_value.gone()
        in_evidence.visible()

        view.text = status
        view.setTextColor(view.context.color(textColorId))
        view.background = view.context.drawable(backgroundId)
    }


    /**
     * This is the group mode counterpart: it hides the hour line and badge and writes the time
     * next to the localized group label.
     */
    private fun updateStatusGroup(
        status: String
    ) {
        hour_value.gone()
        in_evidence.gone()
        specialGroupContainer.visible()

        dateSpecial.text = status
        specialGroupLabel.text =
            currentLanguage().diaryBoardGroup

    }




    companion object {

        /**
         * The asset of the screen created last; each screen reads its own asset from its intent.
         */
        lateinit var ppAAsset: PPAAsset

        /**
         * start writes and onCreate reads this same key, so both must use this constant.
         */
        private const val EXTRA_PPAASSET_KEY = "EXTRA_PPAASSET_KEY"
        private const val TOOLBAR_ACTION_FAVOURITE = "toolbar_action_favourite"

        /**
         * JvmStatic lets Java callers use AttachmentDetailActivity.start directly. putExtra
         * compiles only because PPAAsset is a Parcelable or Serializable type.
         */
        @JvmStatic
        fun start(context: Context, ppaAsset: PPAAsset) {
            val intent = Intent(context, AttachmentDetailActivity::class.java).apply {
                putExtra(EXTRA_PPAASSET_KEY, ppaAsset)
            }
            context.startActivity(intent)
        }
    }
}
