/*
 * Lists the info links of one useful-info entry and opens each link in a hybrid web view when it
 * is tapped. The activity passed in is kept for the adapter's life and handed to every bind. There
 * it is the context for starting HybridActivity and the receiver of the tracking call.
 * updateDataSet swaps in a new list and redraws all rows.
 */
package com.renmerex.mycosta.usefulInfo.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.hybridview.HybridActivity
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoItemInfoListItemModelView
import com.renmerex.mycosta.usefulInfo.ui.UsefulInfoListActivity
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.web.CustomWebViewClient
import com.renmerex.mycosta.widget.CostaTextView

class UsefulInfoListAdapter(private var currentActivity: UsefulInfoListActivity) : RecyclerView.Adapter<UsefulInfoListAdapter.ItemViewHolder>() {

    /**
     * Replaced as a whole by updateDataSet; the caller's list is copied into it.
     */
    private val dataSet: ArrayList<UsefulInfoItemInfoListItemModelView> = ArrayList()

    fun updateDataSet(dataSet: ArrayList<UsefulInfoItemInfoListItemModelView>) {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
        this.notifyDataSetChanged()
    }

    /**
     * There is a single row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.useful_info_menu_list_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(dataSet[position], currentActivity)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: UsefulInfoItemInfoListItemModelView, currentActivity: UsefulInfoListActivity) {

            itemView.findViewById<CostaTextView>(R.id.usefulInfoListLabel).text = item.title

            // On a tap, records the detail-view analytics event with the item id, then opens the
            // item's link with its title as the screen title and a new CustomWebViewClient.
            itemView.findViewById<ConstraintLayout>(R.id.usefulInfoListContainer).setOnClickListener {
                currentActivity.track(AnalyticsEventNew.trackUsefulInfoWebViewDetail(item.id))
                HybridActivity.startWithUrl(currentActivity, item.link, item.title, CustomWebViewClient())
                // Sends the Adobe state after the activity start is requested. The run of nulls
                // fills the positional arguments between the event name and the item id, which is
                // passed last.
                AdobeUtils.getInstance().trackState("usefulInfo", "usefulInfoLink","event1" ,null ,null ,null ,null ,null ,null ,null ,null ,null ,null ,null ,null ,null ,item.id)

            }
        }
    }
}
