/*
 * Backs a list of language strings with rows inflated from the booking languages layout. The row
 * count follows the list set by updateData, which replaces it and redraws every row.
 * onBindViewHolder then hands each string to VH.onBind.
 */
package com.renmerex.mycosta.excursion.booking.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R

class LanguageAdapter (languageList : ArrayList<String>) : RecyclerView.Adapter<LanguageAdapter.VH>() {

    /**
     * Starts empty, so getItemCount returns 0 until updateData is called.
     */
    private var mData = ArrayList<String>()



    fun updateData(list : ArrayList<String>)
    {
        mData = list
        notifyDataSetChanged()
    }


    class VH(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun onBind(item : String) {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.booking_excursion_languages_item,parent, false)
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
