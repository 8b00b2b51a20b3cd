/*
 * Shows a horizontal, snapping list of login choices and opens the matching login or registration
 * screen when one is tapped. The list comes from LoginBridgeViewModel's observable, which is
 * subscribed on creation and delivered on the main thread into SquareRecyclerAdapter.
 * performRedirect then routes each tapped item's type string to a LoginActivity start method or to
 * registration. The subscription lives in a CompositeDisposable that onDestroy disposes. Analytics
 * are sent once on creation and again on every resume.
 */
package com.renmerex.mycosta.login.ui

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.showTransparentScreen
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.login.model.SquareItemModelView
import com.renmerex.mycosta.login.adapter.SquareRecyclerAdapter
import com.renmerex.mycosta.login.ui.LoginBridgeViewModel.Companion.TYPE_ASHORE
import com.renmerex.mycosta.login.ui.LoginBridgeViewModel.Companion.TYPE_COSTA_CLUB
import com.renmerex.mycosta.login.ui.LoginBridgeViewModel.Companion.TYPE_COSTA_CLUB_REGISTRATION
import com.renmerex.mycosta.login.ui.LoginBridgeViewModel.Companion.TYPE_ON_BOARD
import com.renmerex.mycosta.registration.ui.RegistrationBenefitActivity
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_login_bridge.*
import timber.log.Timber

class LoginBridgeActivity : BaseActivity() {

    private lateinit var disposables: CompositeDisposable
    private lateinit var loginBridgeViewModel: LoginBridgeViewModel
    private lateinit var loginBridgeAdapter: SquareRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        track(AnalyticsEventNew.trackHubLoginView())
        showTransparentScreen()

        setContentView(R.layout.activity_login_bridge)
        disposables = CompositeDisposable()

        // ViewModelProviders returns the same view model across configuration changes of this
        // activity.
        loginBridgeViewModel = ViewModelProviders.of(this).get(LoginBridgeViewModel::class.java)

        // Falls back to the fixed heading when the language has no hub login section or that
        // section has no title.
        pageTitleView.text = LanguageRepository.getInstance().currentLanguage().hubLogin?.title
            ?: "H1 - Start your experience"

        // Must run before initObservables, because the subscriber writes into loginBridgeAdapter,
        // a lateinit field that throws if read before it is set.
        initBridgeRecycler()
        initObservables()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from a login screen records the entry point and the
        // state again.
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackHubLoginView())

        // Any exception from the tracking call is caught, so resuming continues either way.
        try {
            AdobeUtils.getInstance().trackState(
                "welcome",
                "hubLogin",
                "event1,event10,event18",
                "enterOrRegister",
                "step0:enterOrRegister",
                "finalized",
                "welcome"
            )
        } catch (e: Exception) {

        }
    }

    override fun onDestroy() {
        // Disposing ends the list subscription, so no update reaches the adapter after the
        // activity is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    private fun initBridgeRecycler() {

        loginBridgeRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        loginBridgeAdapter = SquareRecyclerAdapter(object : SquareRecyclerAdapter.ISquareRecyclerAdapterInterface {
            override fun onSquareItemClick(item: SquareItemModelView) {
                performRedirect(item.type)
            }
        })

        loginBridgeRecyclerView.addItemDecoration(
            SpacesItemDecoration(
                resources.getDimensionPixelSize(R.dimen.login_bridge_list_space_horizontal),
                0
            )
        )

        loginBridgeRecyclerView.setHasFixedSize(true)

        loginBridgeRecyclerView.adapter = loginBridgeAdapter

        // Snaps the scrolled list so that an item lines up with the start edge.
        GravitySnapHelper(Gravity.START).attachToRecyclerView(loginBridgeRecyclerView)
    }

    private fun initObservables() {

        disposables.add(
            loginBridgeViewModel.getLoginBridgeItemListObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<SquareItemModelView>> {
                    override fun accept(loginItems: List<SquareItemModelView>) {
                        loginBridgeAdapter.updateData(loginItems)
                    }
                })
        )
    }

    private fun performRedirect(type: String?) {
        // Matches against the string constants of LoginBridgeViewModel. A null or unknown type
        // only logs and opens nothing.
        when (type) {
            TYPE_COSTA_CLUB -> LoginActivity.startCostaClubLogin(this)
            TYPE_ASHORE -> LoginActivity.startAshore(this)
            TYPE_ON_BOARD -> LoginActivity.startOnBoard(this)
            TYPE_COSTA_CLUB_REGISTRATION -> RegistrationBenefitActivity.start(this)
            else -> Timber.d("Redirect type not valid: $type")
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginBridgeActivity::class.java))
        }
    }
}
