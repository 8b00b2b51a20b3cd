package com.renmerex.mycosta.web

import android.content.Context
import android.webkit.WebChromeClient

/**
 * Chrome client set on the in-app web views; it keeps the default handling of the page's dialogs,
 * titles and progress.
 */
class CustomWebChromeClient(private val context: Context?) : WebChromeClient()
