/*
 * Shows one expense receipt. On creation it reads a Receipt from the launching intent, fills
 * labels with the category name, the formatted date, the total with currency, the receipt id and
 * the owner, and lists the receipt's expense lines in a vertical list with dividers. Callers open
 * it through the companion's startActivity, which stores the receipt under the key onCreate reads.
 * Each onResume sends an analytics screen state tagged with the receipt id.
 */
package com.renmerex.mycosta.expenses.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.expenses.adapter.ExpenseDetailAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.network.expenses.Receipt
import com.renmerex.mycosta.network.expenses.TypologyFilter
import com.renmerex.mycosta.repository.ExpensesRepository
import com.renmerex.mycosta.utils.CostaDateUtils
import kotlinx.android.synthetic.main.expense_detail.*
import timber.log.Timber

class MyExpensesDetailActivity : BaseActivity() {

    private var receipt: Receipt? = null
    private var category: TypologyFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.expense_detail)
        // The extra must be present, because every later receipt!! throws if it is missing;
        // launching through startActivity below supplies it.
        receipt = intent.getParcelableExtra(IE_EXPENSE_DATA)
        val categoryName = ExpensesRepository.getInstance().getCategoryNameForId(receipt!!.categoryId)
        placeName.text = categoryName
        date.text = CostaDateUtils.formatDateForMyExpenceReceipt(receipt!!.localTimestamp)

        totalPriceLabel.text = currentLanguage().myexpensesDetailTotalCharge
        // The amount and the currency description fill the two arguments of the money_value_label
        // format string.
        totalPrice.text = getString(R.string.money_value_label, receipt!!.amount, receipt!!.currencyDescription)

        expenseCodeLabel.text = currentLanguage().myexpensesDetailReceiptCode
        expenseCode.text = receipt!!.id

        buyerName.text = receipt!!.ownerName
        val contex = this
        val dividerItemDecoration = DividerItemDecoration(contex, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(contex, R.drawable.my_expense_list_divider)
        // ContextCompat.getDrawable can return null, so a missing divider resource makes the
        // screen fail here at creation.
        dividerItemDecoration.setDrawable(divider!!)

        expenseDetailList.addItemDecoration(dividerItemDecoration)
        expenseDetailList.layoutManager = LinearLayoutManager(contex)
        // The adapter receives the receipt's expense lines and, separately, the receipt-level
        // currency description.
        expenseDetailList.adapter = ExpenseDetailAdapter(receipt!!.expenses, receipt!!.currencyDescription)
    }

    companion object {
        private val IE_EXPENSE_DATA = "ie_expense_data"
        private val IE_CATEGORY_DATA = "ie_category_data"

        /**
         * Puts the receipt under IE_EXPENSE_DATA, the key onCreate reads it from.
         */
        fun startActivity(activity: Activity, receipt: Receipt) {
            val intent = Intent(activity, MyExpensesDetailActivity::class.java)
            intent.putExtra(IE_EXPENSE_DATA, receipt)
            activity.startActivity(intent)
        }

    }

    override fun onResume() {
        super.onResume()
        // Tracking errors are logged and swallowed so they cannot stop the resume. A null receipt
        // makes the last argument the text "null".
        try {
            AdobeUtils.getInstance().trackState(
                    "myExpenses",
                    "expensesDetails",
                    "event1", null, null, null,
                    null, null, null,
                    null, null, null,
                    null, null, null,
                    null, receipt?.id.toString())
        } catch (exception: Exception) {
            Timber.e(exception)
        }
    }
}
