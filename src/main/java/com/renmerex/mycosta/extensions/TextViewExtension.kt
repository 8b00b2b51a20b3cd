/*
 * Extensions that turn HTML strings into styled text on a TextView. fromHtml and
 * fromHtmlModeCompact parse with the flagged overload on API 24+ and the older overload below it,
 * passing a tag handler for tags Html does not handle itself. setTextViewHTML parses once, then
 * makeLinkClickable replaces each URLSpan with a ClickableSpan that opens the link through the
 * app's launch helpers.
 */
package com.renmerex.mycosta.extensions

import android.app.Activity
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.utils.CustomTagHandler
import com.renmerex.mycosta.utils.UlTagHandler

const val RESTAURANT = "restaurants"
const val EXCURSION = "excursions"

fun TextView.fromHtml(html: String?) {
    // Null or empty input returns early, so the view keeps whatever text it already had.
    if (TextUtils.isEmpty(html))
        return

    this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, UlTagHandler())

    } else
        Html.fromHtml(html, null, UlTagHandler())
}

fun TextView.fromHtmlModeCompact(html: String?) {
    if (TextUtils.isEmpty(html))
        return

    this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // FROM_HTML_MODE_LEGACY is 0, so the combined flags amount to compact mode.
        Html.fromHtml(
            html, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY,
            null,
            CustomTagHandler()
        )
    } else
        Html.fromHtml(html, null, CustomTagHandler())
}

fun TextView.setTextViewHTML(
    html: String,
    shouldEncrypth: Boolean? = false,
    productList: Int? = null
) {
    if (TextUtils.isEmpty(html))
        return

    val sequence = Html.fromHtml(html)
    // The parsed text is copied into a builder so its spans can be swapped in place.
    val strBuilder = SpannableStringBuilder(sequence)
    val urls: Array<URLSpan> =
        strBuilder.getSpans(0, sequence.length, URLSpan::class.java)

    urls.forEach {
        // Callers must not pass null for shouldEncrypth, since it is force-unwrapped here.
        makeLinkClickable(strBuilder, it, shouldEncrypth!!, productList)
    }

    this.text = strBuilder
    // LinkMovementMethod is needed for taps to reach the ClickableSpans.
    this.movementMethod = LinkMovementMethod.getInstance()
}

// Swaps the URL span for a clickable span that opens the link through the app's schema handling
fun TextView.makeLinkClickable(
    strBuilder: SpannableStringBuilder,
    span: URLSpan,
    shouldEncrypth: Boolean = false,
    productList: Int? = null
) {
    // Range and flags are read before the URLSpan is removed, so the new span covers the same text
    // with the same flags.
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            if (shouldEncrypth)
                // When true, the link goes through launchSchemaMyCosta with productList; otherwise
                // the view's context must be an Activity for the cast below.
                context.launchSchemaMyCosta(span.url, productList)
            else
                context.launchSchema(context as Activity, span.url, false)

        }

        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            // Replaces the link colour set by super with a fixed grey from the application
            // context.
            val color = ContextCompat.getColor(CostaApplication.context, R.color.neutral_grey_8)
            ds?.color = color
        }
    }
    strBuilder.setSpan(clickableSpan, start, end, flags)
    strBuilder.removeSpan(span)
}
