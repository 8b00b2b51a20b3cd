/*
 * Shows a full-screen welcome carousel built from the slide models passed in the launching intent,
 * with a row of page dots and an enter button that leads on to login. onCreate reads the models,
 * then setupViewPager sets realSizePager and the pager's start position before
 * setUiPageViewController uses realSizePager to build one dot per slide, so that order must hold.
 * Each page selection maps the virtual position back to a slide index, updates the dots, sends
 * analytics and sets hasScrolled. Seven seconds after setup, a fake drag nudges the pager once as
 * a hint, unless the user has already swiped.
 */
package com.renmerex.mycosta.attractloop.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.attractloop.presenter.WelcomeViewModel
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.showFullScreen
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.settings.showFakeLogin
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.login.ui.LoginBridgeActivity
import com.renmerex.mycosta.repository.CheckRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_attractloop_v2.*

import timber.log.Timber

class AttractLoopActivity : BaseActivity() {

    /**
     * One dot view per slide, indexed by slide position and filled in setUiPageViewController.
     */
    private val dots = ArrayList<ImageView>()
    /**
     * Index of the last dot, realSizePager minus one, so the 0..dotsCount loops visit every dot.
     */
    private var dotsCount = 0
    private var realSizePager: Int = 0
    /**
     * Slide index of the previously selected page, reported together with the new one in swipe
     * analytics.
     */
    private var lastPosition: Int = 0

    private lateinit var disposables: CompositeDisposable

    /**
     * Set on the first user page change; once true, animateViewPager no longer starts the hint.
     */
    private var hasScrolled: Boolean = false
    private val animator = ValueAnimator()
    /**
     * Sign applied to the animated value; set to 1 when the animation starts.
     */
    private var animFactor = 0
    /**
     * Sum of the fakeDragBy amounts applied so far, so each animation frame drags only the
     * difference to its target.
     */
    private var mFakeDragOffsetTotal: Float = 0.toFloat()
    private lateinit var welcomeViewModels: List<WelcomeViewModel>

    private var handler: Handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        showFullScreen()
        setContentView(R.layout.activity_attractloop_v2)

        AnalyticsEventNew.resetEntryPoint()

        // analytics
        val aen = AnalyticsEventNew.trackAttractLoopView()
        track(aen)

        // Holds the enter button's network subscription so onDestroy can dispose it and no
        // callback reaches a destroyed activity.
        disposables = CompositeDisposable()

        val bundle = intent.extras
        // Falls back to an empty list when the intent carries no models.
        welcomeViewModels = bundle?.getParcelableArrayList(WELCOME_VIEW_MODELS) ?: arrayListOf()

        showFakeLogin()

        setupButtons()
        setupViewPager()
        setUiPageViewController()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // analytics
        val aen = AnalyticsEventNew.trackAttractLoopView()
        // Sets the analytics entry point again each time the screen returns to the foreground, not
        // only on creation.
        setAnalyticsCurrentEntryPoint(aen)
        // Any exception thrown by the tracking call is swallowed so it cannot break resuming.
        try {
            AdobeUtils.getInstance().trackState("welcome", "welcome1", "event1")
        } catch (e: Exception) {}
    }


    private fun setupButtons() {
        buttonEnter.text = currentLanguage().buttonEnter

        // Shows a loading overlay and checks the backend with refreshIsAliveSingle. Only on
        // success does it track the move and open LoginBridgeActivity; on error the overlay is
        // hidden and the user stays here.
        buttonEnter.setOnClickListener {
            showLoadingWhite()

            // Results are handled on the main thread because the callbacks touch views and start
            // an activity.
            disposables.add(CheckRepository.getInstance().refreshIsAliveSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {

                        hideLoading()

                        val event = AnalyticsEvent.trackFromAttractLoopToLightLogin()
                        this@AttractLoopActivity.track(event)

                        overridePendingTransition(0, 0)
                        LoginBridgeActivity.start(this@AttractLoopActivity)
                    },

                    {
                        hideLoading()
                    }
                ))
        }
    }

    private fun setupViewPager() {
        realSizePager = welcomeViewModels.size

        pager.adapter = AttractLoopPagerAdapter(supportFragmentManager, welcomeViewModels)

        // Starts far from both ends so the user can swipe either way, on the multiple of the item
        // count nearest below the middle, so it opens on the first item. Examples: 4 items give
        // 500 - 500 % 4 = 500, and 6 items give 500 - 500 % 6 = 498.
        val startPosition = (AttractLoopPagerAdapter.LOOPS_COUNT / 2) -
            (AttractLoopPagerAdapter.LOOPS_COUNT / 2) % maxOf(realSizePager, 1)

        // Runs before the listener is added, so this initial jump is not counted as a swipe or
        // tracked.
        pager.setCurrentItem(startPosition, false)
        pager.setPageTransformer(false, WelcomeTransformer())
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                // Positions sit near the middle of the virtual range, so nearly every selection
                // counts as a user scroll.
                if (position != 0) {
                    hasScrolled = true
                }

                // Maps the virtual position to a slide index; for example, position 503 with 4
                // slides gives 3.
                val newPos = position % realSizePager

                for (i in 0..dotsCount) {
                    dots[i].setImageResource(if (i == newPos) R.drawable.dot_selected else R.drawable.dot_not_selected)
                }

                val event = AnalyticsEvent.trackAttractLoopSwipe(lastPosition, newPos)
                this@AttractLoopActivity.track(event)
                // analytics
                val aen = AnalyticsEventNew.trackAttractLoopSwipe()
                this@AttractLoopActivity.track(aen)

                AdobeUtils.getInstance().trackState("welcome", "welcome" + newPos, "event1")

                lastPosition = newPos
            }
        })

        try {
            // One-shot hint: after VIEW_PAGER_ANIMATION_DELAY ms it drags the pager 400 px over
            // 500 ms, unless hasScrolled is set by then.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    animateViewPager(pager, 400, 500L)
                }
            }, VIEW_PAGER_ANIMATION_DELAY)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun setUiPageViewController() {
        // Uses realSizePager, so setupViewPager must run first.
        dotsCount = realSizePager - 1
        dots.clear()

        val dotIllustration = getDrawable(R.drawable.dot_not_selected)

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val marginDotLeft = resources.getDimensionPixelSize(R.dimen.attractloop_viewPagerCountDots_marginLeftRight)
        val marginDotRight = resources.getDimensionPixelSize(R.dimen.attractloop_viewPagerCountDots_marginLeftRight)
        // The same dimension is used on both sides, so the dots are evenly spaced.
        lp.setMargins(marginDotLeft, 0, marginDotRight, 0)
        for (i in 0..dotsCount) {
            val imageView = ImageView(this)
            imageView.setImageDrawable(dotIllustration)
            dots.add(imageView)
            viewPagerCountDots.addView(imageView, lp)
        }

        // Marks the first slide as selected to match the start position, which is a multiple of
        // the slide count.
        dots.firstOrNull()?.setImageDrawable(getDrawable(R.drawable.dot_selected))
    }

    private fun animateViewPager(pager: ViewPager, offset: Int, delay: Long) {
        // Skips the hint when the user has scrolled or a previous run is still going. The same
        // animator instance is reused, so its old listeners are removed first.
        val va = if (hasScrolled || animator.isRunning) null else animator

        if (va != null) {
            va.removeAllUpdateListeners()
            va.removeAllListeners()
            // Animates from 0 to -offset, so the drag moves the content left, toward the next
            // page.
            va.setIntValues(0, -offset)
            va.duration = delay
            va.repeatCount = 0
            va.repeatMode = ValueAnimator.RESTART
            va.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    try {
                        // The animated value is the total drag wanted so far; for example, at -100
                        // with -60 already applied, this step drags by -40.
                        val dragAmount = animFactor * animation.animatedValue as Int
                        // A fake drag has to be begun before fakeDragBy may be called.
                        if (!pager.isFakeDragging()) {
                            pager.beginFakeDrag()
                        }
                        val newDragAmount = (dragAmount - mFakeDragOffsetTotal)
                        pager.fakeDragBy(newDragAmount)
                        mFakeDragOffsetTotal += newDragAmount
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            })
            va.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    animFactor = 1
                }

                override fun onAnimationEnd(animation: Animator) {
                    try {
                        // Ends the fake drag so the pager settles on a page, as after a real
                        // release.
                        pager.endFakeDrag()
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    animFactor = -1
                }

            })
            va.start()
        }
    }

    companion object {
        private const val WELCOME_VIEW_MODELS = "welcome_view_models"
        private const val VIEW_PAGER_ANIMATION_DELAY = 7000L

        fun start(
            context: Context,
            welcomeViewModels: ArrayList<WelcomeViewModel>
        ) {
            val intent = Intent(context, AttractLoopActivity::class.java)
            // Models travel as a parcelable list under WELCOME_VIEW_MODELS, which onCreate reads
            // back.
            intent.putParcelableArrayListExtra(WELCOME_VIEW_MODELS, welcomeViewModels)
            context.startActivity(intent)
        }
    }

}
