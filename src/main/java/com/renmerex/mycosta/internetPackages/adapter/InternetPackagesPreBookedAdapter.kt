/*
 * Lists package categories as rows. Each row shows the category title and its first package's
 * title. A label and button text are picked by whether that package is pre-booked or
 * pre-purchased. Data comes in through updateDataSet, and onBindViewHolder passes each item to a
 * CategoryItemViewHolder. Tapping the button sends the item to the listener given to the adapter,
 * which the adapter hands to every holder it creates.
 */
package com.renmerex.mycosta.internetPackages.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryItemModelView
import com.renmerex.mycosta.widget.CostaTextView

class InternetPackagesPreBookedAdapter(
        val listener: IInternetPackagesAdapter
): RecyclerView.Adapter<InternetPackagesPreBookedAdapter.AItemViewHolder>() {

    private var dataSet: ArrayList<InternetPackageCategoryItemModelView> = arrayListOf()

    /**
     * A null list is treated as empty: the rows are cleared and the RecyclerView is still
     * notified, so it shows nothing.
     */
    fun updateDataSet(dataSet: ArrayList<InternetPackageCategoryItemModelView>?) {
        this.dataSet.clear()
        if (dataSet != null) {
            this.dataSet.addAll(dataSet)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_internet_packages_detail_prebooked, parent, false)
            // viewType is ignored, so every row uses the pre-booked layout and a
            // CategoryItemViewHolder.
            return CategoryItemViewHolder(view, listener)

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: AItemViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    /**
     * The base type lets onBindViewHolder call bind without knowing the concrete holder class.
     */
    abstract class AItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        abstract fun bind(item: InternetPackageCategoryItemModelView)
    }

    class CategoryItemViewHolder(itemView: View, val listener: IInternetPackagesAdapter) : AItemViewHolder(itemView){
        override fun bind(item: InternetPackageCategoryItemModelView) {
            with(itemView) {
                findViewById<CostaTextView>(R.id.internetPackageDetailTitle).text = item.title
                // packagesList must not be empty, because first() throws NoSuchElementException on
                // an empty list.
                findViewById<CostaTextView>(R.id.internetPackageDetailDescription).text = item.packagesList.first().packageTitle
                // Only the first package's flag decides the texts. For example, bffPrebooked true
                // gives the pre-booked label and the activate-button text.
                if(item.packagesList.first().bffPrebooked) {
                    findViewById<CostaTextView>(R.id.internetPackageDetailLabelTitle).setText( currentLanguage().getiPackagesBookingPreBooked())
                    findViewById<CostaTextView>(R.id.internetPackagesDetailNavigationButton).setText( currentLanguage().packagesPreBookedActivateButton)
                } else {
                    findViewById<CostaTextView>(R.id.internetPackageDetailLabelTitle).setText( currentLanguage().getiPackagesBookingPrePurchased())
                    findViewById<CostaTextView>(R.id.internetPackagesDetailNavigationButton).setText( currentLanguage().packagesPrePurchasedActivateButton)
                }

                // The listener is set again on every bind, so a recycled row reports the item it
                // now shows, not the one it showed before.
                findViewById<CostaTextView>(R.id.internetPackagesDetailNavigationButton).setOnClickListener {
                    listener.onPackageItemClick(item)
                }
            }
        }
    }

    interface IInternetPackagesAdapter {
        fun onPackageItemClick(item: InternetPackageCategoryItemModelView)
    }
}
