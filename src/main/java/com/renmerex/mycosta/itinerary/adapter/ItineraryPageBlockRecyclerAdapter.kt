/*
 * Shows an itinerary page as a vertical list of typed content blocks, each drawn by its own view
 * holder. The caller hands a full list of block models to updateData, which replaces the adapter's
 * contents and redraws everything. The RecyclerView then asks getItemViewType for each position,
 * and that method turns the model's type string into an integer code. onCreateViewHolder inflates
 * the matching layout for that code, and onBindViewHolder hands the model to the holder's bind
 * method. The optional listener is passed only to card-button holders.
 */
package com.renmerex.mycosta.itinerary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder.CardButtonViewHolder
import com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder.DescriptionViewHolder
import com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder.ExcursionBookedViewHolder
import com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder.ExcursionRecommendedViewHolder
import com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder.ImageGridViewHolder
import com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder.ImageHorizontalListViewHolder
import com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder.SeparatorViewHolder
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel

/**
 * The listener may be null; it is passed as is to every card-button holder, so those holders
 * receive whatever value was given here.
 */
class ItineraryPageBlockRecyclerAdapter(val listener: IItineraryPageBlockRecyclerAdapterListener?) : RecyclerView.Adapter<ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder>() {

    /**
     * Adds no methods of its own, so an implementer only has to handle the card-button callbacks
     * inherited from the holder's listener interface.
     */
    interface IItineraryPageBlockRecyclerAdapterListener : CardButtonViewHolder.ICardButtonViewHolderListener

    /**
     * The adapter keeps its own list, so changing the caller's list afterwards does not change
     * what is shown until updateData is called again.
     */
    private val dataList: MutableList<AItineraryPageListItemModel> = mutableListOf()

    /**
     * Clears and refills the list, then triggers a full rebind rather than per-item change events,
     * so every visible row is rebound on each update.
     */
    fun updateData(dataList: List<AItineraryPageListItemModel>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * For example, a model whose type is "cp_image_grid" maps to 2. Any type string not listed
     * here throws at layout time, so each new block type needs a case here, a constant and a
     * branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when  (getItem(position).type) {
            "cp_separator" -> TYPE_SEPARATOR
            "cp_description" -> TYPE_DESCRIPTION
            "cp_button_card" -> TYPE_CARD_BUTTON
            "cp_image_grid" -> TYPE_IMAGE_GRID
            "cp_image_h_list" -> TYPE_IMAGE_HORIZONTAL_LIST
            "cp_excursions_recommended" -> TYPE_EXCURSION_RECOMMENDED
            "cp_excursions_booked" -> TYPE_EXCURSION_BOOKED
            "cp_empty" -> TYPE_EMPTY
            else -> throw RuntimeException("item type not managed: ${getItem(position)}")
        }
    }

    /**
     * Each layout is inflated with attachToRoot set to false, because the RecyclerView attaches
     * the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AItineraryPageRecyclerViewHolder {
        return when (viewType) {
            TYPE_SEPARATOR -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_item_separator, parent, false)
                SeparatorViewHolder(view)
            }

            TYPE_DESCRIPTION -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_item_description, parent, false)
                DescriptionViewHolder(view)
            }

            TYPE_CARD_BUTTON -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_item_card_button, parent, false)
                CardButtonViewHolder(view, listener)
            }

            TYPE_IMAGE_GRID -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_item_image_grid, parent, false)
                ImageGridViewHolder(view)
            }

            TYPE_IMAGE_HORIZONTAL_LIST -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_item_image_horizontal_list, parent, false)
                ImageHorizontalListViewHolder(view)
            }

            TYPE_EXCURSION_RECOMMENDED -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_excursions_recommended, parent, false)
                ExcursionRecommendedViewHolder(view)
            }

            TYPE_EXCURSION_BOOKED -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_excursions_booked, parent, false)
                ExcursionBookedViewHolder(view)
            }

            TYPE_EMPTY -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_empty, parent, false)
                EmptyViewHolder(view)
            }

            else -> throw RuntimeException("viewType not managed: $viewType")
        }
    }

    override fun onBindViewHolder(holder: AItineraryPageRecyclerViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Throws for a position outside 0 until getItemCount().
     */
    fun getItem(position: Int): AItineraryPageListItemModel {
        return dataList[position]
    }

    /**
     * Every holder must be able to take any list item model, so each subclass checks or casts to
     * the concrete model it expects.
     */
    abstract class AItineraryPageRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: AItineraryPageListItemModel)
    }

    companion object {
        /**
         * These codes only need to be distinct. The separator uses -1 and the other types use 0 to
         * 6.
         */
        private const val TYPE_SEPARATOR = -1
        private const val TYPE_DESCRIPTION = 0
        private const val TYPE_CARD_BUTTON = 1
        private const val TYPE_IMAGE_GRID = 2
        private const val TYPE_IMAGE_HORIZONTAL_LIST = 3
        private const val TYPE_EXCURSION_RECOMMENDED = 4
        private const val TYPE_EXCURSION_BOOKED = 5
        private const val TYPE_EMPTY = 6
    }

}
