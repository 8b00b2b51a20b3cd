/*
 * Lists cash, deposit and daily settlement entries for the expenses detail screen, one row per
 * Item. Each item's who value is used directly as the view type. It chooses the layout in
 * onCreateViewHolder and the view IDs that onBindHolder fills, so both steps must use the same
 * codes.
 */
package com.renmerex.mycosta.expenses.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.expenses.ui.Item
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Adapter for Expenses details 
 *
 */
class ExpenseDepositCreditAdapter(private val items: List<Item>) :
    RecyclerView.Adapter<ExpenseDepositCreditAdapter.ItemViewHolder>() {

  /**
   * Only 0, 1 and 2 are accepted. An Item whose who holds any other value makes onCreateViewHolder
   * throw.
   */
  companion object {
    var TYPE_CASH = 0
    var TYPE_DEPOSIT = 1
    var TYPE_DAILY = 2
  }

  override fun getItemViewType(position: Int): Int {
    return items[position].who
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ItemViewHolder {
    var vh: ItemViewHolder
    var v: View

    // TYPE_CASH rows inflate the credit item layout.
    if (viewType == TYPE_CASH) {
      v = LayoutInflater.from(parent.context)
          .inflate(R.layout.expense_credit_item, parent, false)
      vh = ItemViewHolder(v)
    } else if (viewType == TYPE_DEPOSIT) {
      v = LayoutInflater.from(parent.context)
          .inflate(R.layout.expense_deposit_item, parent, false)
      vh = ItemViewHolder(v)
    } else if (viewType == TYPE_DAILY) {
      v = LayoutInflater.from(parent.context)
          .inflate(R.layout.expense_daily_settlements_item, parent, false)
      vh = ItemViewHolder(v)
    } else {
      throw RuntimeException("viewType not allowed")
    }
    return vh
  }

  override fun onBindViewHolder(
    holder: ItemViewHolder,
    position: Int
  ) {

    holder.onBindHolder(position)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each layout names its views differently (no suffix, D, DS), so the branch must match the
     * layout inflated for the same who. Any who other than 0 or 1 reaching here is 2, because
     * onCreateViewHolder has already rejected other values.
     */
    fun onBindHolder(position: Int) {
      val item = items[position]

      if (item.who == TYPE_CASH) {
        itemView.findViewById<CostaTextView>(R.id.expenseTitle).text =
            item.title

        // The text is the amount, a space, then the currency. For example, an amount of 12.5 with
        // currency EUR shows "12.5 EUR".
        itemView.findViewById<CostaTextView>(R.id.expenseDesc).text =
            "${item.amount} ${item.currency}"
      } else if (item.who == TYPE_DEPOSIT) {
        itemView.findViewById<CostaTextView>(R.id.expenseTitleD).text =
            item.title

        itemView.findViewById<CostaTextView>(R.id.expenseDescD).text =
            "${item.amount} ${item.currency}"
      } else {
         /*Daily settlements*/
        itemView.findViewById<CostaTextView>(R.id.expenseTitleDS).text =
            item.title

        itemView.findViewById<CostaTextView>(R.id.expenseDescDS).text =
            "${item.amount} ${item.currency}"
      }
    }
  }
}
