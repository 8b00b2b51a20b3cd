/*
 * Lists international phone numbers from the current language data in a RecyclerView inside a
 * NestedScrollView, under a toolbar whose title also comes from the language data. Tapping a
 * number asks for the call permission and places the call only once it is granted. The toolbar
 * action only records an analytics event, and back closes the activity. The companion start method
 * launches it from any Context.
 */
package com.renmerex.mycosta.registration.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguagePopUp
import com.renmerex.mycosta.extensions.internationalNumbers
import com.renmerex.mycosta.extensions.makeTelephoneCall
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.network.language.InternationalNumbers
import com.renmerex.mycosta.profile.adapter.InternationalNumbersAdapter
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.PermissionUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import com.karumi.dexter.listener.PermissionGrantedResponse

class InternationalNumbersActivity : BaseActivity() {
    /**
     * Lets the permission request inside the nested anonymous listeners reach the activity, since
     * this there refers to the listener.
     */
    val activity: Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_international_numbers)

        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().titleInternationalNumbers))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                this@InternationalNumbersActivity.track(AnalyticsEvent.trackFromInternationalNumbersToProfile())
            }
        })

        currentLanguagePopUp()

        val textTextView = findViewById<CostaTextView>(R.id.introText)
        textTextView.text = currentLanguage()
                .textInternationalNumber

        val numbersContainer = findViewById<RecyclerView>(R.id.numbersContainer)
        numbersContainer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The cast requires internationalNumbers() to return an ArrayList; any other list type
        // throws ClassCastException here.
        numbersContainer.adapter = InternationalNumbersAdapter(internationalNumbers() as ArrayList<InternationalNumbers>, object : InternationalNumbersAdapter.OnItemInternationalNumberClickListener {
            override fun onCall(number: String) {
                PermissionUtils.askForCallPermission(activity, "", object : PermissionUtils.SimplePermissionListener() {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        super.onPermissionGranted(response)
                        // The call is placed only from the granted callback, using the number
                        // captured from the tapped row.
                        this@InternationalNumbersActivity.makeTelephoneCall(number)
                    }
                })
            }
        })

        // Turning off nested scrolling lets the list move with the outer NestedScrollView instead
        // of scrolling on its own.
        numbersContainer.isNestedScrollingEnabled = false

        // Scrolls the outer view back to the top once the content has been set.
        findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, 0)
    }

    /**
     * Ends the activity directly instead of running the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // The intent carries no extras, because the screen reads everything it shows from the
            // language data.
            val intent = Intent(context, InternationalNumbersActivity::class.java)

            context.startActivity(intent)
        }
    }

}
