/*
 * Hosts one HybridFragment, built either from a page URL or from an HTML string, with a title and
 * an optional web view client passed through the launching intent. The start helpers and
 * startWithUrl write the extras that onCreate reads back. When any extras are present, the bottom
 * bar is hidden unless isFromMore is true.
 */
package com.renmerex.mycosta.hybridview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.web.CustomWebViewClient
import kotlinx.android.synthetic.main.activity_hybrid.*

class HybridActivity : BaseActivity() {

    companion object {

        private const val EXTRA_HTML = "html"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_WEBVIEW = "webView"

        /**
         * Launches without extras, so onCreate adds no fragment and leaves the bottom bar as laid
         * out.
         */
        fun start(context: Context) =
                context.startActivity(Intent(context, HybridActivity::class.java))

        fun start(context: Context, html: String, title: String) {
            val intent = Intent(context, HybridActivity::class.java)
            // These literal keys equal the values of EXTRA_HTML and EXTRA_TITLE, which onCreate
            // uses to read them back.
            intent.putExtra("html", html)
            intent.putExtra("title", title)
            context.startActivity(intent)

        }

        fun startWithUrl(context: Context, url: String, title: String, webViewClient: CustomWebViewClient? = null, fromMore: Boolean = false) {
            val intent = Intent(context, HybridActivity::class.java)
            // "web_view_url" and "from_more" are literal keys, not constants, and must match the
            // keys read in onCreate and by isFromMore.
            intent.putExtra("web_view_url", url)
            intent.putExtra(EXTRA_TITLE, title)
            // The client is read back with getParcelableExtra, and null is stored when none is
            // given.
            intent.putExtra(EXTRA_WEBVIEW, webViewClient)
            intent.putExtra("from_more", fromMore)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hybrid)
        if(intent.extras != null) {
            // The URL extra takes precedence; the HTML branch runs only when no URL string is
            // present, and with neither no fragment is added.
            if (intent.extras.getString("web_view_url") != null) {
                val webView = intent.extras.getString("web_view_url")
                val hybridFragment =
                        HybridFragment.newInstance(webView, intent.extras.getString(EXTRA_TITLE), intent.getParcelableExtra(EXTRA_WEBVIEW))
                replaceFragment(hybridFragment)
            } else if (intent.extras.getString(EXTRA_HTML) != null) {
                val html = intent.extras.getString(EXTRA_HTML)
                val title = intent.extras.getString(EXTRA_TITLE)
                val hybridFragment =
                        HybridFragment.newInstanceWithHtml(html, title)
                replaceFragment(hybridFragment)

            }
            if(!isFromMore)
                bottomBar.visibility = View.GONE
        }
    }
}
