/*
 * Shows a list of venues of one kind (restaurants, bars and lounges, or spa), picked by the
 * "section_type" extra, and recolours the toolbar as the list scrolls. onCreate sets up the views
 * and observes restaurantsLiveData before asking the view model to load, so the load's result
 * reaches stepObserver. That LiveData carries only an error or null. On null, the observer reads
 * the loaded data from the view model's lists, puts a header row first and passes the list to the
 * adapter. onResume reloads restaurants without cache and reports the screen to analytics.
 */
package com.renmerex.mycosta.restaurants.view

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.isSessionExpired
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.restaurants.adapter.RestaurantAdapter
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.BackButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule

import kotlinx.android.synthetic.main.activity_resturant_list.*

class RestaurantListActivity : BaseActivity() {

    private lateinit var viewModel: RestaurantViewModel
    private lateinit var restaurantAdapter:RestaurantAdapter
    // Read from the intent on first use and kept. It chooses the loader, the analytics labels, the
    // section title and the adapter mode.
    private val getSectionType by lazy { intent.getStringExtra("section_type") }

    companion object {
        /**
         * Puts no "section_type" or "fallback" extra in the intent, so this screen opens with
         * neither set.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity,RestaurantListActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resturant_list)
        // isFromMore also decides the toolbar's left module below: a back button when set, an
        // empty module otherwise.
        if (!isFromMore) {
            window.exitTransition = null
            window.enterTransition = null
        }

        val aen = AnalyticsEventNew.trackSPAList(getSectionType)
        track(aen)
        viewModel = ViewModelProviders.of(this).get(RestaurantViewModel::class.java) as RestaurantViewModel
        // The optional "fallback" parcelable is handed to the empty-state view, which is shown
        // when the list is empty or loading fails.
        emptyStateView.setFallback(intent.extras?.getParcelable("fallback"))
        with(restaurantRecyclerView){
            setHasFixedSize(true)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        restaurantRecyclerView.layoutManager = linearLayoutManager

        //space between item
        val orientationEnabled = restaurantRecyclerView.resources.getDimensionPixelOffset(R.dimen.excursion_item_list_vertical)
        restaurantRecyclerView.addItemDecoration(
                SpacesItemDecoration(0, orientationEnabled))

        val mToolbar = findViewById(R.id.toolbar) as CostaToolbar_new
        if(isFromMore){
            mToolbar.setLeftModule(BackButtonCostaToolbarModule())
        } else {
            mToolbar.setLeftModule(EmptyCostaToolbarModule())
        }
        mToolbar.setRightModule(EmptyCostaToolbarModule())

        mToolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {

                when(actionId){
                    "back_button_costa_toolbar_module" -> onBackPressed()
                }
            }
        })

        mToolbar.updateColor(ContextCompat.getColor(this, R.color.black))

        // Scroll colouring: while a row past position 0 (the header row) is the first visible one,
        // the toolbar is solid dark blue. When the header is at the top, the toolbar gets
        // transparent as its first colour and dark blue as its second.
        restaurantRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItem > 0) {
                    toolbar.updateColor(ContextCompat.getColor(this@RestaurantListActivity, R.color.dark_blu_notext))
                } else {
                    toolbar.updateColor(ContextCompat.getColor(this@RestaurantListActivity, android.R.color.transparent),
                            ContextCompat.getColor(this@RestaurantListActivity, R.color.dark_blu_notext))
                }
            }
        })

        // The spinner stays up until stepObserver runs and calls hideLoading.
        showLoadingBlue()

        restaurantAdapter = RestaurantAdapter(this)
        restaurantRecyclerView.adapter = restaurantAdapter
        // Subscribed before the load below starts, so the result of the first load is delivered
        // here.
        viewModel.restaurantsLiveData.observe(this, stepObserver)

        // "restaurantListPath" and "loungeListPath" pick their own loaders. Any other value,
        // including no extra at all, loads spa data.
        when (getSectionType) {
            "restaurantListPath" -> viewModel.loadRestaurants(getSectionType)
            "loungeListPath" -> viewModel.loadBarAndLounges(getSectionType)
            else -> viewModel.loadSpa(getSectionType)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreate, so on a first start restaurants are loaded twice: once cached
        // from onCreate, once uncached here. Each result reaches stepObserver again.
        if (getSectionType == "restaurantListPath") {
            viewModel.loadRestaurantsNoCached(getSectionType)
        }
        val aen = AnalyticsEventNew.trackSPAList(getSectionType)
        setAnalyticsCurrentEntryPoint(aen)
        try {
            // The screen name is the section type with "Path" removed, e.g. "restaurantListPath"
            // becomes "restaurantList". Any exception from this call is swallowed.
            AdobeUtils.getInstance().trackState("shipPublicArea", getSectionType.replace("Path", ""), "event1")
        }catch (e : Exception) {
        }
    }


    // A null value means the load succeeded. Any other value is the error that stopped it.
    private val stepObserver: Observer<Throwable?> = Observer {
        hideLoading()
        if (it == null) {
            // The empty state is shown when the stored "force empty" flag is set or no rows
            // loaded. The list is still made visible, so the header can appear above the empty
            // state.
            if(PreferenceStorageManager.getInstance().areListForceEmpty() || CollectionUtils.isEmpty(viewModel.restaurants)) {

                emptyStateView.visible()
            }
            restaurantRecyclerView.visible()
            // The header row is added only when row 0 is not already a header. A later emission,
            // such as the reload in onResume, therefore does not stack a second header.
            if (viewModel.restaurants == null || viewModel.restaurants.isEmpty() || viewModel.restaurants[0].type != RestaurantAdapter.TYPE_HEADER) {

                val restaurant = Restaurant()
                restaurant.type = RestaurantAdapter.TYPE_HEADER
                viewModel.restaurants.add(0, restaurant)
            }

            // The section title comes from the SPA-type map first, then from the menu title. If
            // both give null, the adapter is not updated and keeps its earlier rows.
            var nameSection = MenuRepository.getInstance().menuAllItemSPAType.get(getSectionType) as String?
            if (nameSection == null) {
                nameSection = MenuRepository.getInstance().getMenuTitle(getSectionType)
            }
            if (nameSection != null) {
                restaurantAdapter.updateData(viewModel.restaurantNotSorted, getSectionType == "restaurantListPath", nameSection,getSectionType)
            }
        } else {

            emptyStateView.visible()
            restaurantRecyclerView.gone()

            val apiException = it.asRetrofitException()
            // After an expired session, the spinner stays visible and no dialog is shown. Any
            // other failure opens a dialog built from the exception.
            if (apiException.isSessionExpired()) {
                showLoadingBlue()
            } else {
                this@RestaurantListActivity.showCostaDialog(apiException)
            }
        }
    }

}
