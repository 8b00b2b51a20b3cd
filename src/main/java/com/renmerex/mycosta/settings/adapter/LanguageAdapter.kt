package com.renmerex.mycosta.settings.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.widget.CostaRadioButton

/**
 * This is adapter contains logic related to adapter class
 *
 * @property mData ArrayList<String>
 * @property selected Int
 * @constructor
 */

class LanguageAdapter(private val mData: ArrayList<String>, var selected: Int) :
    RecyclerView.Adapter<LanguageAdapter.ItemViewHolder>() {

    /**
     * Holds the same value as selected; the fragment reads this one when saving, so both must be
     * set together on click.
     */
    var selectedPosition: Int = selected

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.language_item, parent, false)
        return ItemViewHolder(itemView as View)
    }

    /**
     * Binding is delegated to the holder, which reads the adapter's selected index directly.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Every row shares one layout, so a single view type is returned.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindHolder(position: Int) {

            // The language key at this position, used to look up its display name in the current
            // language.
            val holeVal = mData[position]

            /*When you take the item at the current position,
            * compare it to the selected position,
            * and set the RadioButton state according to its result:*/

            (itemView as CostaRadioButton).setChecked(position == selected)

            /*When you click on the current RadioButton,
            * record the bound position and call the notifyDataSetChanged()
            * method to indicate that data has changed and the list must be refreshed*/

            (itemView as CostaRadioButton).setText(
                RepositoryFactory.languageRepository().currentLanguage().supportedLanguageMap[holeVal]?.displayName
            )
            (itemView as CostaRadioButton).radioButton.setOnClickListener {
                // Both fields are updated so the checked row and the value read on save stay in
                // step.
                selected = position
                selectedPosition = position
                // Rebinds every row so the previously checked button is cleared; only one row is
                // checked at a time.
                notifyDataSetChanged()
            }
        }
    }
}
