/*
 * Each page's type field is a layout resource id that doubles as the view type: getItemViewType
 * returns it and onCreateViewHolder inflates it directly. Only the TYPE_LAST value selects the
 * closing-card holder; every other layout gets the standard holder. onBindViewHolder calls the
 * holder's bind, which looks up its views on every bind and fills them from the
 * CruiseItemModelView. The standard card's click handler casts the view's context to
 * ProfileActivity to hand over the chosen cruise.
 */
package com.renmerex.mycosta.profile.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.profile.model.CruiseItemModelView
import com.renmerex.mycosta.profile.ui.ProfileActivity
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Pages of the profile's cruise carousel: one card per booked cruise (ship, dates, booking and
 * cabin; an enabled card opens that cruise) and a closing card inviting to book another cruise.
 * The view type is the card's layout.
 */
class CruisePageAdapter(private val pages: List<CruiseItemModelView>) : RecyclerView.Adapter<CruisePageAdapter.CruisePageViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return pages[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CruisePageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // TYPE_LAST must equal the closing card's layout id, since the same value was just
        // inflated as a layout; any other id gets the standard holder and its ship-card view
        // lookups.
        return if (viewType == CruiseItemModelView.TYPE_LAST) LastPageViewHolder(itemView) else StandardPageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CruisePageViewHolder, position: Int) {
        holder.bind(pages[position])
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    abstract inner class CruisePageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: CruiseItemModelView)
    }

    private inner class StandardPageViewHolder(itemView: View) : CruisePageViewHolder(itemView) {
        override fun bind(item: CruiseItemModelView) {
            itemView.findViewById<ImageView>(R.id.shipImage).loadImage(item.imgResource)
            itemView.findViewById<CostaTextView>(R.id.shipName).text = item.name
            // Each date is formatted from its millisecond time by formatDateForCruisePager, and
            // the two are joined with " - " into a single range text.
            itemView.findViewById<CostaTextView>(R.id.cruiseDates).text =
                    CostaDateUtils.formatDateForCruisePager(item.dateFrom.time) + " - " + CostaDateUtils.formatDateForCruisePager(item.dateTo.time)
            itemView.findViewById<CostaTextView>(R.id.bookingNumber).text = item.bookingNumber.toString()
            // A null cabin shows as empty text rather than the word "null".
            itemView.findViewById<CostaTextView>(R.id.cabinNumber).text = item.cabinNumber ?: ""
            // Enabled state and listener are set together on every bind. The else branch clears a
            // listener that a recycled holder may still carry from an enabled card, so a disabled
            // card does not open a cruise.
            itemView.isEnabled = item.isEnabled
            if (item.isEnabled) {
                // The view's context is cast to ProfileActivity, which receives the chosen cruise
                // through loadCruise.
                itemView.setOnClickListener { (itemView.context as ProfileActivity).loadCruise(item) }
            } else {
                itemView.setOnClickListener(null)
            }
        }
    }

    private inner class LastPageViewHolder(itemView: View) : CruisePageViewHolder(itemView) {
        override fun bind(item: CruiseItemModelView) {
            // The closing card ignores item and fills only its text and its button label, both
            // from the current language strings.
            itemView.findViewById<CostaTextView>(R.id.missACruiseText).text = itemView.currentLanguage().missACruiseText
            itemView.findViewById<CostaTextView>(R.id.missACruiseButton).text = itemView.currentLanguage().missACruiseButton
        }
    }
}
