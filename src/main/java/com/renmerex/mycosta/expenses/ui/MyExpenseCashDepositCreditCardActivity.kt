/*
 * Shows cash deposits, credit cards and daily settlements as three stacked lists on one screen.
 * Callers launch it through showBoth, which stores the three lists as parcelable extras in the
 * Intent. The lazy properties read them back on first use in onCreate. onCreate turns each record
 * into an Item row tagged with a type constant, hides the heading of any empty section and gives
 * each RecyclerView its own ExpenseDepositCreditAdapter. onResume reports a screen view to
 * analytics.
 */
package com.renmerex.mycosta.expenses.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.expenses.adapter.ExpenseDepositCreditAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.expenses.CashDeposit
import com.renmerex.mycosta.network.expenses.CreditCard
import com.renmerex.mycosta.network.expenses.DailySettlements
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import java.text.DecimalFormat

class MyExpenseCashDepositCreditCardActivity: BaseActivity() {

    /**
     * These three are read lazily from the extras that showBoth sets under the same keys. If an
     * extra is absent, the platform returns null and the cast to a non-null ArrayList throws, so
     * the activity needs all three extras.
     */
    private val cashDeposits: ArrayList<CashDeposit> by lazy { intent.getParcelableArrayListExtra<CashDeposit>("cashDeposits") as ArrayList<CashDeposit> }
    private val creditCards: ArrayList<CreditCard> by lazy { intent.getParcelableArrayListExtra<CreditCard>("creditCards") as ArrayList<CreditCard> }
    private val dailySettlements: ArrayList<DailySettlements> by lazy { intent.getParcelableArrayListExtra<DailySettlements>("dailySettlements") as ArrayList<DailySettlements> }

    companion object {
        /**
         * The key strings here must match the ones the lazy properties read back.
         */
        fun showBoth(activity: Activity, creditCards: ArrayList<CreditCard>, cashDeposits: ArrayList<CashDeposit>,
                     dailySettlements: ArrayList<DailySettlements>) {
            val intent = Intent(activity, MyExpenseCashDepositCreditCardActivity::class.java).apply {
                putParcelableArrayListExtra("creditCards", creditCards)
                putParcelableArrayListExtra("cashDeposits", cashDeposits)
                putParcelableArrayListExtra("dailySettlements", dailySettlements)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_expenses_cash_credit)
        findViewById<CostaToolbar_new>(R.id.toolbar).apply {
            visible()
            setCenterModule((TitleCostaToolbarModule("${currentLanguage().myexpensesInitialDeposit} / ${currentLanguage().myexpensesCreditCards}")))
        }

        val itemCreditCard = ArrayList<Item>()
        val itemDailySettlements = ArrayList<Item>()
        val itemCash = ArrayList<Item>()
        // The pattern always prints two decimals but needs no digit before the point: 1234.5
        // becomes "1234.50" and 0.5 becomes ".50".
        val decimalFormat = DecimalFormat("#.00")
        cashDeposits.forEach { cash ->
            Item(cash.depositDescription, decimalFormat.format(cash.amount), cash.currencyDescription, ExpenseDepositCreditAdapter.TYPE_DEPOSIT).apply {
                itemCash.add(this)
            }
        }
        // Credit cards carry no amount, so the third field is an empty string; the rows are tagged
        // TYPE_CASH for the adapter.
        creditCards.forEach { credit ->
            Item(credit.circuit, credit.code, "", ExpenseDepositCreditAdapter.TYPE_CASH).apply {
                itemCreditCard.add(this)
            }
        }
        dailySettlements.forEach{
            // A missing date passes null as the first field, while a missing amount becomes an
            // empty string through orEmpty.
            Item(it.date?.let { d -> CostaDateUtils.formatDateForMyExpenceReceiptV3(d) }, it.amount?.let { a -> decimalFormat.format(a) }.orEmpty(), it.currencyDescription, ExpenseDepositCreditAdapter.TYPE_DAILY).apply {
                itemDailySettlements.add(this)
            }
        }

        // One divider instance is shared by the cash and daily settlement lists, and the credit
        // card list gets none. The !! throws if the drawable can't be loaded.
        DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@MyExpenseCashDepositCreditCardActivity, R.drawable.my_expense_list_divider)!!)
            findViewById<RecyclerView>(R.id.cashList).addItemDecoration(this)
            findViewById<RecyclerView>(R.id.dailySettlementList).addItemDecoration(this)
        }

        // Each heading is hidden with GONE when its section has no rows, so it takes no space; the
        // RecyclerViews still get adapters even when empty.
        findViewById<CostaTextView>(R.id.creditListLabel).text = currentLanguage().myexpensesCreditCards
        if(itemCreditCard.isEmpty()) findViewById<CostaTextView>(R.id.creditListLabel).visibility = View.GONE
        findViewById<CostaTextView>(R.id.dailySettlementListLabel).text = currentLanguage().myexpensesDailySettlement
        if(itemDailySettlements.isEmpty()) findViewById<CostaTextView>(R.id.dailySettlementListLabel).visibility = View.GONE
        findViewById<CostaTextView>(R.id.cashListLabel).text = currentLanguage().myexpensesInitialDeposit
        if(itemCash.isEmpty()) findViewById<CostaTextView>(R.id.cashListLabel).visibility = View.GONE

        // The three lists are set up the same way, with nested scrolling turned off on each.
        findViewById<RecyclerView>(R.id.cashList).apply {
            layoutManager = LinearLayoutManager(this@MyExpenseCashDepositCreditCardActivity)
            isNestedScrollingEnabled = false
            adapter = ExpenseDepositCreditAdapter(itemCash)
        }

        findViewById<RecyclerView>(R.id.creditList).apply {
            layoutManager = LinearLayoutManager(this@MyExpenseCashDepositCreditCardActivity)
            isNestedScrollingEnabled = false
            adapter = ExpenseDepositCreditAdapter(itemCreditCard)
        }

        findViewById<RecyclerView>(R.id.dailySettlementList).apply {
            layoutManager = LinearLayoutManager(this@MyExpenseCashDepositCreditCardActivity)
            isNestedScrollingEnabled = false
            adapter = ExpenseDepositCreditAdapter(itemDailySettlements)
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception from tracking is caught and dropped so analytics can't crash the screen;
        // this runs on every resume.
        try {
            AdobeUtils.getInstance().trackState(
                "myExpenses",
                "cashDeposit",
                "event1"
            )
        } catch (e: Exception) {
        }
    }

}
