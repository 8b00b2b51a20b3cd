/*
 * Lists GroupedReceipt entries, one row each, showing a localized settlement description that
 * carries the receipt's formatted date, and a price label built from its amount and currency
 * description. Every row uses the same inflated layout, and the inner holder reads mData by
 * position when bound.
 */
package com.renmerex.mycosta.expenses.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.network.expenses.GroupedReceipt
import com.renmerex.mycosta.utils.CostaDateUtils
import kotlinx.android.synthetic.main.expente_total_detail_item.view.*

class ExpenseTotalGroupAdapter(private  val mData: List<GroupedReceipt>) : RecyclerView.Adapter<ExpenseTotalGroupAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseTotalGroupAdapter.ItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.expente_total_detail_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExpenseTotalGroupAdapter.ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    // Always 0, so all rows share one holder type and layout.
    override fun getItemViewType(position: Int) = 0

    override fun getItemCount() = mData.size

    // Declared inner so it can read the adapter's mData by position.
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val groupedReceipt = mData[position]

            // The backslash keeps $date a literal placeholder rather than a Kotlin string
            // template, so it can be replaced with the formatted timestamp.
            itemView.description.text = itemView.context.currentLanguage().myexpensesTotalDetailSettlementName
                    .replace("\$date",CostaDateUtils.formatDateFormyExpenceTotalDetail(groupedReceipt.timestamp))

            itemView.price.text = itemView.context.getString(R.string.money_value_label,
                    groupedReceipt.amount, groupedReceipt.currencyDescription)
        }
    }
}
