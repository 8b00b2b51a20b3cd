/*
 * Builds styled text for TextViews: whole strings or two joined parts in fonts from TypefaceUtils,
 * bold substrings, and underlines. Fonts are applied through the private FontSpan, which looks up
 * the typeface by its TypefaceUtils index each time the text is measured or drawn. The result is a
 * plain Spannable that any TextView can show. The top-level String extension just forwards to the
 * object.
 */
package com.renmerex.mycosta.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.renmerex.mycosta.CostaApplication

/**
 * Texts that mix the app's fonts (TypefaceUtils).
 */
object SpannableUtils {

    /** The whole text in the club font. */
    @JvmStatic
    fun costaClubFontSpannable(text: String): Spannable = withFont(text, TypefaceUtils.CLUB)

    /** [regular] in the regular font followed by [bold] in the bold one. */
    @JvmStatic
    fun regularBoldFontSpannable(regular: String, bold: String?): Spannable =
            twoFonts(regular, TypefaceUtils.REGULAR, bold, TypefaceUtils.BOLD)

    /** [italic] in the italic font followed by [bold] in the bold one. */
    @JvmStatic
    fun italicBoldFontSpannable(italic: String, bold: String?): Spannable =
            twoFonts(italic, TypefaceUtils.ITALIC, bold, TypefaceUtils.BOLD)

    /** [regular] in the regular font followed by [italic] in the italic one. */
    @JvmStatic
    fun regularItalicFontSpannable(regular: String, italic: String?): Spannable =
            twoFonts(regular, TypefaceUtils.REGULAR, italic, TypefaceUtils.ITALIC)

    /** [text] with each occurrence of each of [pieces] in bold. */
    @JvmStatic
    fun boldifyPieceOfText(text: String, vararg pieces: String): Spannable {
        val spannable = SpannableString(text)
        for (piece in pieces) {
            // An empty piece is skipped because indexOf("") matches at the search position itself,
            // so the loop would never advance.
            if (piece.isEmpty()) continue
            var start = text.indexOf(piece)
            while (start >= 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + piece.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Matching is case-sensitive and non-overlapping, because the search resumes after
                // the whole piece. In "aaaa" the piece "aa" bolds 0..2 and 2..4; in "aaa" it bolds
                // only 0..2. Spans from different pieces may overlap and stack.
                start = text.indexOf(piece, start + piece.length)
            }
        }
        return spannable
    }

    /** Shows [text] underlined in [textView]. */
    @JvmStatic
    fun underlineText(textView: TextView, text: String?) {
        // A null text shows as empty.
        val spannable = SpannableString(text ?: "")
        spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }

    private fun withFont(text: String, font: Int): Spannable {
        val spannable = SpannableString(text)
        spannable.setSpan(FontSpan(font), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun twoFonts(first: String, firstFont: Int, second: String?, secondFont: Int): Spannable {
        val builder = SpannableStringBuilder()
        // Each append spans only the text just added, so the first part gets firstFont and the
        // second part gets secondFont. A null second part adds no characters.
        builder.append(first, FontSpan(firstFont), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(second ?: "", FontSpan(secondFont), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** Draws its text in one of the app's fonts. */
    private class FontSpan(private val font: Int) : MetricAffectingSpan() {

        override fun updateDrawState(paint: TextPaint) = apply(paint)

        override fun updateMeasureState(paint: TextPaint) = apply(paint)

        private fun apply(paint: Paint) {
            // An index with no font gives null, and the paint then keeps the TextView's own
            // typeface.
            TypefaceUtils.getTypeface(CostaApplication.context, font)?.let { paint.typeface = it }
        }
    }
}

/** The string in the club font (SpannableUtils.costaClubFontSpannable). */
fun String.costaClubFontSpannable(): Spannable = SpannableUtils.costaClubFontSpannable(this)
