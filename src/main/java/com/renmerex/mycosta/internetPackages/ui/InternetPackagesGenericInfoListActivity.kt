/*
 * Shows a scrollable list of info entries, with a titled toolbar and a close button, for a model
 * handed over through the intent. The static start puts the model in the intent extras. onCreate
 * reads it back into the companion-level bundle, then builds the list and the toolbar, and both
 * read that field, so it must be set first. Because bundle lives in the companion object, all
 * instances share one value and each onCreate overwrites it.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.internetPackages.adapter.InternetPackagesGenericInfoAdapter
import com.renmerex.mycosta.internetPackages.model.InternetPackagesGenericInfoModelView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.ImageButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import kotlinx.android.synthetic.main.activity_internet_packages_generic_info.*

class InternetPackagesGenericInfoListActivity : BaseActivity() {
    companion object {
        private const val BUNDLE_TEXT_LIST = "text_list"

        private const val ACTION_CLOSE = "Close"

        /**
         * Set only in onCreate; reading it before then throws, because it is lateinit.
         */
        private lateinit var bundle: InternetPackagesGenericInfoModelView

        fun start(context: Context, infoText: InternetPackagesGenericInfoModelView) {
            val intent = Intent(context, InternetPackagesGenericInfoListActivity::class.java)
            intent.putExtra(BUNDLE_TEXT_LIST, infoText)
            context.startActivity(intent)
        }
    }

    private lateinit var internetPackagesGenericInfoAdapter: InternetPackagesGenericInfoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internet_packages_generic_info)

        // The extra is read as a Parcelable and cast to the model type; a missing extra gives
        // null, and casting null to this non-null type throws.
        bundle = intent.getParcelableExtra<Parcelable>(BUNDLE_TEXT_LIST) as InternetPackagesGenericInfoModelView
        initRecyclerView()
        initToolbar()
    }

    private fun initRecyclerView() {
        internetPackagesGenericInfoAdapter = InternetPackagesGenericInfoAdapter()
        internetPackagesHelpRV.layoutManager = LinearLayoutManager(internetPackagesHelpRV.context, LinearLayoutManager.VERTICAL, false)
        internetPackagesHelpRV.addItemDecoration(DividerItemDecoration(internetPackagesHelpRV.context, DividerItemDecoration.VERTICAL))
        // The item list is copied into a new ArrayList before the adapter gets it, and the data is
        // set before the adapter is attached to the view.
        internetPackagesGenericInfoAdapter.updateDataSet(ArrayList(bundle.itemList))
        internetPackagesHelpRV.adapter = internetPackagesGenericInfoAdapter
    }

    private fun initToolbar() {
        toolbar.setLeftModule(EmptyCostaToolbarModule())
        toolbar.setCenterModule(TitleCostaToolbarModule(bundle.title))
        toolbar.setRightModule(ImageButtonCostaToolbarModule(R.drawable.close_blu, ACTION_CLOSE))

        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            // Only the close id from the right module is handled; any other id is ignored.
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    ACTION_CLOSE -> finish()
                }
            }
        })
    }

}
