/*
 * Shows the information tab for the day of the host LogBookActivity. The day is copied into a
 * fragment-scoped view model and the load starts; each SUCCESS replaces the list's adapter with a
 * new one over the loaded items. LOADING and FAILURE drive the blue loading indicator and the
 * error dialog, and a null resource changes nothing.
 */
package com.renmerex.mycosta.logbook.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.logbook.adapter.LogBookInformationsAdapter
import com.renmerex.mycosta.network.logbook.InformationsItem

import kotlinx.android.synthetic.main.fragment_logbook_informations.*

/**
 * Information tab of the diary: the day's information groups; a group opens its detail or the
 * hour change.
 */
class InfomationsLogBookFragment : Fragment() {

    private lateinit var informationsViewModel: LogbookInformationsViewModel

    companion object {
        fun newInstance(): InfomationsLogBookFragment {
            return InfomationsLogBookFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_logbook_informations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logbookInformationsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Rows are separated by the diary's own divider drawable; context!! and the drawable's !!
        // require the fragment to be attached and the resource to exist.
        logbookInformationsList.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_logbook_informations)!!)
        })

        informationsViewModel = ViewModelProviders.of(this).get(LogbookInformationsViewModel::class.java)
        // The cast requires LogBookActivity as host, and the day must be set before
        // loadInformationsLogBook.
        informationsViewModel.date = (activity as LogBookActivity).date
        informationsViewModel.informationsLiveData.observe(this, Observer<Resource<List<InformationsItem>>> { resource ->
            when (resource?.status) {
                null -> {
                }
                Resource.Status.LOADING -> showLoadingBlue()
                Resource.Status.SUCCESS -> {
                    hideLoading()
                    // A null data list shows an empty list rather than keeping the previous rows.
                    logbookInformationsList.adapter = LogBookInformationsAdapter(resource.data ?: emptyList())
                }
                Resource.Status.FAILURE -> {
                    hideLoading()
                    // Without an exception object, the failure only hides the loader.
                    resource.retrofitException?.let { showCostaDialog(it) }
                }
            }
        })
        informationsViewModel.loadInformationsLogBook()
    }
}
