/*
 * Lets a WebView either load links itself or, when overrideUrlLoading is set, send every requested
 * URL into the app's internal deep-link launching instead. Page start and finish are forwarded to
 * an optional listener. Only the override flag goes through a Parcel, so after unparceling the
 * activity must be supplied again through updateActivity and the listener reassigned.
 */
package com.renmerex.mycosta.web

import android.app.Activity
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.restaurants.bundle.SpaBundle
import timber.log.Timber

class CustomWebViewClient() : WebViewClient(), Parcelable {
    var overrideUrlLoading: Boolean = false
    var listener: ICustomWebViewClientListener? = null

    /**
     * Required for launching overridden links and set only through updateActivity.
     */
    private var activity: Activity? = null

    constructor(parcel: Parcel) : this() {
        overrideUrlLoading = parcel.readByte() != 0.toByte()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Timber.d("shouldOverrideUrlLoading perform: ${request?.url.toString()}")

        // When false, the WebView loads the URL itself.
        if(!overrideUrlLoading) return false

        if (activity != null) {
            // The request URL is wrapped into an internal app schema with an empty body and
            // launched with a SpaBundle whose position section is hidden.
            CostaApplication.context.launchSchema(activity!!, DeepLinkManager.createInternalAppschemaWithBody(request?.url!!.toString(), ""), false, SpaBundle().apply { isPositionSectionVisible = false })
        } else Timber.d("CustomWebViewClient: activity in launchSchema is NULL")

        // Returns true even when no activity is set, so the navigation is dropped rather than
        // loaded.
        return true
    }

    fun updateActivity(activity: Activity) {
        this.activity = activity
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        listener?.onPageStartedListener()
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        listener?.onPageFinishedListener()
        super.onPageFinished(view, url)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes one byte, 1 for true and 0 for false. The Parcel constructor reads any non-zero
        // byte as true.
        parcel.writeByte(if (overrideUrlLoading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomWebViewClient> {
        override fun createFromParcel(parcel: Parcel): CustomWebViewClient {
            return CustomWebViewClient(parcel)
        }

        override fun newArray(size: Int): Array<CustomWebViewClient?> {
            return arrayOfNulls(size)
        }
    }

    interface ICustomWebViewClientListener {
        fun onPageStartedListener()
        fun onPageFinishedListener()
    }
}
