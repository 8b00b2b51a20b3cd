/*
 * Shows a list of expense line items, one row per Expense, with quantity and description, net
 * amount, service surcharge and discount, each amount paired with the currency description given
 * to the adapter. RecyclerView calls onCreateViewHolder to inflate a row and then
 * onBindViewHolder, which hands the position to the holder's onBindHolder to read the matching
 * expense. The surplus fields in the row layout are hidden on every bind.
 */
package com.renmerex.mycosta.expenses.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.network.expenses.Expense
import kotlinx.android.synthetic.main.expense_detail_item.view.*

class ExpenseDetailAdapter(private val expenses: List<Expense>, private var currencyDescription: String ): RecyclerView.Adapter<ExpenseDetailAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseDetailAdapter.ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.expense_detail_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return expenses.size
    }

    // Every position reports type 0, so all rows share one layout and any recycled holder can be
    // rebound to any expense.
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun onBindHolder(position: Int) {
            val expense = expenses.get(position)
            // For example, a quantity of 2 with the description "Coffee" shows as "X 2 Coffee".
            itemView.quantity.text = "X ${expense.quantity} ${expense.itemDescription}"
            // The amount and the currency description are passed, in that order, as format
            // arguments to the money_value_label string resource, the same way as for the other
            // amounts below.
            itemView.totalPrice.text = "${itemView.context.getString(R.string.money_value_label, expense.netAmount, currencyDescription)}"
            // The surplus label and value are hidden on every bind, so they never appear in this
            // list.
            itemView.priceSurplusLabel.gone()
            itemView.priceSurplus.gone()
            // Labels come from currentLanguage() rather than string resources, while the amounts
            // use resource formatting.
            itemView.servicePriceLabel.text = itemView.context.currentLanguage().myexpensesDetailService
            itemView.servicePrice.text = itemView.context.getString(R.string.money_value_label, expense.serviceSurchargeAmount, currencyDescription)
            itemView.saleLabel.text = itemView.context.currentLanguage().myexpensesDetailDiscount
            itemView.sale.text = itemView.context.getString(R.string.money_value_label, expense.discountAmount, currencyDescription)
        }
    }
}
