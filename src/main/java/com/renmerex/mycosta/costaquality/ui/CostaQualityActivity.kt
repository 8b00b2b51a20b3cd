/*
 * Shows the Costa Quality screen as a list whose first row is a header and whose other rows are
 * badges, all taken from the response entry whose language matches the stored selected language.
 * On creation the activity reads the port and tour ids from the launch extras, tracks analytics,
 * builds the toolbar and requests the data on the io scheduler. The result is handled on the main
 * thread, where the adapter is filled. onResume records the same ids as the current analytics
 * entry point, and the companion's starter writes them under the keys that onCreate reads.
 */
package com.renmerex.mycosta.costaquality.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.costaquality.model.CostaQualityModelView
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.login.adapter.CostaQualityAdapter
import com.renmerex.mycosta.network.excursions.ResponseCostaQuality
import com.renmerex.mycosta.repository.CostaClubRegistrationRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import io.reactivex.observers.DisposableObserver

import kotlinx.android.synthetic.main.activity_costa_quality.*

class CostaQualityActivity : BaseActivity(){

    // These default to empty when the activity starts without extras, and both are passed to
    // analytics in onCreate and onResume.
    private var portID: String = ""
    private var tourID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_costa_quality)

        val data = intent
        val extras = data.extras
        // The ids are read only when extras exist, so a launch without extras keeps the empty
        // defaults.
        if (extras != null) {
            portID = extras.getString(PORT_ID)
            tourID = extras.getString(TOUR_ID)
        }

        /*************************/
        /** Analytics Tracking  **/
        val costa_quality_analytics_3 = AnalyticsEventNew.trackCostaQuality(portID, tourID)
        // This event uses the ids read above and is tracked before the toolbar is built,
        // separately from the event without parameters further down.
        this.track(costa_quality_analytics_3)
        /*************************/

        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.setLeftModule(EmptyCostaToolbarModule())
            // The title falls back to the fixed text when the current language has no Costa
            // Quality title.
            toolbar.setCenterModule(
                TitleCostaToolbarModule(
                    toolbar.currentLanguage().titleCostaQuality ?: "COSTA QUALITY"
                )
            )
            toolbar.setRightModule(CloseButtonCostaToolbarModule())
        }

        /*************************/
        /** Analytics Tracking  **/
        val costa_quality_analytics = AnalyticsEvent.trackCostaQuality()
        this.track(costa_quality_analytics)
        /*************************/

        costaQualityList.layoutManager = LinearLayoutManager(this, android.support.v7.widget.RecyclerView.VERTICAL,false)

        // The launching intent is passed on only at first creation, not when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) onNewIntent(intent)


        // The loading indicator is hidden in onNext and onError; onComplete leaves it as it is.
        showLoadingBlue()
        // The request runs on the io scheduler and its results arrive on the main thread, so
        // onNext can change the views directly.
        CostaClubRegistrationRepository
                .getInstance()
                .doCostaQuality()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object: DisposableObserver<ResponseCostaQuality>(){
                    override fun onComplete() {
                    }

                    override fun onNext(responseCostaQuality: ResponseCostaQuality) {
                        hideLoading()

                        // This picks the first entry whose language equals the stored selected
                        // language, ignoring case, so "EN" matches "en".
                        val item = responseCostaQuality.data.firstOrNull { it?.language.equals(PreferenceStorageManager.getInstance().selectedLanguage, ignoreCase = true) }

                        // Each item becomes one badge row built from its title, benefits and image
                        // URL, and the list is null when no entry matched.
                        val badges = item?.items?.map { CostaQualityModelView(it.title, it.benefits, it.imageUrl) } as ArrayList<CostaQualityModelView>?

                        // The header entry of the selected language goes first
                        badges?.add(0, CostaQualityModelView(item!!.title, item.description, item.descriptions))

                        // When no language matched, badges is null here and an empty list is shown.
                        costaQualityList.adapter = CostaQualityAdapter(badges ?: ArrayList())
                        costaQualityList.isNestedScrollingEnabled=false


                    }

                    // An error only hides the loader, because the adapter is set only in onNext.
                    override fun onError(e: Throwable) {
                        hideLoading()
                    }

                })

    }


    override fun onResume(){
        super.onResume()

        // The entry point is set again on each resume, not only at creation.
        val analytics_event_new = AnalyticsEventNew.trackCostaQuality(portID, tourID)
        this.setAnalyticsCurrentEntryPoint(analytics_event_new)
    }


    companion object {
        /**
         * These extra keys are shared by the starter below and by onCreate.
         */
        var PORT_ID: String = "port_id"
        var TOUR_ID: String = "tour_id"

        fun startCostaQualityActivity(context: Context, portID: String, tourID: String) {
            val intent = Intent(context, CostaQualityActivity::class.java)
            // Android needs this flag to start an activity from a context that is not itself an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(PORT_ID, portID)
            intent.putExtra(TOUR_ID, tourID)
            context.startActivity(intent)
        }
    }


}
