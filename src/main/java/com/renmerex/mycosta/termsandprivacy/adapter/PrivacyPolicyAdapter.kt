/*
 * Renders PrivacyPolicyModelView items in a RecyclerView and picks each row's layout from the
 * item's type. Type 0 is a clickable title, type 2 is HTML intro text, and any other value is a
 * blue title with an HTML description. The same type value drives both onCreateViewHolder and
 * onBindViewHolder, so the holder cast when binding is the one built for that type. In HTML text,
 * each URL span is replaced by a ClickableSpan that opens the link through launchSchema.
 */
package com.renmerex.mycosta.termsandprivacy.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.termsandprivacy.model.PrivacyPolicyModelView
import com.renmerex.mycosta.widget.CostaTextView
import java.util.ArrayList

class PrivacyPolicyAdapter(private val privacyItems: ArrayList<PrivacyPolicyModelView>, private var listener: OnListClickListener) :
        RecyclerView.Adapter<PrivacyPolicyAdapter.ItemViewHolder>() {

    /**
     * The item's own type decides both the layout and the binding; every value other than 0 and 2
     * shares the description layout.
     */
    override fun getItemViewType(position: Int): Int {
        return privacyItems[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.privacy_policy_title_item, parent, false)
                PrivacyPolicyTitleHolder(view)
            }
            2 -> {
                val listTitle = LayoutInflater.from(parent.context).inflate(R.layout.privacy_title, parent, false)
                PrivacyPolicyListTitleHolder(listTitle)
            }
            else -> {
                val description = LayoutInflater.from(parent.context).inflate(R.layout.privacy_policy_description_item, parent, false)
                PrivacyPolicyDescriptionHolder(description)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The casts below hold because onCreateViewHolder built the holder from this same type
        // value.
        val item = getItemViewType(position)

        when (item) {
            0 -> {
                val holderPrivacy = holder as PrivacyPolicyTitleHolder
                holderPrivacy.onBindHolder(position)
            }

            2 -> {
                val holderListTitle = holder as PrivacyPolicyListTitleHolder
                holderListTitle.onBindHolder(position)
            }

            else -> {
                val holderDescriptionPrivacy = holder as PrivacyPolicyDescriptionHolder
                holderDescriptionPrivacy.onBindHolder(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return privacyItems.size
    }

    /**
     * Html.fromHtml gives a Spanned, and copying it into a SpannableStringBuilder lets the URL
     * spans be swapped in place. LinkMovementMethod is what routes taps to ClickableSpan.onClick.
     */
    private fun setTextViewHTML(text: TextView, html: String) {
        val sequence = Html.fromHtml(html)
        val strBuilder = SpannableStringBuilder(sequence)
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }
        text.text = strBuilder
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The new span takes the old span's start, end and flags, so it covers the same text. Removing
     * the URLSpan leaves the ClickableSpan as the only link on that range.
     */
    private fun makeLinkClickable(
            strBuilder: SpannableStringBuilder,
            span: URLSpan
    ) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        strBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // The url is read from the captured URLSpan, which the closure still references
                // after removal.
                view.context.launchSchema(span.url)
            }
        }, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * A shared base lets one adapter hold all three holder kinds; inner gives holders access to
     * privacyItems and the listener.
     */
    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PrivacyPolicyTitleHolder(itemView: View) : ItemViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val item = privacyItems[position]
            val title = itemView.findViewById<CostaTextView>(R.id.title)
            title.text = item.title

            // The second argument uses integer division, so 9 items give 4.
            itemView.setOnClickListener {
                listener.onListClicked(position, privacyItems.size / 2)
            }
        }
    }

    /**
     * Type 2 rows render the item's title as HTML; the description is not used.
     */
    private inner class PrivacyPolicyListTitleHolder(itemView: View) : ItemViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val item = privacyItems[position]
            val description = itemView.findViewById<CostaTextView>(R.id.introText) as TextView
            setTextViewHTML(description, item.title)
        }
    }


    private inner class PrivacyPolicyDescriptionHolder(itemView: View) :
            ItemViewHolder(itemView) {

        /**
         * Title is plain text and description is HTML.
         */
        fun onBindHolder(position: Int) {
            val item = privacyItems[position]

            val blueTitle = itemView.findViewById<CostaTextView>(R.id.blueTitle)
            blueTitle.text = item.title

            val description = itemView.findViewById<CostaTextView>(R.id.description) as TextView
            setTextViewHTML(description, item.description)
        }
    }

    interface OnListClickListener {
        fun onListClicked(position: Int, size: Int)
    }
}
