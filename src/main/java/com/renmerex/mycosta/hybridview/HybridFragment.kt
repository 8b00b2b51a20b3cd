/*
 * Shows web content in a WebView, loaded from a URL, from inline HTML, or from a URL whose page is
 * then filled with a local SVG file. The factory methods store their inputs in the arguments
 * Bundle. onCreate reads the optional parcelable client, and onViewCreated reads the rest, sets up
 * the toolbar and WebView, then takes one of two paths. When the file name contains ".svg",
 * WebClientClass or the supplied client takes over navigation; WebClientClass waits two seconds
 * after the page finishes, injects the file text and calls a page function to render it. Otherwise
 * the URL or HTML is loaded, and a supplied client drives the loading indicator.
 */
package com.renmerex.mycosta.hybridview

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.BuildConfig
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.web.CustomWebChromeClient
import com.renmerex.mycosta.web.CustomWebViewClient
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import kotlinx.android.synthetic.main.fragment_cruise_navigator.*

import java.io.File

class HybridFragment : Fragment() {

    companion object {
        /**
         * Argument keys shared by the factories and onViewCreated; each factory sets only some of
         * them, and the rest read back as null.
         */
        private const val EXTRA_URL = "URL"
        private const val EXTRA_HTML = "html"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_FILE = "file"
        private const val EXTRA_WEBVIEW = "webView"

        /**
         * A null or empty title is stored as "". When no client is given, null is stored and
         * onCreate reads null back.
         */
        fun newInstance(url: String, title: String?, webViewClient: CustomWebViewClient? = null): HybridFragment {
            val fragment = HybridFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_URL, url)
            bundle.putString(EXTRA_TITLE, if (TextUtils.isEmpty(title)) "" else title)
            bundle.putParcelable(EXTRA_WEBVIEW, webViewClient)
            fragment.arguments = bundle

            return fragment
        }

        /**
         * The file name chooses the SVG path only if it contains ".svg". No client is stored, so
         * WebClientClass handles that page.
         */
        fun newInstance(url: String, filename: String): HybridFragment {
            val fragment = HybridFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_URL, url)
            bundle.putString(EXTRA_TITLE, "")
            bundle.putString(EXTRA_FILE, filename)
            fragment.arguments = bundle

            return fragment
        }

        /**
         * No URL is stored, so onViewCreated finds urlString empty and loads this HTML instead.
         */
        fun newInstanceWithHtml(html: String, title: String): HybridFragment {
            val fragment = HybridFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            bundle.putString(EXTRA_HTML, html)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var urlString: String? = null
    private var titleString: String = ""
    private var htmlString: String? = null
    /**
     * Read by WebClientClass when it injects the file after the page loads.
     */
    var urlFileString: String? = null
    private lateinit var viewModel: HybridViewModel
    private var webViewClient: CustomWebViewClient? = null
    private var webChromeClient: CustomWebChromeClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on arguments being set, which every factory does; this is null when no client was
        // passed.
        webViewClient = arguments!!.getParcelable(EXTRA_WEBVIEW)
        webChromeClient = CustomWebChromeClient(context)
        // Scoped to this fragment; WebClientClass uses it to open tapped links.
        viewModel = ViewModelProviders.of(this).get(HybridViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cruise_navigator, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Together with LOAD_NO_CACHE below, this makes each load fetch fresh content.
        webView.clearCache(true)
        arguments?.let {
            urlString = it.getString(EXTRA_URL)
            urlFileString = it.getString(EXTRA_FILE)
            htmlString = it.getString(EXTRA_HTML)
            titleString = it.getString(EXTRA_TITLE) ?: ""
        }

        toolbar.visible()
        toolbar.setCenterModule(TitleCostaToolbarModule(titleString))
        // Tapping the toolbar stops the current load and hides the loading indicator.
        toolbar.setOnClickListener {
            webView.stopLoading()
            hideLoading()
        }
        webView.settings.setAppCacheEnabled(false)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.domStorageEnabled = true
        // Remote WebView debugging only in debug builds.
        if (BuildConfig.DEBUG) WebView.setWebContentsDebuggingEnabled(true)
        webView.webChromeClient = webChromeClient
        // Only the file factory sets EXTRA_FILE. A name such as "deck5.svg" takes this branch.
        if (urlFileString != null && (urlFileString?.contains(".svg")!!)) {
            val aen = AnalyticsEventNew.trackExploreDecks()
        track(aen);
            if (webViewClient != null) {
                webViewClient?.updateActivity(requireActivity())
                // The callbacks are empty, so page events do not drive the indicator here; the
                // activity's indicator is hidden right after loadUrl instead.
                webViewClient?.listener = object : CustomWebViewClient.ICustomWebViewClientListener {
                    override fun onPageStartedListener() {
                    }

                    override fun onPageFinishedListener() {
                    }
                }
                webView.webViewClient = webViewClient
            } else{
                // Without a supplied client, the inner class handles link taps and the SVG
                // injection.
                webView.webViewClient = WebClientClass()
            }
           
            webView.loadUrl(urlString)
            (requireActivity() as BaseActivity).hideLoading()
        } else {
            if (urlString != null) {
                // The cruise navigator event is tracked only when the URL contains
                // "cruisenavigator".
                if(urlString!!.contains("cruisenavigator")){
                    val aen = AnalyticsEventNew.trackCruiseNavigator()
                track(aen);
                }
            }
            // isEmpty is true for both null and "", so instances from the HTML factory land here,
            // with no base URL.
            if (TextUtils.isEmpty(urlString)) {
                webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null)
            } else {
                webView.loadUrl(urlString)
            }
            // Only a supplied client is attached on this path; its start and finish callbacks show
            // and hide the blue loading indicator.
            if (webViewClient != null) {
                webViewClient?.updateActivity(requireActivity())
                webViewClient?.listener = object : CustomWebViewClient.ICustomWebViewClientListener {
                    override fun onPageStartedListener() {
                        showLoadingBlue()
                    }

                    override fun onPageFinishedListener() {
                        hideLoading()
                    }
                }
                webView.webViewClient = webViewClient
            }
        }
    }

    inner class WebClientClass : WebViewClient() {
        /**
         * Returns true for every URL, so the WebView never navigates on its own. Analytics-scheme
         * links go to tracking and all other links go to viewModel.goToDetail. Any exception is
         * swallowed and true is still returned.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            try {
                // Analytics calls from the page arrive as mycostaanalytics:// links
                if (request!!.url.toString().contains("mycostaanalytics://")) {
                    if (request.url.toString().contains("trackState")) {
                        // Reads the "page" query value. For example, a trackState link ending
                        // "?page=deck5" sends "deck5" as the tracked state.
                        val sanitizer = UrlQuerySanitizer()
                        sanitizer.setAllowUnregisteredParamaters(true)
                        sanitizer.parseUrl(request.url.toString())
                        val page = sanitizer.getValue("page")
                        val adobeUtils = AdobeUtils.getInstance()
                        adobeUtils.trackState("ship", page, "event1")
                    } else if (request.url.toString().contains("trackAction")) {
                    }
                } else {
                    viewModel.goToDetail(activity, request.url.toString())
                }
            } catch (e: Exception) {

            }
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Injection runs only while the fragment is visible.
            if (isVisible){
                // called when a webpage at request is loaded
                Handler().postDelayed({
                        // Inject the local SVG file into the page, then ask the page to render it
                        val func = "document.getElementById('iosSvg').innerHTML = " + "'"+readFileAsTextUsingInputStream(urlFileString!!).replace("\n","").replace("\r","").replace("\t","").replace("'","\"")+"'"
                        // The synthetic view can be null if the view was destroyed during the
                        // two-second delay.
                        if (webView != null){
                            webView.evaluateJavascript(func
                            ) { s ->
                                if (!isVisible){
                                    return@evaluateJavascript
                                }
                                webView.evaluateJavascript("DeckPlanDecks.loadSvgFromDevice()") {
                                }
                            }
                        }


                },2000)



            }
        }
    }

    /**
     * Reads the whole file into memory as UTF-8 text; a missing file throws.
     */
    fun readFileAsTextUsingInputStream(fileName:String)
            = File(fileName).readText()

}
