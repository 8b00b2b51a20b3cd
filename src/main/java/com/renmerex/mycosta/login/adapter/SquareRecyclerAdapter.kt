/*
 * Lists square cards in a RecyclerView. Callers push a list with updateData, and each bound row
 * fills its image, title and description. A tap on a row is handed to the
 * ISquareRecyclerAdapterInterface given at construction.
 */
package com.renmerex.mycosta.login.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.login.model.SquareItemModelView
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Square cards with image, title and description; a tap on a card hands its item to the listener.
 */
class SquareRecyclerAdapter(private val listener: ISquareRecyclerAdapterInterface) :
    RecyclerView.Adapter<SquareRecyclerAdapter.SquareViewHolder>() {

    private val items = ArrayList<SquareItemModelView>()

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call. Every row is then redrawn.
     */
    fun updateData(data: List<SquareItemModelView>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SquareViewHolder {
        return SquareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_card, parent, false))
    }

    override fun onBindViewHolder(holder: SquareViewHolder, position: Int) {
        holder.onBindHolder(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * The holder is inner so it can reach the adapter's listener.
     */
    inner class SquareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(item: SquareItemModelView) {
            itemView.findViewById<ImageView>(R.id.squareItemImage).loadImage(item.assetImage)
            itemView.findViewById<CostaTextView>(R.id.squareItemTitle).text = item.title
            itemView.findViewById<CostaTextView>(R.id.squareItemDescription).text = item.description
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                listener.onSquareItemClick(item)
            }
        }
    }

    interface ISquareRecyclerAdapterInterface {
        fun onSquareItemClick(item: SquareItemModelView)
    }
}
