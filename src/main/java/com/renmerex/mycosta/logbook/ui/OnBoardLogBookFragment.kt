/*
 * Shows the on-board tab for the day of the host LogBookActivity. A fragment-scoped view model
 * loads the day's elements, and each SUCCESS either builds a new LogBookAdapter over them or shows
 * the empty message. A second view model, LogbookFilterViewModel, only supplies the label of the
 * filter button. That button's visibility depends on the diary held by the shared
 * LogbookRepository instance. onResume refreshes favourites and the button, so changes made on
 * other screens appear on return.
 */
package com.renmerex.mycosta.logbook.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.isOnBoardEmpty
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.logbook.ui.recycler.Element
import com.renmerex.mycosta.logbook.ui.recycler.LogBookAdapter
import com.renmerex.mycosta.repository.LogbookRepository
import com.renmerex.mycosta.utils.AnalyticsEvent

import kotlinx.android.synthetic.main.fragment_logbook_onboard.*

/**
 * On-board tab of the diary: promotions, open restaurants and the day's events by time of day,
 * with the filter button.
 */
class OnBoardLogBookFragment : Fragment() {

    private lateinit var onBoardViewModel: LogbookOnBoardViewModel
    private lateinit var filterViewModel: LogbookFilterViewModel
    // Null until the first successful load, so onResume skips the favourite refresh until then.
    private var logBookAdapter: LogBookAdapter? = null

    companion object {
        fun newInstance(): OnBoardLogBookFragment {
            return OnBoardLogBookFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_logbook_onboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logbookOnBoardList.layoutManager = LinearLayoutManager(context)
        logbookOnBoardEmptyTitle.text = currentLanguage().diaryBoardActivitiesNotAvailableTitle
        logbookOnBoardEmptyDescription.text = currentLanguage().diaryBoardActivitiesNotAvailableDescription

        // The filter opens as its own activity; the button text is recomputed in onResume when
        // this screen is back.
        logbookFilterButton.setOnClickListener {
            track(AnalyticsEvent.trackDiaryOnBoardFilter())
            LogBookOnBoardFilterActivity.start(activity!!)
        }

        // filterViewModel is assigned before the observer is registered, because a SUCCESS calls
        // updateFilterButton, which reads it.
        filterViewModel = ViewModelProviders.of(this).get(LogbookFilterViewModel::class.java)
        onBoardViewModel = ViewModelProviders.of(this).get(LogbookOnBoardViewModel::class.java)
        // The cast requires LogBookActivity as host, and the day must be set before loadLogBook.
        onBoardViewModel.date = (activity as LogBookActivity).date
        onBoardViewModel.logBookLiveData.observe(this, Observer<Resource<List<Element>>> { resource ->
            when (resource?.status) {
                null -> {
                }
                Resource.Status.LOADING -> showLoadingBlue()
                Resource.Status.SUCCESS -> {
                    hideLoading()
                    showElements(resource.data ?: emptyList())
                }
                Resource.Status.FAILURE -> {
                    hideLoading()
                    resource.retrofitException?.let { showCostaDialog(it) }
                }
            }
        })
        onBoardViewModel.loadLogBook()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes favourites on the current adapter without reloading the day.
        logBookAdapter?.updateFavourites()
        updateFilterButton()
    }

    private fun showElements(elements: List<Element>) {
        // An empty list swaps the list for the not-available message but still installs an
        // adapter, so onResume has one to refresh.
        if (elements.isEmpty()) {
            logbookOnBoardList.gone()
            logbookOnBoardEmptyContainer.visible()
        } else {
            logbookOnBoardEmptyContainer.gone()
            logbookOnBoardList.visible()
        }
        logBookAdapter = LogBookAdapter(elements)
        logbookOnBoardList.adapter = logBookAdapter
        updateFilterButton()
    }

    /**
     * The button shows the number of events the active filter keeps; it needs the day's diary,
     * so it stays hidden until that is loaded.
     */
    private fun updateFilterButton() {
        // current() is null until the repository holds a diary; the ?. calls below do nothing when
        // the fragment has no view.
        val current = LogbookRepository.getInstance().current()
        if (current == null || current.isOnBoardEmpty()) {
            logbookFilterButton?.gone()
        } else {
            logbookFilterButton?.visible()
            logbookFilterButton?.text = filterViewModel.filterableEvents()
        }
    }
}
