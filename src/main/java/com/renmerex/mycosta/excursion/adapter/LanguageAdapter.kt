/*
 * Lists an excursion's language names as plain text rows, one per item. updateData replaces the
 * list and redraws all rows, and each bind puts the item's languageName into the row's text view.
 */
package com.renmerex.mycosta.excursion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.model.ExcursionDetailsWithLanguageName
import kotlinx.android.synthetic.main.view_item_language.view.*

class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.VH>() {

    private var mData = ArrayList<ExcursionDetailsWithLanguageName>()



    fun updateData(list : ArrayList<ExcursionDetailsWithLanguageName>)
    {
        mData = list
        notifyDataSetChanged()
    }


    class VH(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun onBind(item : ExcursionDetailsWithLanguageName) {
            itemView.language.text = item.languageName
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Inflated with no parent, so layout params on the row's root in the XML are not applied
        // against the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_language,null,false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = mData.get(position)
        holder.onBind(item)
    }

}
