/*
 * Shows a RecyclerView list that mixes header rows and clickable item rows. updateDataSet copies
 * the caller's models into the adapter's own list and redraws everything. getItemViewType turns
 * each model's TYPE string into an int, onCreateViewHolder inflates the layout for that int, and
 * onBindViewHolder passes the model to the holder, which casts it to its concrete class. Taps on
 * an item's image go to the listener given to the constructor, and any unknown TYPE or viewType
 * throws RuntimeException.
 */
package com.renmerex.mycosta.usefulInfo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.usefulInfo.model.AUsefulInfoModelView
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoHeaderModelView
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoItemModelView
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.RoundedCornerLayout

class UsefullInfoAdapter(val listener: IUsefullInfoAdapterListener) : RecyclerView.Adapter<UsefullInfoAdapter.AItemViewHolder>() {

    /**
     * The adapter owns this list; the caller's list is copied in, so later edits to it show only
     * after another updateDataSet.
     */
    private val dataSet: MutableList<AUsefulInfoModelView> = ArrayList()

    /**
     * Int view types used inside the adapter, kept apart from the models' TYPE strings.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2
    }

    /**
     * Clear, addAll, then a full refresh of every row; an empty list leaves the view with no rows.
     */
    fun updateDataSet(dataSet: ArrayList<AUsefulInfoModelView>) {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
        notifyDataSetChanged()
    }

    /**
     * Example: an item whose TYPE is "type_item" maps to TYPE_ITEM (2), so it gets an
     * ItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataSet[position].TYPE) {
            UsefulInfoHeaderModelView.TYPE -> TYPE_HEADER
            UsefulInfoItemModelView.TYPE -> TYPE_ITEM
            else -> throw RuntimeException("UsefulInfoAdapter modelView type not supported: ${dataSet[position].TYPE}")
        }
    }

    /**
     * Common base so onBindViewHolder can call bind without knowing which kind of row it holds.
     */
    abstract class AItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item : AUsefulInfoModelView)
    }

    /**
     * viewType comes from getItemViewType; inflating with attachToRoot false leaves attaching the
     * view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AItemViewHolder {
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.useful_info_header, parent, false))
            TYPE_ITEM -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.useful_info_item, parent, false), listener)
            else -> throw RuntimeException("UsefulInfoAdapter viewType not supported: $viewType")
        }
    }

    override fun getItemCount() = dataSet.size

    override fun onBindViewHolder(holder: AItemViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    class HeaderViewHolder(itemView: View) : AItemViewHolder(itemView) {

        /**
         * The cast holds because getItemViewType only sends header-TYPE models to this holder.
         */
        override fun bind(item : AUsefulInfoModelView) {
            val headerItem = item as UsefulInfoHeaderModelView

            val headerLabel = itemView.findViewById<CostaTextView>(R.id.usefulInfoHeaderLabel)
            headerLabel.text = headerItem.title
        }
    }

    class ItemViewHolder(itemView: View, val listener: IUsefullInfoAdapterListener) : AItemViewHolder(itemView) {

        override fun bind(item : AUsefulInfoModelView) {
            val usefulInfoItem = item as UsefulInfoItemModelView

            // Clears the recycled view's old bitmap so the previous row's image doesn't show while
            // the new one loads behind the overlay placeholder.
            itemView.findViewById<ImageView>(R.id.usefulInfoBackgroundImage).setImageBitmap(null)
            ImageCache.getInstance().loadImageWithPlaceholder(itemView.findViewById(R.id.usefulInfoBackgroundImage), usefulInfoItem.imageUrl, itemView.context.getDrawable(R.drawable.overlay_black))

            itemView.findViewById<CostaTextView>(R.id.usefulInfodescriptionLabel).text = usefulInfoItem.title

            val imageContainer = itemView.findViewById<RoundedCornerLayout>(R.id.usefulInfoImageContainer)
            // Set again on every bind, replacing the old listener, so a tap reports the model now
            // bound rather than an earlier one.
            imageContainer.setOnClickListener {
                listener.onUsefulInfoItemClick(usefulInfoItem)
            }
        }
    }

    /**
     * Implemented by the adapter's owner to receive taps on item rows.
     */
    interface IUsefullInfoAdapterListener {
        fun onUsefulInfoItemClick(item: UsefulInfoItemModelView)
    }
}
