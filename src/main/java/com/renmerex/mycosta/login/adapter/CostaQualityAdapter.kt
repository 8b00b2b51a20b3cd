/*
 * Lists quality entries in a RecyclerView, choosing each row's layout from the model's type field.
 * Type 0 rows use a title holder that rebuilds a container of description rows; every other type
 * uses an item holder that joins descriptions into bulleted text and shows or hides an image. Both
 * holders are inner classes, so they read dataItems by the position passed from onBindViewHolder.
 */
package com.renmerex.mycosta.login.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.costaquality.model.CostaQualityModelView
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.RoundedCornerLayout

class CostaQualityAdapter(private val dataItems: ArrayList<CostaQualityModelView>) : RecyclerView.Adapter<CostaQualityAdapter.ItemViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return dataItems[position].type
    }

    // view types: 0 = title, 1 = item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Any type other than 0 or 1 inflates the privacy policy description layout but is bound
        // by CostaQualityItemHolder, so that layout has to carry the same view ids the item holder
        // looks up.
        return when (viewType) {
            0 -> CostaQualityTitleHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.costa_quality_title,
                    parent,
                    false
                )
            )
            1 -> CostaQualityItemHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.costa_quality_item,
                    parent,
                    false
                )
            )
            else -> CostaQualityItemHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.privacy_policy_description_item,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The type is read again from the model, so the cast matches the holder that
        // onCreateViewHolder made for that same type.
        when (getItemViewType(position)) {
            0 -> (holder as CostaQualityTitleHolder).onBindHolder(position, holder.itemView.context)
            1 -> (holder as CostaQualityItemHolder).onBindHolder(position)
            else -> (holder as CostaQualityItemHolder).onBindHolder(position)
        }
    }

    override fun getItemCount(): Int {
        return dataItems.size
    }

    /**
     * Declared open and inner so the two private holders can extend it and reach dataItems.
     */
    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class CostaQualityTitleHolder(itemView: View) : ItemViewHolder(itemView) {

        fun onBindHolder(position: Int, context: Context) {

            val model = dataItems[position]
            itemView.findViewById<CostaTextView>(R.id.costaQualityTitleTitle).text = model.title
            itemView.findViewById<CostaTextView>(R.id.costaQualityTitleDescription).text = model.description

            // The container is cleared and its rows rebuilt on every bind; with no descriptions
            // the divider is left as the layout or last bind set it.
            itemView.findViewById<LinearLayout>(R.id.costaQualityContainer).removeAllViews()
            if (model.descriptions != null && model.descriptions.size > 0) {
                // The inflater comes from the application context, and rows are inflated with no
                // parent, so addView gives them default LinearLayout parameters.
                val inflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                itemView.findViewById<View>(R.id.costaQualityContainerDivider).visibility = View.VISIBLE
                for (description in model.descriptions) {
                    val mLinearView = inflater!!.inflate(R.layout.costa_quality_title_descriptions_item, null)
                    mLinearView.findViewById<CostaTextView>(R.id.costaQualityTitleDescriptionsItem).text = description
                    itemView.findViewById<LinearLayout>(R.id.costaQualityContainer).addView(mLinearView)
                }
            }
        }
    }

    private inner class CostaQualityItemHolder(itemView: View) : ItemViewHolder(itemView) {

        fun onBindHolder(position: Int) {
            val model = dataItems[position]
            itemView.findViewById<CostaTextView>(R.id.costaQualityTitle).text = model.title
            var desc = ""

            // Each description becomes a bullet followed by a blank line: for descriptions A and B
            // the text is "• A", two newlines, "• B", two newlines; an empty list leaves the text
            // empty.
            for (i in 0 until model.descriptions.size) {
                desc = desc + "\u2022 " + model.descriptions[i] + "\n\n"
            }
            itemView.findViewById<CostaTextView>(R.id.costaQualityDescription).text = desc

            // Both branches set the container's visibility, so a recycled holder never keeps the
            // previous row's image container state.
            if (model.urlImage != null) {
                itemView.findViewById<RoundedCornerLayout>(R.id.costaQualityImageContainer).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.costaQualityImage).loadImage(model.urlImage)
            }else{
                itemView.findViewById<RoundedCornerLayout>(R.id.costaQualityImageContainer).visibility = View.GONE
            }
        }

    }
}
