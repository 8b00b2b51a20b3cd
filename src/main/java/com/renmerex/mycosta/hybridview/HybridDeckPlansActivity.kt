/*
 * Loads a deck plan page through HybridViewModel, building its URL from the intent's web_view_url
 * plus device, language, optional deck and detail parameters. A blue loading indicator shows until
 * the view model's LiveData emits. A download-complete broadcast makes the view model copy the
 * file. The DeckPlansBundle read from the extra key feeds both the URL suffix and the analytics
 * call on resume.
 */
package com.renmerex.mycosta.hybridview

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.deckPlans.bundle.DeckPlansBundle
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import kotlinx.android.synthetic.main.activity_hybrid.*

class HybridDeckPlansActivity : BaseActivity() {

    companion object {

        fun start(context: Context) =
                context.startActivity(Intent(context, HybridDeckPlansActivity::class.java))

        fun start(context: Context, html: String, title: String) {
            val intent = Intent(context, HybridDeckPlansActivity::class.java)
            intent.putExtra("html", html)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

    }

    private var mUrl: String? = null
    private var bundle: DeckPlansBundle? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hybrid)
        // The bundle is read before the URL branch because that branch casts it to append
        // appendForDetailSPA.
        bundle = intent.getParcelableExtra("extra")
        // viewModel is lateinit and must be set here before observe, loadUrlSVG or onComplete use
        // it.
        viewModel = ViewModelProviders.of(this).get(HybridViewModel::class.java)
        if(intent.extras != null) {
            if (intent.extras?.getString("web_view_url") != null) {
                val supportLang = LanguageRepository.getInstance().currentLanguage().language
                // The current language code indexes supportedLanguageMap; lang is null when the
                // code has no entry.
                val language = RepositoryFactory.languageRepository().currentLanguage().supportedLanguageMap[supportLang]
                val lang = language?.exploreDecksLanguage
                // Append device, language, deck and detail parameters to the page URL
                mUrl = intent.extras?.getString("web_view_url")
                // The first parameter needs "?" unless the URL already has a query, then "&".
                mUrl = if (mUrl!!.contains("?"))
                    mUrl.plus("&device=android")
                else
                    mUrl.plus("?device=android")
                mUrl = mUrl.plus("&lang=$lang")
                if (MenuRepository.getInstance().deckNumber != -1)
                    mUrl = mUrl.plus("&deck=${MenuRepository.getInstance().deckNumber}")
                mUrl = mUrl.plus((bundle as DeckPlansBundle).appendForDetailSPA)
                // A non-empty detail suffix hides the bottom bar regardless of isFromMore.
                if ((bundle as DeckPlansBundle).appendForDetailSPA.isNotEmpty())
                    bottomBar.visibility = View.GONE
            }
            if(isFromMore)
                bottomBar.visibility = View.GONE
        }
        showLoadingBlue()
        // Observing before loadUrlSVG lets the first emission hide the loading indicator, whether
        // the Throwable is null or not.
        viewModel.hybridSVGLiveData.observe(this, stepObserver)
        viewModel.loadUrlSVG(this, mUrl, onComplete)
    }

    private val stepObserver: Observer<Throwable?> = Observer {
        hideLoading()
    }

    override fun onResume() {
        super.onResume()
        try{
            // Any exception from tracking is swallowed so analytics cannot break onResume; the
            // state name is idSchema plus Position, e.g. idSchema deck gives deckPosition.
            AdobeUtils.getInstance().trackState("shipPublicArea",
                    "${bundle?.idSchema}Position", "event1, event22"
                    , productCategory = bundle?.idSchema, globalID = bundle?.restaurantId)
        }catch (e: Exception){

        }
    }

    private lateinit var viewModel: HybridViewModel

    // Passed to loadUrlSVG; only ACTION_DOWNLOAD_COMPLETE broadcasts trigger copyFile, and other
    // actions are ignored.
    var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                viewModel.copyFile(this@HybridDeckPlansActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws if the receiver was never registered, and the catch
            // ignores that case.
            unregisterReceiver(onComplete)
        }catch (e: Exception){

        }
    }
}
