/*
 * Feeds a RecyclerView that shows deck plans as a header row followed by tappable image tiles,
 * reusing the useful-info header and item layouts. Callers pass rows in through updateDataSet.
 * getItemViewType maps each model's TYPE string to an int, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder lets the holder cast the model back to its concrete class
 * and fill its views. Taps on a tile go to the listener given at construction.
 */
package com.renmerex.mycosta.usefulInfo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.deckPlans.model.DeckPlansItemModelView
import com.renmerex.mycosta.usefulInfo.model.ADeckPlansModelView
import com.renmerex.mycosta.usefulInfo.model.DeckPlansHeaderModelView
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.RoundedCornerLayout

class DeckPlansAdapter(val listener: IDeckPlansAdapterListener) : RecyclerView.Adapter<DeckPlansAdapter.AItemViewHolder>() {

    /**
     * The adapter's own list; updateDataSet replaces its contents, so later adds or removes on the
     * caller's list do not reach the adapter.
     */
    private val dataSet: ArrayList<ADeckPlansModelView> = ArrayList()

    fun updateDataSet(dataSet: ArrayList<ADeckPlansModelView>) {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
        // Redraws every row, since no per-item difference is computed.
        this.notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only these two TYPE strings are accepted; any other value throws while RecyclerView lays
        // out the list, so every model must report one of them.
        return when (dataSet[position].TYPE) {
            "type_header" -> {
                TYPE_HEADER
            }
            "type_item" -> {
                TYPE_ITEM
            }

            else -> throw RuntimeException("DeckPlansAdapter modelView type not supported: ${dataSet[position].TYPE}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AItemViewHolder {
        val holder: AItemViewHolder?
        when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.useful_info_header, parent, false)
                holder = HeaderViewHolder(view)
            }
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.useful_info_item, parent, false)
                holder = ItemViewHolder(view, listener)
            }

            else -> throw RuntimeException("DeckPlansAdapter viewType not supported: $viewType")
        }

        return holder
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: AItemViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    abstract class AItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: ADeckPlansModelView)
    }

    class ItemViewHolder(itemView: View, val listener: IDeckPlansAdapterListener) : AItemViewHolder(itemView) {
        override fun bind(item: ADeckPlansModelView) {
            // This cast throws if the model is not a DeckPlansItemModelView, so a model's TYPE
            // must match its class for the view type to route it correctly.
            item as DeckPlansItemModelView

            // Clearing the bitmap first keeps a recycled row from briefly showing the previous
            // tile's image while the new one loads.
            itemView.findViewById<ImageView>(R.id.usefulInfoBackgroundImage).setImageBitmap(null)
            // images must not be null, because the !! operator throws on null. An empty list
            // passes an empty string; otherwise the first image is loaded, with the black overlay
            // as the placeholder.
            ImageCache.getInstance().loadImageWithPlaceholder(itemView.findViewById<ImageView>(R.id.usefulInfoBackgroundImage), if (item.images!!.isEmpty()) "" else item.images!![0], itemView.context.getDrawable(R.drawable.overlay_black))

            itemView.findViewById<CostaTextView>(R.id.usefulInfodescriptionLabel).text = item.name

            // The click listener is set again on every bind, so a recycled holder reports the
            // model it is showing now.
            itemView.findViewById<RoundedCornerLayout>(R.id.usefulInfoImageContainer).setOnClickListener {
                listener.onDeckPlansItemClick(item)
            }
        }
    }

    class HeaderViewHolder(itemView: View) : AItemViewHolder(itemView) {
        override fun bind(item: ADeckPlansModelView) {
            // This cast throws for any model that is not a DeckPlansHeaderModelView.
            item as DeckPlansHeaderModelView

            itemView.findViewById<CostaTextView>(R.id.usefulInfoHeaderLabel).text = item.title
        }
    }

    /**
     * Implemented by the screen hosting the list to react to tile taps.
     */
    interface IDeckPlansAdapterListener {
        fun onDeckPlansItemClick(item: DeckPlansItemModelView)
    }

    companion object {
        /**
         * Int view types returned by getItemViewType and matched in onCreateViewHolder; only their
         * being distinct matters.
         */
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2
    }
}
