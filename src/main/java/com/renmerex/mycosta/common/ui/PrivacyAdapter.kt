/*
 * Shows a list of privacy items in a RecyclerView and picks each row's layout from the item's type
 * and the adapter's style. A row is one of three kinds: a text row with an optional underlined
 * link, a yes/no radio row, or, under BLUE only, a checkbox row. The item list mData is shared
 * state. Radio and checkbox clicks write "Y" or "N" into an item's answer and call
 * notifyDataSetChanged, so every row is rebound and its controls are redrawn from the stored
 * answers. onCreateViewHolder and onBindViewHolder must map types to holders in the same way,
 * because binding casts the holder by type.
 */
package com.renmerex.mycosta.common.ui

import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.common.model.PrivacyItemModelView
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.widget.CostaRadioButton
import com.renmerex.mycosta.widget.CostaTextView

/**
 * The adapter keeps the list reference it is given, so answers set by clicks land in the caller's
 * own items. The yesString and noString labels are put on every radio row.
 */
class PrivacyAdapter(val mData: ArrayList<PrivacyItemModelView>, val style: Int, val yesString: String,
                     val noString: String) : RecyclerView.Adapter<PrivacyAdapter.ItemViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // The row kind comes from the item itself. For example, an item with type 2 gets the
        // checkbox layout under BLUE.
        return mData[position].type
    }

    /**
     * Only the BLUE style has a layout for type 2. Under any other style, type 2 falls to the
     * plain radio row, which onBindViewHolder then binds as a radio row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivacyAdapter.ItemViewHolder {
        val view: View
        // Only BLUE is tested here, so WHITE and any other style value take the else branch.
        when (style) {
            BLUE -> {
                when (viewType) {
                    0 -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.text_with_link_item_v2, parent, false)
                        return TextWithLinkViewHolder(view)
                    }
                    2 -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.text_with_radio_item_v3, parent, false)
                        return TextWithRadioV2ViewHolder(view)
                    }
                    else -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.text_with_radio_item_v2, parent, false)
                        return TextWithRadioViewHolder(view)
                    }

                }
            }
            else -> {
                when (viewType) {
                    0 -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.text_with_link_item_v2, parent, false)
                        return TextWithLinkViewHolder(view)
                    }
                    else -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.text_with_radio_item_v2, parent, false)
                        return TextWithRadioViewHolder(view)
                    }

                }
            }
        }
    }

    override fun onBindViewHolder(holder: PrivacyAdapter.ItemViewHolder, position: Int) {
        // The cast must match the holder built in onCreateViewHolder for the same type. Type 0 is
        // the link row, type 2 the checkbox row (the radio row outside BLUE), and every other
        // value the yes/no radio row.
        when (getItemViewType(position)) {
            0 -> {
                (holder as TextWithLinkViewHolder)
                holder.onBindHolder(position)
            }
            2 -> {
                if (holder is TextWithRadioV2ViewHolder)
                    holder.onBindHolder(position)
                else
                    (holder as TextWithRadioViewHolder).onBindHolder(position)
            }
            else -> {
                (holder as TextWithRadioViewHolder)
                holder.onBindHolder(position)
            }

        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Gives onCreateViewHolder one return type for the three holders. They are inner classes so
     * they can read mData and the yes/no labels.
     */
    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private inner class TextWithLinkViewHolder(itemView: View) : ItemViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val data = mData[position]
            // Views are looked up again on every bind rather than cached in the holder.
            val text: CostaTextView = itemView.findViewById<CostaTextView>(R.id.registrationText)
            val linkText: CostaTextView = itemView.findViewById<CostaTextView>(R.id.registrationLink)
            val subText: CostaTextView = itemView.findViewById<CostaTextView>(R.id.registrationSubtext)

            // This row's main text goes through setTextViewHTML, while the radio and checkbox rows
            // assign their text directly.
            text.setTextViewHTML(data.text)

            // A null link hides the link view. Otherwise the view shows the link text and opens
            // the URL through ACTION_VIEW when clicked.
            data.link?.let {
                linkText.let {
                    val string = SpannableString(data.link!!.linkText)
                    // The span runs from 0 to the full length, so the whole link text is
                    // underlined.
                    string.setSpan(UnderlineSpan(), 0, string.length, 0)
                    linkText.setText(string)
                    linkText.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var url = data.link!!.linkUrl
                            // Links without a scheme are opened as http
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url
                            val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            itemView.context.startActivity(appIntent)
                        }

                    })
                    linkText.visible()
                }
            } ?: run {
                linkText.gone()
            }

            // Subtext that is null or empty hides the view, so no blank line is left under the
            // text.
            subText.setText(data.subText)
            if (TextUtils.isEmpty(data.subText))
                subText.gone()
            else
                subText.visible()

        }

    }

    private inner class TextWithRadioViewHolder(itemView: View) : ItemViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val data = mData[position]
            val title: CostaTextView = itemView.findViewById<CostaTextView>(R.id.registrationTitleView)
            val text: CostaTextView = itemView.findViewById<CostaTextView>(R.id.registrationText)
            val buttonYes: CostaRadioButton = itemView.findViewById<CostaRadioButton>(R.id.rb_yes)
            val buttonNo: CostaRadioButton = itemView.findViewById<CostaRadioButton>(R.id.rb_no)
            val image: ImageView = itemView.findViewById<ImageView>(R.id.registrationImageView)

            buttonYes.setText(yesString)
            buttonNo.setText(noString)

            title.text = data.title
            text.text = data.text

            // The image is reloaded from urlImage on every bind, including rebinds caused by
            // notifyDataSetChanged.
            image.loadImage(data.urlImage)

            // The title is hidden when it is null or empty, so rows without a title lose the gap.
            if (data.title.isNullOrEmpty()) {
                title.gone()
            } else {
                title.visible()
            }

            // The answer is matched without regard to case. "y" checks Yes, "n" checks No, and
            // null or any other value leaves both buttons unchecked.
            if (data.answer.equals("Y", ignoreCase = true)) {
                buttonYes.setChecked(true)
                buttonNo.setChecked(false)
            } else if (data.answer.equals("N", ignoreCase = true)) {
                buttonYes.setChecked(false)
                buttonNo.setChecked(true)
            } else {
                buttonYes.setChecked(false)
                buttonNo.setChecked(false)
            }
            // The listener sits on the inner radioButton of CostaRadioButton. A click only records
            // the answer and refreshes the whole list, so the checked state shown afterwards comes
            // from the bind code above, not from the button.
            buttonYes.radioButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mData[position].answer = "Y"
                    this@PrivacyAdapter.notifyDataSetChanged()
                }

            })
            buttonNo.radioButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This writes through mData[position], using the position from the bind that
                    // set the listener.
                    mData[position].answer = "N"
                    this@PrivacyAdapter.notifyDataSetChanged()
                }

            })
        }

    }


    private inner class TextWithRadioV2ViewHolder(itemView: View) : ItemViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val data = mData[position]
            val box: CheckBox = itemView.findViewById(R.id.checkboxV3)
            val label: TextView = itemView.findViewById(R.id.checkboxV3Label)
            label.text = data.text

            // A click stores "Y" when the box ends checked and "N" when it ends unchecked, and the
            // box's checked state is set from the answer on every bind.
            box.isChecked = data.answer.equals("Y", ignoreCase = true)
            box.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A CheckBox toggles its own state before the click listener runs, so
                    // isChecked here is the new state. data is the same object held in mData, so
                    // the write updates the list.
                    data.answer = if (box.isChecked) "Y" else "N"
                    this@PrivacyAdapter.notifyDataSetChanged()
                }

            })


        }

    }


}
