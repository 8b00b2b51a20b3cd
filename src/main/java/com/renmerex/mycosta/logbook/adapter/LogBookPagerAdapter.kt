/*
 * Builds one pager page per LogBookType in list, choosing both the fragment and the tab title from
 * the type at that position, so list order is tab order.
 */
package com.renmerex.mycosta.logbook.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.logbook.ui.AshoreLogBookFragment
import com.renmerex.mycosta.logbook.ui.InfomationsLogBookFragment
import com.renmerex.mycosta.logbook.ui.LogbookViewModel
import com.renmerex.mycosta.logbook.ui.OnBoardLogBookFragment
import java.util.ArrayList

class LogBookPagerAdapter(fm: FragmentManager, var list: ArrayList<LogbookViewModel.LogBookType>) : FragmentStatePagerAdapter(fm) {

    /**
     * Each call returns a new fragment. Any type other than the three handled ones falls back to
     * the informations page.
     */
    override fun getItem(position: Int): Fragment {
        return when {
            (list[position] == LogbookViewModel.LogBookType.ONBOARD) -> OnBoardLogBookFragment.newInstance()
            (list[position] == LogbookViewModel.LogBookType.ASHORE) -> AshoreLogBookFragment.newInstance()
            (list[position] == LogbookViewModel.LogBookType.INFORMATIONS) -> InfomationsLogBookFragment.newInstance()
            else -> InfomationsLogBookFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Titles come from the current language. An unknown type or a null translation yields an empty
     * title.
     */
    override fun getPageTitle(position: Int): String {
        return when {
            (list[position] == LogbookViewModel.LogBookType.ONBOARD) -> currentLanguage().diaryBoardOnboard
            (list[position] == LogbookViewModel.LogBookType.ASHORE) -> currentLanguage().diaryBoardLand
            (list[position] == LogbookViewModel.LogBookType.INFORMATIONS) -> currentLanguage().diaryBoardInformation
            else -> ""
        } ?: ""
    }

    /**
     * Always recreate the pages when the data set changes.
     */
    override fun getItemPosition(obj: Any): Int {
        // After list is changed and notifyDataSetChanged is called, no old page is kept at its
        // position, so the tabs follow the new list order.
        return PagerAdapter.POSITION_NONE
    }
}
