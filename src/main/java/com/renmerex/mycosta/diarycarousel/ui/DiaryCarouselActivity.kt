/*
 * Shows the diary carousel screen. It sets the toolbar title and header texts from the current
 * language, attaches DiaryCarouselPagerAdapter to the pager, and draws one dot indicator per page.
 * The layout must be inflated before setUiPageViewController runs, because the synthetic view
 * references resolve against it. The activity listens to its own pager, and onPageSelected
 * repaints the dots using the dots list and dotsCount that setUiPageViewController filled.
 */
package com.renmerex.mycosta.diarycarousel.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.diarycarousel.adapter.DiaryCarouselPagerAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import kotlinx.android.synthetic.main.activity_diary_carousel.*

class DiaryCarouselActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    // Filled in setUiPageViewController; it is only safe to read after onCreate has run that
    // method.
    private lateinit var dots: ArrayList<ImageView>
    private var dotsCount: Int = 0
    private var lastPosition: Int = 0
    private var hasScrolled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diary_carousel)

        toolbar.setCenterModule(
            TitleCostaToolbarModule(
                currentLanguage().diaryItineraryButton
            )
        )

        titleText.text = currentLanguage().diaryAshoreHeaderTitle
        subtitle.text = currentLanguage().diaryAshoreHeaderSubtitle

        setUiPageViewController()
    }

    private fun setUiPageViewController() {
        val diaryCarouselAdapter = DiaryCarouselPagerAdapter(supportFragmentManager)
        pager.adapter = diaryCarouselAdapter

        pager.addOnPageChangeListener(this)

        pager.adapter!!.apply {
            // The count is taken once here, and onPageSelected loops over this number, so it must
            // equal the size of dots.
            dotsCount = count
            dots = ArrayList()

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // All dots share one LayoutParams with the same left and right margin.
            val marginLeftRight = resources.getDimensionPixelSize(R.dimen.attractloop_viewPagerCountDots_marginLeftRight)
            params.setMargins(marginLeftRight, 0, marginLeftRight, 0)

            for (i in 0 until dotsCount) {
                val dot = ImageView(this@DiaryCarouselActivity)
                dot.setImageDrawable(getDrawable(R.drawable.dot_not_selected_activity_of_the_day))

                dots.add(dot)
                viewPagerCountDots.addView(dot, params)
            }

            // If the adapter has no pages, no dot exists and none is marked.
            dots.firstOrNull()?.let {
                it.setImageDrawable(getDrawable(R.drawable.dot_selected))
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if(position != 0)
            // Once any page other than the first is selected, this stays true for the life of the
            // activity.
            hasScrolled = true

        // With 4 dots and position 2, dot 2 gets dot_selected and dots 0, 1 and 3 get the
        // not-selected drawable.
        for (i in 0 until dotsCount) {
            dots[i].setImageResource(if (i == position) R.drawable.dot_selected else R.drawable.dot_not_selected_activity_of_the_day)
        }

        lastPosition = position
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // Starts the screen from any Context with no extras; the page count comes from
            // UserRepository at creation.
            context.startActivity(Intent(context, DiaryCarouselActivity::class.java))
        }
    }
}
