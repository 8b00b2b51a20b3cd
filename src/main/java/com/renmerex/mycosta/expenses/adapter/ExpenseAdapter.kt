/*
 * Displays expense receipts in a RecyclerView, one row per receipt, showing the date, the category
 * name, the amount with its currency and the owner's name. onCreateViewHolder inflates the
 * expense_item layout, and onBindViewHolder passes the position to the holder, which reads that
 * receipt from the list given to the constructor. Tapping a row logs an analytics event and opens
 * the detail screen for that receipt.
 */
package com.renmerex.mycosta.expenses.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.expenses.ui.MyExpensesDetailActivity
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.expenses.Receipt
import com.renmerex.mycosta.repository.ExpensesRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView

class ExpenseAdapter(private val receipts: List<Receipt>, private val onClickListener: OnClickListener) : RecyclerView.Adapter<ExpenseAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseAdapter.ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.expense_item, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return receipts.size
    }

    /**
     * All rows share a single view type, so every holder uses the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * This callback contract has one method that takes a Receipt; an instance is passed to the
     * constructor.
     */
    interface OnClickListener {
        fun onAdapterReceiptClick(receipt: Receipt)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            // The position must be within the receipts list, whose size getItemCount reports.
            val receipt = receipts[position]

            (itemView.findViewById<View>(R.id.expenseDate) as CostaTextView).text = (CostaDateUtils.formatDateForMyExpenceReceipt(receipt.localTimestamp))
            (itemView.findViewById<View>(R.id.expenseDescription) as CostaTextView).text = (ExpensesRepository.getInstance().getCategoryNameForId(receipt.categoryId))
            (itemView.findViewById<View>(R.id.expensePrice) as CostaTextView).text = (itemView.context.getString(R.string.money_value_label, receipt.amount, receipt.currencyDescription))
            (itemView.findViewById<View>(R.id.payerName) as CostaTextView).text = (receipt.ownerName)

            // The listener is replaced on every bind, so a recycled row opens the receipt it
            // currently shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val event = AnalyticsEvent.trackMyExpensesDetail()
                    itemView.context.track(event)
                    // The cast requires the row's context to be an Activity; any other context
                    // throws a ClassCastException.
                    MyExpensesDetailActivity.startActivity(itemView.context as Activity, receipt)
                }
            })
        }
    }
}
