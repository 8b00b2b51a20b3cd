/*
 * Binds a list of diary assets to event cards in a RecyclerView and lets the user toggle each
 * card's favourite. onCreateViewHolder inflates a row, and onBindViewHolder hands the asset at
 * that position to the holder's bind. bind fills the title, subtitle, icons, badge, hours and
 * closed label, and wires the click handlers. A favourite toggle changes the repository's local
 * set first, then saves the whole ID list on an IO thread. On success it refreshes the icon and
 * the reminder alarm; on error it reverses the local change. The row's context must be a
 * LogBookActivity, because the favourite handler casts it.
 */
package com.renmerex.mycosta.logbook.adapter

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.drawable
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.aemAssetEntity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.isClosed
import com.renmerex.mycosta.extensions.showHourLabel
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.logbook.attachment.ui.AttachmentDetailActivity
import com.renmerex.mycosta.logbook.ui.LogBookActivity
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.notifications.AlarmReceiver
import com.renmerex.mycosta.agenda.model.AgendaFavourite
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.FavouriteV2Repository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.diary_event_item.view.*

class DiaryAdapter : RecyclerView.Adapter<DiaryAdapter.EventDiaryViewHolder> {

    // Row positions index straight into this list, and its size is the item count; the constructor
    // keeps the caller's reference.
    private val mData: List<PPAAsset>
    // Both icon drawables are loaded once in the constructor and shared by every row, so binding
    // never reloads them.
    private val noFavourite: Drawable?
    private val favourite: Drawable?
    val type: TypeDiary


    // type only decides which analytics event a card click sends; the icons come from the
    // application context, not from a row's context.
    constructor(mData: List<PPAAsset>, type: TypeDiary) : super() {
        this.mData = mData
        noFavourite = CostaApplication.context.drawable(R.drawable.favorite_white)
        this.favourite = CostaApplication.context.drawable(R.drawable.ic_favorite_yellow)
        this.type = type
    }

    // attachToRoot is false because RecyclerView adds the row to the parent itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventDiaryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val eventHolderView = layoutInflater.inflate(R.layout.diary_event_item, parent, false)
        return EventDiaryViewHolder(eventHolderView)
    }

    // All per-row work happens in the holder's bind.
    override fun onBindViewHolder(holder: EventDiaryViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int = mData.size

    // Inner, so bind can read the adapter's drawables and type and call updateStatus.
    inner class EventDiaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Every view gets a value on both sides of each branch, because a recycled row would
         * otherwise keep the previous asset's state.
         */
        fun bind(ppaAsset: PPAAsset) {
            val itemView = this.itemView
            val item = ppaAsset.aemAssetEntity()
            itemView.title.text = item?.name
            // The subtitle is written from the first area when one exists, and cleared otherwise
            // so a recycled row does not keep the previous row's subtitle.
            if (!CollectionUtils.isEmpty(ppaAsset.aemShipPublicArea)) {
                val first = ppaAsset.aemShipPublicArea?.first()
                var position = first?.positionDescription
                var name = first?.name
                // Name and position are joined when both are present, for example "Atrium" and
                // "Deck 5" give "Atrium, Deck 5". Only one present gives that one alone, and
                // neither gives an empty string.
                position = if (!TextUtils.isEmpty(position)) {
                    if (!TextUtils.isEmpty(name)) {
                        "$name, $position"
                    } else position
                } else {
                    if (TextUtils.isEmpty(name)) {
                        name = ""
                    }
                    name
                }
                itemView.subtitle.text = position
            } else {
                itemView.subtitle.text = ""
            }
            try {
                // An empty category list makes first() throw, and any exception here only skips
                // loading the icon; it does not fail the bind.
                val events = RepositoryFactory.languageRepository().currentLanguage().taxonomies.productPlannerAssetCategories.getList(true)
                val first2 = item?.productPlannerAssetCategories?.first()
                // The lookup result is indexed with the asset's first category value, and
                // loadImage receives null when there is no entity.
                val entity = first2?.let { events[it] }
                itemView.event_icon.loadImage(entity?.imgUrl)
            } catch (e: Exception) {

            }

            ImageCache.getInstance().loadAsymmetricImageForDiaryWithPlaceHolder(itemView.context, itemView.bkgImage, item?.imageCard, R.drawable.placeholder_event_list)
            // Highlight takes precedence over groups, so a highlighted asset that is also in
            // groups shows only the highlight label. If neither applies, the badge is hidden.
            if (ppaAsset.isHighlight) {
                updateStatus(itemView.in_evidence_text, itemView.in_evidence, currentLanguage().diaryBoardHighlight
                        , R.color.neutral_grey_8, R.drawable.rounded_yellow_backgroud)
            } else if (ppaAsset.groups.isNotEmpty()) {
                updateStatus(itemView.in_evidence_text, itemView.in_evidence, currentLanguage().diaryBoardGroup
                        , R.color.white, R.drawable.rounded_marine_backgroud)
            } else {
                itemView.in_evidence.gone()
            }
            ppaAsset.showHourLabel(itemView.hours)
            if (ppaAsset.isClosed()) {
                itemView.closedStatus.text = currentLanguage().diaryBoardClosed
                itemView.closedStatus.visible()
            } else {
                itemView.closedStatus.gone()
            }
            // The detail screen opens after tracking, with the whole asset passed along.
            itemView.setOnClickListener {
                if (type == TypeDiary.PROMOTIONS) {
                    itemView.context.track(AnalyticsEvent.trackDiaryPromotionsClickDetail(item?.id))
                } else {
                    itemView.context.track(AnalyticsEvent.trackDiaryClickDetail(item?.id))
                }

                AttachmentDetailActivity.start(itemView.context, ppaAsset)
            }

            // Only assets with a favourite ID that are not promotions get the icon; all others
            // hide it below.
            if (ppaAsset.favouriteId != null && !ppaAsset.isPromotionFlag) {
                val isFavourite = FavouriteV2Repository.isFavourite(ppaAsset.favouriteId ?: "")
                itemView.favouriteIcon.visibility = View.VISIBLE
                itemView.favouriteIcon.setImageDrawable(if (isFavourite) favourite else noFavourite)
                itemView.favouriteIcon.setOnClickListener {
                    (itemView.context as LogBookActivity).showLoadingBlue()
                    // The state is read again on click rather than reused from bind, because an
                    // earlier toggle may have changed it since the row was bound. This captured
                    // value is also what onError uses to reverse the change.
                    val isFavourite1 =
                            FavouriteV2Repository.isFavourite(ppaAsset.favouriteId ?: "")
                    if (isFavourite1) {
                        FavouriteV2Repository.removeFavouriteSingle(ppaAsset.favouriteId)
                    } else {
                        // Analytics fire only on add, not on remove.
                        itemView.context.track(AnalyticsEvent.trackAddFavourite(ppaAsset.assetTypeGuid, false))
                        AdobeUtils.getInstance()
                                .trackAction("onBoardDiary",
                                        "onBoardEvents",
                                        "event2",
                                        actionName = "addFavorite",
                                        globalID = item?.id)
                        // The local set changes before the save, so the list built on the next
                        // line already holds the toggle.
                        FavouriteV2Repository.addFavouriteSingle(ppaAsset.favouriteId)
                    }
                    // The full current ID list is sent, not just this change. Results are observed
                    // on the main thread so the callbacks can touch views and the activity.
                    FavouriteV2Repository.getInstance().setFavouriteList(FavouriteV2Repository.getFavouritesIds())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : DisposableSingleObserver<BaseResponse>() {
                                // Once saved, refresh the icon and the reminder alarm
                                override fun onSuccess(t: BaseResponse) {
                                    // A Single delivers one result, so the observer disposes
                                    // itself at once.
                                    dispose()
                                    (itemView.context as LogBookActivity).hideLoading()
                                    // The icon changes only after a successful save, so on error
                                    // it still shows the state from before the click.
                                    if (FavouriteV2Repository.isFavourite(ppaAsset.favouriteId ?: "")) {
                                        itemView.favouriteIcon.setImageDrawable(favourite)
                                    } else {
                                        itemView.favouriteIcon.setImageDrawable(noFavourite)
                                    }
                                    // The AgendaFavourite carries the asset and start time that
                                    // the alarm calls need.
                                    val event = AgendaFavourite()
                                    event.ppaAsset = ppaAsset
                                    event.beginTime = ppaAsset.startDateTime
                                    // The name is left unset if the asset has no entity, as the
                                    // title in bind tolerates a null one.
                                    ppaAsset.aemAssetEntity()?.let { event.name = it.name }
                                    // A favourite gets a reminder scheduled, and an unfavourited
                                    // asset has its reminder deleted.
                                    if (FavouriteV2Repository.isFavourite(ppaAsset.favouriteId)) {
                                        AlarmReceiver.scheduleAlarm(event)
                                    } else {
                                        AlarmReceiver.deleteAlarm(event)
                                    }

                                    // Warn about battery savers when the event starts more than 30 minutes from now
                                    if (FavouriteV2Repository.isFavourite(ppaAsset.favouriteId ?: "")
                                            && CheckRepository.getInstance().getBoardTime() < event.beginTime - 1800000L)
                                        (itemView.context as LogBookActivity).showBatteryAlert()
                                }

                                // Undoes the toggle: if the asset was not a favourite before the
                                // click, the add is removed; otherwise the removed ID is added
                                // back.
                                override fun onError(e: Throwable) {
                                    dispose()
                                    (itemView.context as LogBookActivity).hideLoading()
                                    if (!isFavourite1) {
                                        FavouriteV2Repository.removeFavouriteSingle(ppaAsset.favouriteId)
                                    } else {
                                        FavouriteV2Repository.addFavouriteSingle(ppaAsset.favouriteId)
                                    }
                                }
                            })
                }
            } else {
                // Hidden explicitly so a recycled row that had the icon does not keep showing it.
                itemView.favouriteIcon.visibility = View.GONE
            }
        }
    }


    // findViewById also matches the view it is called on, so with the in_evidence container passed
    // from bind, this makes the container itself visible.
    private fun updateStatus(statusTextView: CostaTextView
                             , container: LinearLayout
                             , status: String
                             , textColorResid: Int
                             , backgroundResId: Int) {
        statusTextView.text = status
        statusTextView.setTextColor(statusTextView.context.color(textColorResid))
        container.findViewById<View>(R.id.in_evidence).visible()
        container.background = statusTextView.context.drawable(backgroundResId)
    }

    // Only PROMOTIONS is checked in this file; the other values take the general click-tracking
    // path.
    enum class TypeDiary {
        PROMOTIONS, OPEN_RESTAURANTS, HOURS
    }
}
