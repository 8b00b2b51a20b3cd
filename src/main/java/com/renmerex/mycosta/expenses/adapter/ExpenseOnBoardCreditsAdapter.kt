/*
 * Shows on-board credit entries, one row per ItemOnBoardCredits, each with a title chosen by
 * isHost, a name, a subtitle and an amount followed by its currency. Rows are inflated in
 * onCreateViewHolder and filled by the holder's onBindHolder from the item at that position, and
 * all rows share one view type.
 */
package com.renmerex.mycosta.expenses.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.expenses.ui.ItemOnBoardCredits
import kotlinx.android.synthetic.main.expense_onboard_credits_item.view.*

class ExpenseOnBoardCreditsAdapter(private val items: ArrayList<ItemOnBoardCredits>): RecyclerView.Adapter<ExpenseOnBoardCreditsAdapter.ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.expense_onboard_credits_item, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val item = items[position]
            // The title depends only on isHost, and its text is fixed rather than taken from the
            // item.
            if (item.isHost) {
                itemView.expenseOnBoardCreditsTitle.text = "Host TODO"
            } else {
                itemView.expenseOnBoardCreditsTitle.text = "Guest TODO"
            }

            itemView.expenseOnBoardCreditsName.text = item.name
            // The cabin text is cleared on every bind, so a recycled row never keeps a previous
            // value.
            itemView.expenseOnBoardCreditsCabin.text = ""
            itemView.expenseOnBoardCreditsSubtitle.text = item.subtitle

            // For example, an amount of 50 with currency "USD" shows as "50 USD".
            itemView.expenseOnBoardCreditsAmount.text = "${item.amount} ${item.currency}"
        }
    }

}
