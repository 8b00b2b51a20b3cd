/*
 * Shows a list of help entries, each a title and description, in a RecyclerView. Callers hand over
 * a whole list through updateDataSet, which refreshes every row at once. Each row is inflated from
 * the help item layout. Its holder's bind copies the item's two strings into the row's text views.
 */
package com.renmerex.mycosta.internetPackages.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.internetPackages.model.InternetPackagesGenericTextInfoItemModelView
import com.renmerex.mycosta.widget.CostaTextView

class InternetPackagesGenericInfoAdapter : RecyclerView.Adapter<InternetPackagesGenericInfoAdapter.ItemViewHolder>() {

    private var dataSet: ArrayList<InternetPackagesGenericTextInfoItemModelView> = arrayListOf()

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call. It then calls notifyDataSetChanged, so every visible row
     * rebinds without item animations.
     */
    fun updateDataSet(dataSet: ArrayList<InternetPackagesGenericTextInfoItemModelView>) {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_internet_packages_help_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The position always falls within 0 until dataSet.size, because getItemCount reports that
        // size.
        holder.bind(dataSet[position])
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(item: InternetPackagesGenericTextInfoItemModelView){
            itemView.findViewById<CostaTextView>(R.id.internetPackagesHelpItemTitle).text = item.title
            itemView.findViewById<CostaTextView>(R.id.internetPackagesHelpItemDescription).text = item.description
        }
    }
}
