/*
 * Shows the user's agenda as a list, loaded through the view model's reactive streams on an io
 * thread and delivered on the main thread. Both load paths end in the same handling: an empty list
 * shows the empty state, and a non-empty one feeds the repository's filter calculation and then
 * updateUI. updateUI fills the adapter, scrolls to today's or tomorrow's port, and keeps a header
 * of date and port name in step with the port rows as the user scrolls. The filter screen is
 * opened with request code 1001, and its result triggers a filtered reload or a full reload. The
 * field mList and the flags onPauseBool, isFiltering and resetFilter carry state between the
 * stream callbacks, the scroll listeners, the picker and the lifecycle methods.
 */
package com.renmerex.mycosta.agenda.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.widget.RelativeLayout
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.adapter.AgendaAdapter
import com.renmerex.mycosta.agenda.model.AgendaEvent
import com.renmerex.mycosta.agenda.model.AgendaPort
import com.renmerex.mycosta.agenda.viewmodel.MyAgendaViewModel
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse
import com.renmerex.mycosta.repository.MyAgendaRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.NumberPickerDialog
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.EmptyStateView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Date
import timber.log.Timber

class MyAgendaActivity : BaseActivity() {

    lateinit var dateTextView: CostaTextView
    lateinit var nameTextView : CostaTextView
    lateinit var agendaRecyclerView: RecyclerView
    /**
     * Holds the last emitted list, assigned before the adapter is updated; the scroll listeners
     * and the picker index into it by adapter position, so it must match the adapter's contents.
     */
    lateinit var mList :List<AgendaEvent>
    /**
     * Set in onPause so the next onResume reloads the whole agenda; onActivityResult clears it on
     * a filter result so that reload does not replace the filtered list.
     */
    private var onPauseBool: Boolean = false
    /**
     * Set when a filter result arrives, so the next onResume skips its day tracking once and then
     * clears the flag.
     */
    private var isFiltering = false
    /**
     * Set when the filter screen is cancelled, so the next onResume reports day 1 whatever the
     * header shows.
     */
    private var resetFilter = false

    /**
     * Created with an empty list and attached in onCreate; updateUI refills it on every load.
     */
    val agendaAdapter = AgendaAdapter(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_agenda)
        agendaRecyclerView = findViewById(R.id.agendaList)
        dateTextView = findViewById(R.id.agendaDate)
        nameTextView = findViewById(R.id.agendaName)

        agendaRecyclerView.adapter = agendaAdapter
        track(AnalyticsEventNew.trackMyAgenda())

        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        val title = toolbar.currentLanguage().titleMyAgenda
        toolbar.setCenterModule(TitleCostaToolbarModule(title))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                track(AnalyticsEvent.trackMyAgendaDayPlanerBack())
            }

        })

        val filtersContainer = findViewById<FloatingActionLayout>(R.id.filtersContainerNew)
        filtersContainer.setOnClickListener {
            val intent = Intent(this,MyAgendaFilterActivityNew::class.java)
            // The request code 1001 must match the check in onActivityResult.
            startActivityForResult(intent,1001)

            AdobeUtils.getInstance().trackState("myAgenda","agendaFilter", "event1")
        }

        // Same view as agendaRecyclerView; updateUI and the scroll listeners cast its layout
        // manager to LinearLayoutManager.
        val recyclerView = findViewById<RecyclerView>(R.id.agendaList)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // With shouldUpdate false this is a full load through loadAgendaList, and isBegin is
        // ignored.
        filterOrFetch(true, false)

        //pass the fallback data to the emptyState screen
        try{
            // Any failure while reading the fallback is swallowed, leaving the empty state without
            // fallback data.
            val emptyStateView = findViewById<EmptyStateView>(R.id.emptyStateView)
            val fallBackData = intent.extras?.getParcelable<FallbackResponse>("fallback")
            emptyStateView.setFallback(fallBackData)
        }catch (e: Exception){

        }
    }
    /**
     * Resolved on first access through ViewModelProviders, so it stays tied to this activity's
     * lifetime.
     */
    val viewModel: MyAgendaViewModel by lazy {
        ViewModelProviders.of(this).get(MyAgendaViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackMyAgenda())
        if (onPauseBool) {
            loadAgendaList()
            onPauseBool = false
        }
        try{
            if (!isFiltering){
                // This local shadows the field and holds the view model's date labels, not agenda
                // events.
                val mList = viewModel.dates
                // Gives the 1-based day of the header date: a header showing the third date gives
                // 3, so "agendaDay3" is tracked, and a date not in the list gives -1 + 1 = 0,
                // which becomes 1.
                var counter = mList.indexOf(dateTextView.text) +1
                if (counter <= 0 || resetFilter){
                    counter = 1
                    resetFilter = false
                }
                AdobeUtils.getInstance().trackState("myAgenda","agendaDay$counter", "event1")
            }else {
                isFiltering = false
            }
        }catch (e: Exception){
        }
    }

    @SuppressLint("CheckResult")
    private fun filterOrFetch(isBegin: Boolean, shouldUpdate: Boolean) {
        // Only a filter result takes this branch, using the view model's filtered stream; every
        // other call does a full reload.
        if (shouldUpdate) {
            viewModel
                    .filter(isBegin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<List<AgendaEvent>>() {
                        override fun onComplete() {

                        }

                        // An empty result hides the list and header; otherwise the filter button
                        // is shown, the repository recalculates filters from the new list, and
                        // updateUI redraws.
                        override fun onNext(t: List<AgendaEvent>) {
                            mList = t
                            hideLoading()
                            if (t.isEmpty()) {
                                findViewById<EmptyStateView>(R.id.emptyStateView).visible()
                                findViewById<RecyclerView>(R.id.agendaList).gone()
                                findViewById<RelativeLayout>(R.id.headerAgenda).gone()
                            } else {
                                findViewById<FloatingActionLayout>(R.id.filtersContainerNew).visible()
                                MyAgendaRepository.getInstance().calculateFilters(mList)
                                updateUI(t)
                            }
                        }

                        // On failure only the loading indicator and title change, and the list and
                        // empty state keep their previous visibility.
                        override fun onError(e: Throwable) {
                            Timber.d("onChangeProfileError myagenda")
                            hideLoading()
                            findViewById<CostaTextView>(R.id.titleText).text = currentLanguage().myAgendaHeaderNoAppointments
                        }

                    })

        } else {
            loadAgendaList()
        }
    }





    @SuppressLint("CheckResult")
    private fun loadAgendaList() {
        // The indicator is hidden only in onNext or onError.
        showLoadingBlue()
        viewModel.myAgendaForPresentation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<AgendaEvent>>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: List<AgendaEvent>) {

                        mList = t
                        hideLoading()
                        if (t.isEmpty()) {
                            findViewById<EmptyStateView>(R.id.emptyStateView).visible()
                            findViewById<RecyclerView>(R.id.agendaList).gone()
                            findViewById<RelativeLayout>(R.id.headerAgenda).gone()
                        } else {
                            findViewById<FloatingActionLayout>(R.id.filtersContainerNew).visible()
                            MyAgendaRepository.getInstance().calculateFilters(mList)
                            updateUI(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.d("onChangeProfileError myagenda")
                        hideLoading()
                        findViewById<CostaTextView>(R.id.titleText).text = currentLanguage().myAgendaHeaderNoAppointments
                    }
                })
    }

    private fun updateUI(list: List<AgendaEvent>) {
        findViewById<RelativeLayout>(R.id.headerAgenda).visible()
        findViewById<EmptyStateView>(R.id.emptyStateView).gone()
        findViewById<RecyclerView>(R.id.agendaList).visible()

        Timber.d("onNext my agenda %s", list.toString())
        agendaAdapter.updateUi(list)



        // The header, date picker and scroll syncing are set up only when there is more than one
        // date; otherwise the header is hidden.
        if (CollectionUtils.size(viewModel.dates) > 1) {
            dateTextView.text = viewModel.dates[0]
            dateTextView.setOnClickListener {
               showPicker()
                track(AnalyticsEvent.trackMyAgendaDayPlanerToday())
            }

            val handler = Handler()
            // scroll to the first port of today, or of tomorrow
            var scrollPosition = 0
            var bool = false
            list.forEachIndexed { index, int ->
                if (!bool && int is AgendaPort && int.timestamp != null) {
                   int.timestamp?.let {
                       if (DateUtils.isToday(it)) {
                           scrollPosition = index
                           bool = true
                       } else if (CostaDateUtils.isTomorrow(Date(it))) {
                           scrollPosition = index
                           bool = true
                       }
                   }
                }
            }
            // Posts the scroll as a later main-thread message, after updateUI has returned.
            handler.postDelayed({
                val layoutManager = findViewById<RecyclerView>(R.id.agendaList).layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(scrollPosition, 0)
            }, 1)

            // Each update replaces the listeners of the previous one.
            findViewById<RecyclerView>(R.id.agendaList).clearOnScrollListeners()
            // Keeps the header on the first completely visible row when that row is a port. With
            // no such row the position is -1, the list access throws, and the exception is only
            // logged.
            findViewById<RecyclerView>(R.id.agendaList).addOnScrollListener( object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager

                        val listPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                        val item =  mList.get(listPos)

                        if(item.viewType()==R.layout.agenda_port_item){
                            val holder = layoutManager.findViewByPosition(listPos)
                            val dateTextValue = holder.findViewById<CostaTextView>(R.id.portDate).text
                            val nameTextValue = holder.findViewById<CostaTextView>(R.id.portName).text

                            // Comparing with the current header means the header changes and the
                            // day is tracked once per new date, not on every scroll event. A date
                            // at index 1 tracks "agendaDay2", and a date not in the list tracks
                            // "agendaDay0".
                            if (dateTextValue!=dateTextView.text){
                                dateTextView.text = dateTextValue
                                nameTextView.text = nameTextValue

                                var counter = viewModel.dates.indexOf(dateTextValue) +1
                                AdobeUtils.getInstance().trackState("myAgenda","agendaDay$counter", "event1")
                            }
                        }
                    }catch (e: Exception){
                        Timber.e(e)
                    }
                }
            })

            // At the bottom of the list the first visible row may never reach the last ports, so
            // when scrolling settles there this listener walks back from the last to the first
            // completely visible row and uses the lowest port it finds. With rows 10 to 14 visible
            // and a port at 12, the header shows row 12.
            findViewById<RecyclerView>(R.id.agendaList).addOnScrollListener( object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (!recyclerView.canScrollVertically(1)) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                        var listPos =  layoutManager.findLastCompletelyVisibleItemPosition()
                        // The `listPos >= 0` check stops the loop when both positions are -1
                        // because no row is completely visible.
                        while (listPos >= firstPos && listPos >= 0){
                            val item =  mList.get(listPos)
                            if(item.viewType()==R.layout.agenda_port_item){
                                val holder = layoutManager.findViewByPosition(listPos)
                                val dateTextValue = holder.findViewById<CostaTextView>(R.id.portDate).text
                                val nameTextValue = holder.findViewById<CostaTextView>(R.id.portName).text

                                if (dateTextValue!=dateTextView.text){
                                    dateTextView.text = dateTextValue
                                    nameTextView.text = nameTextValue

                                    var counter = viewModel.dates.indexOf(dateTextValue) +1
                                    AdobeUtils.getInstance().trackState("myAgenda","agendaDay$counter", "event1")
                                }
                                break
                            }
                            listPos -= 1
                        }

                    }
                }
            })

        } else {
            findViewById<RelativeLayout>(R.id.headerAgenda).gone()
        }

        // Holds the adapter positions of the port rows, parallel to dates; the header name starts
        // as the first port's name.
        if(CollectionUtils.size(viewModel.portsPosition)>1){
            val position = viewModel.portsPosition[0]

           val item = list[position]
           nameTextView.text =  (item as AgendaPort).name

        }else{
            findViewById<RelativeLayout>(R.id.headerAgenda).gone()
        }

        // Runs on every non-empty load, even when the header was hidden above.
        findViewById<CostaTextView>(R.id.titleText).text = currentLanguage().myAgendaHeaderAppointments
    }

    override fun onPause() {
        // Set before the superclass call; only onResume and onActivityResult read it.
        onPauseBool = true
        super.onPause()
    }

    private fun showPicker() {
        // With a single date there is nothing to choose, and updateUI also sets the click listener
        // only when there is more than one date.
        if (viewModel.dates.size <= 1){
            return
        }
        val dialog = NumberPickerDialog.newInstance(viewModel.dates)
        dialog.setListener(object : NumberPickerDialog.NumberPickerListener {
            override fun onValueSelected(position: Int) {
                // The chosen index is used for both dates and portsPosition. If portsPosition[2]
                // is 7, the list scrolls to row 8, and the header shows dates[2] and the name of
                // mList[7].
                agendaRecyclerView.smoothScrollToPosition(viewModel.portsPosition[position]+1)
                dateTextView.text =  viewModel.dates[position]
                nameTextView.text = (mList[viewModel.portsPosition[position]] as AgendaPort).name
                dialog.track(AnalyticsEvent.trackMyAgendaDayPlanerDateSelection())
            }
        })

        dialog.show(supportFragmentManager, NumberPickerDialog.TAG)
    }

     override fun onActivityResult(requestCode:Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onActivityResult runs before onResume, so the flags set here decide what onResume does
        // next.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            // The "UPDATE" extra is only logged; every OK result filters.
            val result = data?.getBooleanExtra("UPDATE", false)
            isFiltering = true
            onPauseBool = false
            filterOrFetch(false,true)
            Timber.d("activity result %s", result)
        }else if (requestCode == 1001 && resultCode == Activity.RESULT_CANCELED){
            resetFilter = true
            loadAgendaList()
        }
    }

    companion object
}
