/*
 * Makes a short slide list look endless: the page count is the slide count times LOOPS_COUNT, and
 * each position maps back to a slide by the remainder. For example, 4 slides give 4000 pages, and
 * page 4001 shows slide index 1. Video slides get a video fragment and the others an image
 * fragment.
 */
package com.renmerex.mycosta.attractloop.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.renmerex.mycosta.attractloop.presenter.WelcomeViewModel

class AttractLoopPagerAdapter(
    fm: FragmentManager,
    private val items: List<WelcomeViewModel>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val newPosition = position % items.size
        val item = items[newPosition]

        return if (item.isVideo) AttractLoopVideoFragment.newInstance(item)
        else AttractLoopImageFragment.newInstance(item)
    }

    override fun getCount(): Int =
        items.size * LOOPS_COUNT

    companion object {
        var LOOPS_COUNT = 1000
    }
}
