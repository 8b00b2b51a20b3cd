/*
 * Shows one itinerary page block: a recommended excursion with its image, port-specific title,
 * price line and name, plus a horizontal carousel of the other excursions. The holder sets up the
 * carousel once in `init`. Each `bind` then casts the generic model, fills the views, resets the
 * carousel and decides whether the other-excursions section is visible. Both the main card and
 * each carousel entry open `ExcursionDetailActivity`, passing a `tourId` extra and an
 * `excursionItemModelView` parcelable. The nested adapter owns its own copy of the list, which
 * each bind replaces wholesale.
 */
package com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder

import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView
import com.renmerex.mycosta.excursion.ui.ExcursionDetailActivity
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallback
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.fromHtml
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemExcursionRecommendedModel
import com.renmerex.mycosta.repository.ExcursionRepository
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import java.util.ArrayList
import java.util.Currency

import timber.log.Timber

class ExcursionRecommendedViewHolder(itemView: View) : ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView) {

    private val containerMainRecommended: LinearLayout = itemView.findViewById(R.id.containerMainRecommended)
    private val cruisePageItemRecycler: RecyclerView = itemView.findViewById(R.id.excursionRecommendedCarousel)
    private val imageExcursionRecommended: ImageView = itemView.findViewById(R.id.imageExcursionRecommended)
    private val titleRecommended: CostaTextView = itemView.findViewById(R.id.titleExcursionRecommended)
    private val titleDEscription: CostaTextView = itemView.findViewById(R.id.titleDescription)
    private val recommendedForYou: CostaTextView = itemView.findViewById(R.id.recommendedForYouLabel)
    private val priceLabel : CostaTextView = itemView.findViewById(R.id.priceLabel)
    private val containerOtherExcursions: LinearLayout = itemView.findViewById(R.id.containerOtherExcursions)
    private val titleOtherExcursions: CostaTextView = itemView.findViewById(R.id.titleOtherExcursions)
    /**
     * One adapter lives for the whole life of the holder; binds only swap its data through
     * `updateData`, so no new adapter is created when the holder is recycled.
     */
    private val listAdapter = ImageHorizontalAdapter()

    init {
        cruisePageItemRecycler.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        cruisePageItemRecycler.adapter = listAdapter
        // Spacing is read from the application context's resources rather than from the item
        // view's context.
        cruisePageItemRecycler.addItemDecoration(SpacesItemDecoration(
                CostaApplication.context.resources.getDimensionPixelSize(R.dimen.login_bridge_list_space_horizontal),
                CostaApplication.context.resources.getDimensionPixelSize(R.dimen.login_bridge_list_space_vertical)))

        // Snaps the carousel so that an item settles against the start edge after a fling.
        val snapHelper = GravitySnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(cruisePageItemRecycler)

        // Keeps the parent from taking over horizontal drags on the carousel
        cruisePageItemRecycler.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val action = e.action
                when (action) {
                    // Only a move asks the parent to stop intercepting; other actions are ignored.
                    // Returning false means the carousel itself still receives and scrolls with
                    // every event.
                    MotionEvent.ACTION_MOVE -> rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }
        })

    }


    override fun bind(item: AItineraryPageListItemModel) {
        // This cast throws `ClassCastException` if the adapter hands over another model type;
        // after it, `item` is smart-cast, so `item.data` can be used directly.
        item as ItineraryPageItemExcursionRecommendedModel
        imageExcursionRecommended.loadImageWithPlaceholderAndFallback(
                item.data.recommendedExcursion.tour.aemData.imagedetail,
                R.drawable.placeholder_excursions_detail, R.drawable.placeholder_excursions_detail)

        // Replaces the literal `$port` token, matched case-sensitively, with the port name; for
        // example, a template of "Excursions in $port" with port "Rome" becomes "Excursions in
        // Rome".
        val title = currentLanguage().itineraryRecommendedEcursionTitle.replace("\$port", item.data.recommendedExcursion.portName, false)
        titleRecommended.text = title
        recommendedForYou.text = currentLanguage().itineraryRecommendedExcursionForYouLabel

        // An empty string stands for "no price"; the visibility check below depends on this.
        var strPrice = ""
        var strChildPrice = ""
        // Any exception from the numeric conversion or the currency lookup is logged and skipped.
        // If the adult price fails, the child price is never tried, so both strings stay as they
        // were at that point.
        try {
            if (item.data.recommendedExcursion.price != null) {

                val price = item.data.recommendedExcursion.price!!.toDouble()
                // The shown text is the preformatted `priceString` followed by the symbol of the
                // repository's currency code. `Currency.symbol` resolves that symbol for the
                // default locale.
                strPrice = "${item.data.recommendedExcursion.priceString} ${Currency.getInstance(ExcursionRepository.getInstance().currency).symbol}"
            }
            if (item.data.recommendedExcursion.childrenPrice != null) {
                val childrenPrice = item.data.recommendedExcursion.childrenPrice!!.toDouble()
                strChildPrice = "${item.data.recommendedExcursion.childrenPriceString} ${Currency.getInstance(ExcursionRepository.getInstance().currency).symbol}"
            }
        } catch (ex: Exception) {
            Timber.d(ex)
        }
        // The label is hidden only when both prices are missing. If only the adult price exists,
        // for example "40 €", the text becomes "40 € <adult label>/ <3–13 label>", leaving the
        // child part empty.
        if (TextUtils.isEmpty(strPrice) && TextUtils.isEmpty(strChildPrice)){
            priceLabel.gone()
        }else {
            priceLabel.visibility = View.VISIBLE
            priceLabel.text = strPrice.plus(" ").plus(currentLanguage().shorexBookingAdult)
                    .plus("/").plus(strChildPrice).plus(" ")
                    .plus(currentLanguage().shorexBookingThreeToThirteen)
        }

        titleDEscription.fromHtml(item.data.recommendedExcursion.tour.aemData.name)
        titleOtherExcursions.text = currentLanguage().itineraryRecommendedExcursionListTitle

        // A recycled holder keeps its old scroll offset, so each new block starts the carousel at
        // its first item.
        cruisePageItemRecycler.scrollToPosition(0)

        // The listener is replaced on every bind, so it captures the current `item`. When other
        // excursions exist, the activity starts once for each entry whose `tourId` matches the
        // recommended one. If none match, no activity is started.
        containerMainRecommended.setOnClickListener {
            val context = itemView.context
            val intent = Intent(context, ExcursionDetailActivity::class.java)
            intent.putExtra("tourId", item.data.recommendedExcursion.tourId)
            if (!CollectionUtils.isEmpty(item.data.otherExcursions)) {
                item.data.otherExcursions.forEach {
                    if (it.tourId == item.data.recommendedExcursion.tourId) {
                        intent.putExtra("excursionItemModelView", it as Parcelable)
                        itemView.context.startActivity(intent)
                    }
                }
            } else {
                intent.putExtra("excursionItemModelView", item.data.recommendedExcursion as Parcelable)
                itemView.context.startActivity(intent)
            }
        }
        if (!CollectionUtils.isEmpty(item.data.otherExcursions)) {
            // Drops the recommended excursion from the carousel so it is not shown twice. If it
            // was the only entry, the section is hidden, and the adapter keeps whatever data it
            // held before.
            val list = item.data.otherExcursions.filter { it.tourId != item.data.recommendedExcursion.tourId }
            if (list.isNotEmpty()) {
                listAdapter.updateData(list)
                containerOtherExcursions.visibility = View.VISIBLE
            } else {
                containerOtherExcursions.visibility = View.GONE
            }
        } else {
            containerOtherExcursions.visibility = View.GONE
        }

    }

    /**
     * A minimal adapter over a private list of excursions, each shown with an image and a name.
     */
    private class ImageHorizontalAdapter : RecyclerView.Adapter<ImageHorizontalAdapter.ImageHorizontalImageViewHolder>() {

        private val dataList = ArrayList<ExcursionItemModelView>()

        fun updateData(data: List<ExcursionItemModelView>) {
            dataList.clear()
            dataList.addAll(data)
            // Rebinds every visible item, because the whole list is replaced without computing a
            // diff.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHorizontalImageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_horizontal_list_image_excursion_recommended, parent, false)
            return ImageHorizontalImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageHorizontalImageViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
        }

        override fun getItemCount() = dataList.size

        /**
         * Throws `IndexOutOfBoundsException` for positions outside the list; the RecyclerView only
         * asks for positions below `getItemCount`.
         */
        fun getItem(position: Int) = dataList[position]

        private class ImageHorizontalImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val excursionImage: ImageView = itemView.findViewById(R.id.excursionImg)
            private val excursionName: CostaTextView = itemView.findViewById(R.id.excursionName)

            fun bind(item: ExcursionItemModelView) {
                // The `!!` throws if `tour` is null, so every carousel entry must carry tour data.
                excursionName.text = item.tour!!.aemData.name
                // Carousel images go through the shared `ImageCache` singleton, without the
                // placeholder and fallback used for the main image.
                ImageCache.getInstance().loadImage(excursionImage, item.tour.aemData.imagedetail)
                // Each bind re-registers the click listener, so a recycled view opens the
                // excursion it currently shows.
                itemView.setOnClickListener {
                    val context = itemView.context
                    val intent = Intent(context, ExcursionDetailActivity::class.java)
                    intent.putExtra("tourId", item.tourId)
                    intent.putExtra("excursionItemModelView", item as Parcelable?)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }


}
