/*
 * A thin screen over TermsAndPrivacyViewModel. The companion starters put the document type into
 * the intent, and onCreate reads it back to pick the toolbar title and to request the document.
 * termsObserver turns each result into the loading indicator, an error dialog or a new list.
 * showDocument flattens the document into rows and gives the adapter a click listener that scrolls
 * to the matching section.
 */
package com.renmerex.mycosta.termsandprivacy.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.network.termsAndPrivacy.DataTerm
import com.renmerex.mycosta.termsandprivacy.TermsAndPrivacyViewModel
import com.renmerex.mycosta.termsandprivacy.adapter.PrivacyPolicyAdapter
import com.renmerex.mycosta.termsandprivacy.model.PrivacyPolicyModelView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import java.util.ArrayList

/**
 * Shows one legal document (app terms, club terms old or new, privacy policy, excursion terms),
 * chosen by the "type_termsAndPrivacy" extra: its introduction, an index of its sections (a tap
 * scrolls to the section) and the sections.
 */
class TermsAndPrivacyActivity : BaseActivity() {

    companion object {
        /**
         * Extra key that start writes and onCreate reads.
         */
        const val TYPE_TERMS_AND_PRIVACY = "type_termsAndPrivacy"

        fun startTermsActivity(context: Context) = start(context, TermsAndPrivacyViewModel.TYPE_TERMS)

        fun startCostaClubTermsOldActivity(context: Context) = start(context, TermsAndPrivacyViewModel.TYPE_TERMS_COSTA_CLUB)

        fun startPrivacyActivity(context: Context) = start(context, TermsAndPrivacyViewModel.TYPE_PRIVACY)

        fun startExcursionsPrivacyActivity(context: Context) = start(context, TermsAndPrivacyViewModel.TYPE_EXCURSIONS)

        fun startCostaClubTermsNewActivity(context: Context) = start(context, TermsAndPrivacyViewModel.TYPE_TERMS_COSTA_CLUB_NEW)

        /**
         * The type goes as an Int extra; a missing extra is read back as TYPE_TERMS.
         */
        private fun start(context: Context, type: Int) {
            val intent = Intent(context, TermsAndPrivacyActivity::class.java)
            intent.putExtra(TYPE_TERMS_AND_PRIVACY, type)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: TermsAndPrivacyViewModel

    /**
     * Held in a field so that one observer instance is registered in onCreate.
     */
    private val termsObserver = Observer<Resource<DataTerm>> { resource ->
        when (resource?.status) {
            Resource.Status.LOADING -> showLoadingBlue()
            Resource.Status.SUCCESS -> {
                hideLoading()
                // A success without data keeps whatever list is shown.
                resource.data?.let { showDocument(it) }
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                // A failure without an exception only hides the loading indicator.
                resource.retrofitException?.let { showCostaDialog(it) }
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_privacy)

        val type = intent.getIntExtra(TYPE_TERMS_AND_PRIVACY, TermsAndPrivacyViewModel.TYPE_TERMS)

        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        // An unknown type shows the privacy policy title; a missing label gives an empty title.
        toolbar.setCenterModule(TitleCostaToolbarModule(title(type) ?: ""))
        toolbar.updateColor(color(R.color.dark_blu_notext))

        findViewById<RecyclerView>(R.id.termsRecycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        viewModel = ViewModelProviders.of(this).get(TermsAndPrivacyViewModel::class.java)
        viewModel.termsAndPrivacyLiveData.observe(this, termsObserver)
        // Runs on every creation, a rotation included, so the document is requested again each
        // time.
        viewModel.termsConditionsApp(type)
    }

    private fun title(type: Int): String? {
        val language = currentLanguage()
        return when (type) {
            TermsAndPrivacyViewModel.TYPE_TERMS -> language.titleAppTermCond
            TermsAndPrivacyViewModel.TYPE_TERMS_COSTA_CLUB -> language.menuSetClubTermCondOld
            TermsAndPrivacyViewModel.TYPE_TERMS_COSTA_CLUB_NEW -> language.menuSetClubTermCondNew
            TermsAndPrivacyViewModel.TYPE_EXCURSIONS -> language.shorexBookingTermsTitle
            else -> language.titlePrivacyPolicy
        }
    }

    /**
     * Rows: the introduction, then one index title per section, then the sections in the same
     * order, so the section of index title i sits i rows after the index titles' count.
     */
    private fun showDocument(dataTerm: DataTerm) {
        val rows = ArrayList<PrivacyPolicyModelView>()
        // A null text still yields an intro row, with empty HTML.
        rows.add(PrivacyPolicyModelView(PrivacyPolicyModelView.TYPE_INTRO, dataTerm.text ?: ""))
        // Without items the list is the introduction alone.
        val items = dataTerm.items ?: emptyList()
        items.forEach { rows.add(PrivacyPolicyModelView(PrivacyPolicyModelView.TYPE_INDEX_TITLE, it.title ?: "")) }
        // Sections are added in the same order as their index titles, which the scroll arithmetic
        // depends on.
        items.forEach { rows.add(PrivacyPolicyModelView(PrivacyPolicyModelView.TYPE_SECTION, it.title ?: "", it.text ?: "")) }

        val recycler = findViewById<RecyclerView>(R.id.termsRecycler)
        // A new adapter replaces the old one on every successful result.
        recycler.adapter = PrivacyPolicyAdapter(rows, object : PrivacyPolicyAdapter.OnListClickListener {
            // Scrolls to row position + size with that row at the top. With three sections the
            // index rows are 1 to 3 and the sections 4 to 6, so position 2 and size 3 reach row 5,
            // the second section.
            override fun onListClicked(position: Int, size: Int) {
                (recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position + size, 0)
            }
        })
    }
}
