/*
 * Binds a Father as a sub-header. The night, morning, afternoon or evening icon is chosen by
 * matching the title against the current language's strings. Unlike HeaderLogBookViewHolder it
 * sets no click listener, so taps on these headers are not reported.
 */
package com.renmerex.mycosta.logbook.ui.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage

class HeaderLogBookViewHolderChild(itemView: View) : LogBookAdapter.BaseLogBookViewHolder(itemView) {

    private val headerTitle: TextView = itemView.findViewById(R.id.headerTitle)
    private val iconTitle: ImageView = itemView.findViewById<ImageView>(R.id.iconTitle)

    override fun bind(element: Element) {
        // The cast throws ClassCastException if this holder is given a Child.
        headerTitle.text = (element as Father).title

        if(element.title==currentLanguage().diaryBoardNight) {
            iconTitle.setImageResource(R.drawable.ic_night_blu)
        }else if(element.title==currentLanguage().diaryBoardMorning) {
            iconTitle.setImageResource(R.drawable.ic_morning_blu)
        }else if(element.title==currentLanguage().diaryBoardAfternoon) {
            iconTitle.setImageResource(R.drawable.ic_afternoon_blu)
        }else if(element.title==currentLanguage().diaryBoardEvening) {
            iconTitle.setImageResource(R.drawable.ic_evening_blu)
        }
    }

}
