/*
 * Shows the ashore tab for the day chosen by the host LogBookActivity. It copies that day into its
 * own view model, starts the load, and redraws whenever the LiveData reports a result. The
 * resource's status drives the loading indicator and the error dialog, and on success it drives
 * showAshore. showAshore switches between the excursion list and its empty placeholder, then
 * rebuilds the information rows by hand. The fragment must be hosted by LogBookActivity, because
 * it casts its activity to read the day.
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
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.logbook.adapter.LogBookExcursionAdapter
import com.renmerex.mycosta.logbook.model.AshoreLogBookModel
import com.renmerex.mycosta.network.logbook.Ashore
import com.renmerex.mycosta.utils.DeepLinkUtils
import com.renmerex.mycosta.widget.CostaTextView

import kotlinx.android.synthetic.main.fragment_logbook_ashore.*

/**
 * Ashore tab of the diary: the guest's booked excursions of the day, then the ashore information
 * groups.
 */
class AshoreLogBookFragment : Fragment() {

    private lateinit var ashoreViewModel: LogbookAshoreViewModel

    companion object {
        fun newInstance(): AshoreLogBookFragment {
            return AshoreLogBookFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_logbook_ashore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ashoreExcursionsTitle.text = currentLanguage().diaryBoardYourExcursions
        ashoreNoExcursionsDescription.text = currentLanguage().diaryBoardAshoreExcursionsDescription
        ashoreNoExcursionsButton.text = currentLanguage().diaryBoardAshoreExcursionsButton
        // The empty-state button opens the excursion section through its deep link; activity!!
        // requires the fragment to be attached when it is tapped.
        ashoreNoExcursionsButton.setOnClickListener {
            activity!!.launchSchema(activity!!, DeepLinkUtils.getExcursionDeepLink(), false, null)
        }
        ashoreInformationTitle.text = currentLanguage().diaryBoardLandInformation
        ashoreExcursionsList.layoutManager = LinearLayoutManager(context)
        ashoreExcursionsList.isNestedScrollingEnabled = false

        // ViewModelProviders.of(this) scopes the view model to this fragment, so each tab keeps
        // its own instance across a rotation. The day must be set before loadAshoreLogBook runs.
        ashoreViewModel = ViewModelProviders.of(this).get(LogbookAshoreViewModel::class.java)
        ashoreViewModel.date = (activity as LogBookActivity).date
        ashoreViewModel.logBookLiveData.observe(this, Observer<Resource<AshoreLogBookModel>> { resource ->
            when (resource?.status) {
                // A null resource or status changes nothing on screen.
                null -> {
                }
                Resource.Status.LOADING -> showLoadingBlue()
                Resource.Status.SUCCESS -> {
                    hideLoading()
                    resource.data?.let { showAshore(it) }
                }
                Resource.Status.FAILURE -> {
                    hideLoading()
                    resource.retrofitException?.let { showCostaDialog(it) }
                }
            }
        })
        ashoreViewModel.loadAshoreLogBook()
    }

    private fun showAshore(model: AshoreLogBookModel) {
        if (model.excursion.isEmpty()) {
            ashoreExcursionsList.gone()
            ashoreNoExcursionsContainer.visible()
        } else {
            ashoreNoExcursionsContainer.gone()
            ashoreExcursionsList.visible()
            ashoreExcursionsList.adapter = LogBookExcursionAdapter(model.excursion)
        }

        // The rows are cleared first, so a later SUCCESS replaces them instead of appending to
        // them.
        ashoreInformationList.removeAllViews()
        // A null info list counts as empty, which hides the information container.
        val info: List<Ashore> = model.info ?: emptyList()
        if (info.isEmpty()) {
            ashoreInformationContainer.gone()
        } else {
            ashoreInformationContainer.visible()
            val inflater = LayoutInflater.from(context)
            info.forEach { ashore ->
                val row = inflater.inflate(R.layout.logbook_header_information_group, ashoreInformationList, false)
                row.findViewById<CostaTextView>(R.id.groupInformation).text = ashore.readableGroup
                row.setOnClickListener {
                    // A group with no items or no readable name still opens the detail, with an
                    // empty list and an empty title.
                    LogBookInformationDetailActivity.start(row.context, ashore.items ?: emptyList(), ashore.readableGroup ?: "")
                }
                ashoreInformationList.addView(row)
            }
        }
    }
}
