/*
 * Supplies the diary carousel's pages to a ViewPager, one page per entry of
 * DiaryCarouselPagerEnum, in the order the entries are declared. getItem turns a position into an
 * entry and calls its factory. getCount reads UserRepository to decide whether the last entry is
 * counted. Because the register entry is declared last, counting one fewer hides exactly that
 * page.
 */
package com.renmerex.mycosta.diarycarousel.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.renmerex.mycosta.diarycarousel.ui.FragmentDiaryCarouselExcursion
import com.renmerex.mycosta.diarycarousel.ui.FragmentDiaryCarouselOnBoard
import com.renmerex.mycosta.diarycarousel.ui.FragmentDiaryCarouselRegister
import com.renmerex.mycosta.diarycarousel.ui.FragmentDiaryCarouselRestaurant
import com.renmerex.mycosta.repository.UserRepository

class DiaryCarouselPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Each entry holds the factory of its page; getItem builds a new fragment every time.
     */
    enum class DiaryCarouselPagerEnum constructor(val fragment: () -> Fragment) {

        LAYOUT_ACTIVITY_ONBOARD({ FragmentDiaryCarouselOnBoard.newInstance() }),

        LAYOUT_RESTAURANT({ FragmentDiaryCarouselRestaurant.newInstance() }),

        LAYOUT_EXCURSION({ FragmentDiaryCarouselExcursion.newInstance() }),

        LAYOUT_REGISTER({ FragmentDiaryCarouselRegister.newInstance() })
    }

    override fun getItem(position: Int): Fragment {
        // The position indexes values() directly, so position 2 builds a
        // FragmentDiaryCarouselExcursion.
        return DiaryCarouselPagerEnum.values()[position].fragment()
    }

    // The last page (register) is only shown to light users without loyalty
    override fun getCount(): Int {
        // The repository is read on every call, so the page count follows the user state at the
        // moment the pager asks.
        return if(!UserRepository.getInstance().isLoyalty && UserRepository.getInstance().isLight) {
            DiaryCarouselPagerEnum.values().size
        } else {
            // With four entries, a loyalty user gets 3 pages, indices 0 to 2, and register is
            // never reached.
            DiaryCarouselPagerEnum.values().size - 1
        }
    }
}
