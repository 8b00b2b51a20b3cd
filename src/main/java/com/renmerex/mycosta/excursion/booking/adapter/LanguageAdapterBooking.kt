/*
 * Shows the excursion's languages as a single-choice radio list and passes the choice to
 * FragmentBookingLanguages. updateData swaps in the list and, when given a non-null ID, the
 * selected language. Each bind clears the row's button, then checks it if the item's languageID
 * matches the stored selection. With no selection and exactly one language, that row is checked
 * and sent to the fragment. A tap stores the new ID, tells the fragment and redraws every row, so
 * the previous choice turns unchecked.
 */
package com.renmerex.mycosta.excursion.booking.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.booking.view.FragmentBookingLanguages
import com.renmerex.mycosta.excursion.model.ExcursionDetailsWithLanguageName
import kotlinx.android.synthetic.main.booking_excursion_languages_item.view.*

class LanguageAdapterBooking (var fragment : FragmentBookingLanguages) : RecyclerView.Adapter<LanguageAdapterBooking.VH>() {

    private lateinit var mContext : Context
    private var mData = ArrayList<ExcursionDetailsWithLanguageName>()

    // Null until updateData brings an ID or the user taps a row; it alone decides which row is
    // checked.
    private var currentSelectedLanguageID : String? = null

    fun updateData(list : ArrayList<ExcursionDetailsWithLanguageName>, selectedLanguageID : String?)
    {
        mData = list
        // A null ID keeps the earlier selection rather than clearing it.
        if(selectedLanguageID!=null)
        {
            currentSelectedLanguageID = selectedLanguageID
        }
        notifyDataSetChanged()
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun onBind(item : ExcursionDetailsWithLanguageName, position: Int) {
            // Reset first because a recycled row keeps the checked state of its previous item.
            itemView.radioButtonLanguage.isChecked = false
            itemView.languageText.text = item.languageName

            if(currentSelectedLanguageID!=null){
                if(item.languageID == currentSelectedLanguageID)
                {
                    itemView.radioButtonLanguage.isChecked = true
                }
            }else if(position == 0 && itemCount == 1){
                // A single language is selected automatically
                itemView.radioButtonLanguage.isChecked = true
                // The ID goes to the fragment but is not stored in currentSelectedLanguageID, so
                // this branch runs again on every bind of that single row.
                fragment.setChoosedLanguageID(item.languageID)
            }

            itemView.radioButtonLanguage.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    currentSelectedLanguageID = item.languageID
                    fragment.setChoosedLanguageID(item.languageID)
                    // The full refresh rebinds every row against the new ID. For example, with
                    // rows A, B and C and B tapped, A and C rebind unchecked and B checked.
                    notifyDataSetChanged()
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.booking_excursion_languages_item,parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: LanguageAdapterBooking.VH, position: Int) {
        val item = mData.get(position)
        holder.onBind(item, position)
    }

    private fun getCurrentSelected() {
    }

}
