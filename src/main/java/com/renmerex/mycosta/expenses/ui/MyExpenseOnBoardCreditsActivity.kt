/*
 * Lists on-board credits in a single RecyclerView. Callers start it with show, which passes the
 * credits as a parcelable extra; the lazy property reads that extra back in onCreate. There, each
 * credit becomes an ItemOnBoardCredits row for ExpenseOnBoardCreditsAdapter.
 */
package com.renmerex.mycosta.expenses.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.expenses.adapter.ExpenseOnBoardCreditsAdapter
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.expenses.OnBoardCredits
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import java.text.DecimalFormat

class MyExpenseOnBoardCreditsActivity: BaseActivity() {

    /**
     * The cast throws if the activity starts without the onBoardCredits extra, so launch it
     * through show.
     */
    private val onBoardCredits: ArrayList<OnBoardCredits> by lazy { intent.getParcelableArrayListExtra<OnBoardCredits>("onBoardCredits") as ArrayList<OnBoardCredits> }

    companion object {
        fun show(activity: Activity, onBoardCredits: ArrayList<OnBoardCredits>) {
            val intent = Intent(activity, MyExpenseOnBoardCreditsActivity::class.java).apply {
                putParcelableArrayListExtra("onBoardCredits", onBoardCredits)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_expenses_onboard_credits)
        findViewById<CostaToolbar_new>(R.id.toolbar).apply {
            visible()
            // The title is a fixed string, not taken from currentLanguage as on the cash deposit
            // screen.
            setCenterModule((TitleCostaToolbarModule("OnBoard Credits")))
        }

        val itemOnboardCredits = ArrayList<ItemOnBoardCredits>()
        // Same pattern as the cash deposit screen: 25 becomes "25.00" and 0.5 becomes ".50".
        val decimalFormat = DecimalFormat("#.00")
        // Every row gets the literal "CABIN" as its third field. Its last flag is true only when
        // the credit's ownerId equals its hostId.
        onBoardCredits.forEach { onboardCredit ->
            ItemOnBoardCredits(onboardCredit.ownerName, onboardCredit.hostName, "CABIN", decimalFormat.format(onboardCredit.amount),
                onboardCredit.description, onboardCredit.currencyDescription, onboardCredit.ownerId == onboardCredit.hostId).apply {
                itemOnboardCredits.add(this)
            }
        }

        // The !! throws if the divider drawable can't be loaded.
        DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@MyExpenseOnBoardCreditsActivity, R.drawable.my_expense_list_divider)!!)
            findViewById<RecyclerView>(R.id.onBoardCreditsList).addItemDecoration(this)
        }

        findViewById<RecyclerView>(R.id.onBoardCreditsList).apply {
            layoutManager = LinearLayoutManager(this@MyExpenseOnBoardCreditsActivity)
            isNestedScrollingEnabled = false
            adapter = ExpenseOnBoardCreditsAdapter(itemOnboardCredits)
        }
    }
}
