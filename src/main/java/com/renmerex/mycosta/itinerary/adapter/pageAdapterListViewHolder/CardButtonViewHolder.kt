/*
 * Binds a card-style row of the itinerary page: a cover image, a coloured title and subtitle, and
 * an arrow icon tinted to match the subtitle. The adapter calls bind with an item that must be an
 * ItineraryPageItemCardButtonModel. Tapping the image hands that model to the optional listener.
 */
package com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder

import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemCardButtonModel
import com.renmerex.mycosta.widget.CostaTextView

class CardButtonViewHolder(itemView: View,
                           val listener: ICardButtonViewHolderListener?) : ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView) {

    override fun bind(item: AItineraryPageListItemModel) {
        // This is an unchecked cast, so the adapter must send only card-button items to this
        // holder or it throws ClassCastException.
        val itemDescriptionModel = item as ItineraryPageItemCardButtonModel
        // A remote URL wins over a bundled resource. An imageResId of 0 counts as no resource, and
        // with neither set the image view keeps whatever it showed before.
        if (itemDescriptionModel.urlImage != null) {
            itemView.findViewById<ImageView>(R.id.cruisePageItemCardButtonImageView).loadImage(itemDescriptionModel.urlImage)
        } else if (itemDescriptionModel.imageResId != 0) {
            itemView.findViewById<ImageView>(R.id.cruisePageItemCardButtonImageView).setImageResource(itemDescriptionModel.imageResId)
        }
        itemView.findViewById<CostaTextView>(R.id.cruisePageItemCardButtonCoverTitleView). text = itemDescriptionModel.coverTitle
        itemView.findViewById<CostaTextView>(R.id.cruisePageItemCardButtonCoverTitleView).setTextColor(itemDescriptionModel.coverTitleColor)
        itemView.findViewById<CostaTextView>(R.id.cruisePageItemCardButtonCoverSubtitleView). text = itemDescriptionModel.coverSubitle
        itemView.findViewById<CostaTextView>(R.id.cruisePageItemCardButtonCoverSubtitleView).setTextColor(itemDescriptionModel.coverSubtitleColor)

        // Arrow icon tinted with the subtitle colour
        val rightDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.right_white)
        // SRC_ATOP paints the colour only over the drawable's opaque pixels, so the arrow keeps
        // its shape. The !! throws if the resource cannot be loaded.
        rightDrawable!!.setColorFilter(itemDescriptionModel.coverSubtitleColor, PorterDuff.Mode.SRC_ATOP)
        itemView.findViewById<ImageView>(R.id.cruisePageItemCardButtonCoverSubtitleIconView).setImageDrawable(rightDrawable)

        // Only the image is clickable, and with a null listener a tap does nothing.
        itemView.findViewById<ImageView>(R.id.cruisePageItemCardButtonImageView).setOnClickListener {
            listener?.onCardButtonClick(itemDescriptionModel)
        }
    }

    interface ICardButtonViewHolderListener{
        fun onCardButtonClick(item: ItineraryPageItemCardButtonModel)
    }
}
