/*
 * Shows a page block as a two-column grid of images nested inside a row of the outer itinerary
 * list. The holder builds the nested RecyclerView's grid layout and its private adapter once, when
 * it is constructed. Each bind casts the block model to the image grid type and hands its URL list
 * to that adapter, which copies the URLs and refreshes every cell. The adapter keeps its own list,
 * so later changes to the model's list reach the grid only on the next bind.
 */
package com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemImageGridModel

@Deprecated("not used yet")
class ImageGridViewHolder(itemView: View) : ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView){

    private val cruisePageItemRecyclerGrid = itemView.findViewById<RecyclerView>(R.id.cruisePageItemRecyclerGrid)
    private var gridAdapter: ImageGridAdapter

    init {
        // With a span count of 2, cells fill each row left to right, two at a time: five URLs give
        // three rows, and the last row holds one cell.
        cruisePageItemRecyclerGrid.layoutManager = GridLayoutManager(itemView.getContext(), 2)
        gridAdapter = ImageGridAdapter()
        cruisePageItemRecyclerGrid.adapter = gridAdapter
    }

    override fun bind(item: AItineraryPageListItemModel) {
        // The cast throws ClassCastException if the outer adapter ever hands this holder a
        // different model, so its view type must map only to image grid models.
        gridAdapter.updateData( (item as ItineraryPageItemImageGridModel).imageUrlList )
    }

    private class ImageGridAdapter: RecyclerView.Adapter<ImageGridAdapter.ImageGridImageViewHolder>(){

        private val dataList: ArrayList<String> = ArrayList()

        /**
         * The adapter clears and refills its own list instead of keeping the caller's reference;
         * an empty list leaves the grid with no cells.
         */
        fun updateData(dataList: List<String>){
            this.dataList.clear()
            this.dataList.addAll(dataList)
            // A full refresh is used because the whole list can change between binds and no diff
            // is computed.
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageGridImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_itinerary_grid_image, parent, false)
            return ImageGridImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageGridImageViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Indexes outside 0 until size throw, but RecyclerView only asks for positions below
         * getItemCount.
         */
        fun getItem(position: Int): String{
            return dataList[position]
        }

        private class ImageGridImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val cruiseGridListItemImageView = itemView.findViewById<ImageView>(R.id.cruiseGridListItemImageView)

            fun bind(item: String) {
                cruiseGridListItemImageView.setImageResource(R.drawable.sample_image)
            }

        }

    }


}
