/*
 * Shows a mixed list of expense rows from dataObject.data in a RecyclerView, picking each row's
 * layout from the element's runtime type and filling it in ItemViewHolder.onBindHolder.
 * getItemViewType, onCreateViewHolder and onBindHolder all read the same list by position, so they
 * must agree on how types map to layouts. Receipt rows open a detail screen. Section rows open
 * screens built from the lists in expenseData rather than from the bound element. Date and header
 * rows only show text.
 */
package com.renmerex.mycosta.expenses.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.expenses.ui.MyExpenseCashDepositCreditCardActivity
import com.renmerex.mycosta.expenses.ui.MyExpenseOnBoardCreditsActivity
import com.renmerex.mycosta.expenses.ui.MyExpensesDetailActivity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.expenses.CashDeposit
import com.renmerex.mycosta.network.expenses.CreditCard
import com.renmerex.mycosta.network.expenses.DailySettlements
import com.renmerex.mycosta.network.expenses.DataForAdapter
import com.renmerex.mycosta.network.expenses.ExpenseData
import com.renmerex.mycosta.network.expenses.ExpenseDate
import com.renmerex.mycosta.network.expenses.OnBoardCredits
import com.renmerex.mycosta.network.expenses.Receipt
import com.renmerex.mycosta.repository.ExpensesRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Adapter for My Expenses with sections for receipts and other data from full view
 *
 */
class ExpenseAdapterv2(
  private val dataObject: DataForAdapter,
  val expenseData: ExpenseData
) : RecyclerView.Adapter<ExpenseAdapterv2.ItemViewHolder>() {

  interface OnClickListener {

    fun onAdapterReceiptClick(receipt: Receipt)
  }

  /**
   * These view type codes are returned by getItemViewType and matched in onCreateViewHolder. The
   * three section classes share TYPE_SECTION and therefore one layout.
   */
  companion object {
    var TYPE_HEADER = 0
    var TYPE_SECTION = 1

    var TYPE_DATE = 2

    var TYPE_ITEM = 3
  }

  /**
   * Each check tests a class in turn, and any element that matches none of the five checked
   * classes falls through to TYPE_HEADER.
   */
  override fun getItemViewType(position: Int): Int {

    return if (dataObject.data[position] is Receipt) {
      TYPE_ITEM
    } else if (dataObject.data[position] is CashDeposit) {
      TYPE_SECTION
    } else if (dataObject.data[position] is CreditCard) {
      TYPE_SECTION
    } else if (dataObject.data[position] is OnBoardCredits) {
      TYPE_SECTION
    } else if (dataObject.data[position] is ExpenseDate) {
      TYPE_DATE
    } else {
      TYPE_HEADER
    }
  }

  /**
   * Each type code gets its own layout. getItemViewType only returns codes 0 to 3, so the throw is
   * reached only if that mapping and this one stop agreeing.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ItemViewHolder {
    var vh: ItemViewHolder
    var v: View

    if (viewType == TYPE_HEADER) {
      v = LayoutInflater.from(parent.context)
        .inflate(R.layout.expense_header, parent, false)
      vh = ItemViewHolder(v)
    } else if (viewType == TYPE_ITEM) {
      v = LayoutInflater.from(parent.context)
        .inflate(R.layout.expense_item, parent, false)
      vh = ItemViewHolder(v)
    } else if (viewType == TYPE_SECTION) {
      v = LayoutInflater.from(parent.context)
        .inflate(R.layout.expense_section, parent, false)
      vh = ItemViewHolder(v)
    } else if (viewType == TYPE_DATE) {
      v = LayoutInflater.from(parent.context)
        .inflate(R.layout.expense_date, parent, false)
      vh = ItemViewHolder(v)
    } else {
      throw RuntimeException("viewType not allowed")
    }
    return vh
  }

  /**
   * Binding is handed to the holder, which looks up the element at this position again.
   */
  override fun onBindViewHolder(
    holder: ItemViewHolder,
    position: Int
  ) {
    holder.onBindHolder(position)
  }

  override fun getItemCount(): Int {
    return dataObject.data.size
  }

  /**
   * The class is inner so the holder can read the adapter's dataObject and expenseData directly.
   */
  inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SetTextI18n")
    fun onBindHolder(position: Int) {
      // The element's class is tested again instead of relying on the view type, because
      // TYPE_SECTION covers three classes that need different labels and click targets.
      val data: Any = dataObject.data[position]

      if (data is Receipt) {
        // The top line is the receipt's hour, then a space, then the category name looked up by
        // categoryId from the ExpensesRepository singleton.
        itemView.findViewById<CostaTextView>(R.id.expenseDate).text =
            CostaDateUtils.formatDateForMyExpenceReceiptV2OnlyHour(
                data.localTimestamp
            ) + " " +
                ExpensesRepository.getInstance()
                    .getCategoryNameForId(
                        data.categoryId
                    )

        // Only the first expense's description is shown. An empty expenses list shows no
        // description.
        itemView.findViewById<CostaTextView>(R.id.expenseDescription).text =
            data.expenses.firstOrNull()?.itemDescription ?: ""
        // The amount and the currency description fill the money_value_label resource in that
        // order.
        itemView.findViewById<CostaTextView>(R.id.expensePrice).text =
            itemView.context.getString(
                R.string.money_value_label, data.amount,
                data.currencyDescription
            )
        itemView.findViewById<CostaTextView>(R.id.payerName).text = data.ownerName

        // A new listener is set on every bind and replaces the one left from the row this holder
        // showed before, so a recycled view opens the receipt it now shows. The context must be an
        // Activity or the cast throws at click time.
        itemView.setOnClickListener {
          itemView.context.track(
              AnalyticsEvent.trackMyExpensesDetail()
          )
          MyExpensesDetailActivity.startActivity(
              itemView.context as Activity,
              data
          )
        }
      } else if (data is CreditCard || data is CashDeposit) {
        /*This will handle both credit cards and deposit*/
        itemView.findViewById<CostaTextView>(R.id.sectionLabel).text =
            currentLanguage().myexpensesCreditCards + " / " +
                currentLanguage().myexpensesInitialDeposit

        // Both the credit card and the cash deposit elements open the same combined screen. That
        // screen gets all three lists from expenseData, whichever element was bound.
        itemView.setOnClickListener {
          // Copies, not casts: a list missing from the folio (null) crashed the cast at click
          // time; it now opens as an empty section.
          MyExpenseCashDepositCreditCardActivity.showBoth(
              itemView.context as Activity, ArrayList(expenseData
              .creditCards.orEmpty()), ArrayList(expenseData
              .cashDeposits.orEmpty()), ArrayList(expenseData
              .dailySettlements.orEmpty())
          )
        }
      } else if (data is OnBoardCredits) {
        // OnBoardCredits uses the same section layout, so only the label text and the click target
        // differ from the credit card and deposit row.
        itemView.findViewById<CostaTextView>(R.id.sectionLabel).text =
            currentLanguage().myexpensesOnboardCredits

        itemView.setOnClickListener {
          // The OnBoardCredits row opens the full list of onboard credits from expenseData, not
          // just the bound element (copied, as a cast crashed on a null list).
          MyExpenseOnBoardCreditsActivity.show(
              itemView.context as Activity, ArrayList(expenseData
              .onboardCredits.orEmpty())
          )
        }
      } else if (data is ExpenseDate) {
        // The date string is shown exactly as stored, with no reformatting.
        itemView.findViewById<CostaTextView>(R.id.expenseDate).text =
            data.date
      } else {
        // Every element type not handled above becomes the title row.
        itemView.findViewById<CostaTextView>(R.id.expenseTitle).text =
            currentLanguage().myexpensesTitle
      }
    }
  }
}
