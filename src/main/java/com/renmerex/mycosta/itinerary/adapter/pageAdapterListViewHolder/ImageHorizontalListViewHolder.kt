/*
 * Shows a page block as one horizontally scrolling row of images nested inside the vertical
 * itinerary list. As in the grid holder, construction creates the nested list's layout manager and
 * adapter once. Each bind resets the scroll to the start, then casts the model and copies its URL
 * list into the adapter. A touch listener on the nested list asks its parent not to intercept move
 * events, so sideways swipes scroll this row rather than the outer list. Each image cell also
 * responds to taps with a toast.
 */
package com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.renmerex.mycosta.R
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemImageListModel

import java.util.Random

@Deprecated("not used yet")
class ImageHorizontalListViewHolder(itemView: View) : ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView){

    private val cruisePageItemRecycler = itemView.findViewById<RecyclerView>(R.id.cruisePageItemRecyclerList)
    private var listAdapter: ImageHorizontalAdapter

    init {
        // With reverseLayout false, item 0 sits at the start edge, which is where the scroll reset
        // in bind returns to.
        cruisePageItemRecycler.layoutManager = LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false)
        listAdapter = ImageHorizontalAdapter()
        cruisePageItemRecycler.adapter = listAdapter

        // keep the parent from stealing horizontal drags from this list
        cruisePageItemRecycler.addOnItemTouchListener(object: RecyclerView.SimpleOnItemTouchListener() {
            // Returning false means the listener never consumes an event, so the nested list's own
            // scrolling still handles it. The listener only sets the disallow flag, which holds
            // for the rest of that gesture; any move, including a mostly vertical one, sets it.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_MOVE){
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }
        })
    }

    override fun bind(item: AItineraryPageListItemModel) {
        // Holders are recycled, so without this reset a row bound to a new block would keep the
        // previous block's scroll offset.
        cruisePageItemRecycler.scrollToPosition(0)
        // The cast throws if this holder's view type is ever paired with a model other than the
        // image list model.
        listAdapter.updateData( (item as ItineraryPageItemImageListModel).imageUrlList )
    }

    class ImageHorizontalAdapter: RecyclerView.Adapter<ImageHorizontalAdapter.ImageHorizontalImageViewHolder>(){

        private val dataList: ArrayList<String> = ArrayList()

        /**
         * The URLs are copied into the adapter's own list, and the whole set is redrawn, since no
         * diff is computed.
         */
        fun updateData(dataList: List<String>){
            this.dataList.clear()
            this.dataList.addAll(dataList)
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHorizontalImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_itinerary_horizontal_list_image, parent, false)
            return ImageHorizontalImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageHorizontalImageViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        fun getItem(position: Int): String{
            return dataList[position]
        }


        class ImageHorizontalImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val cruiseHorizontalListItemImageView = itemView.findViewById<ImageView>(R.id.cruiseHorizontalListItemImageView)

            init {
                // The click listener is set once per holder in init, not in bind, so a recycled
                // holder does not register it again on every rebind.
                itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        Toast.makeText(
                            itemView.context,
                            "prova " + Random().nextInt(),
                            Toast.LENGTH_LONG).show();
                    }
                })

            }

            fun bind(item: String) {
                cruiseHorizontalListItemImageView.setImageResource(R.drawable.sample_image)
            }

        }

    }


}
