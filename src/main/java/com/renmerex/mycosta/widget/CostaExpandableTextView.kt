/*
 * Compound view combining a title, a collapsible HTML description and a read-more toggle. Tapping
 * the toggle expands or collapses the text and notifies an optional listener. The toggle hides
 * once the text expands and shows again on collapse. After the first layout pass it is also hidden
 * if the description's last line shows no ellipsis. All three constructors share init, which must
 * run before setDescription or setTitle touch the lateinit views.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import at.blogc.android.views.ExpandableTextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.fromHtml
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import timber.log.Timber

class CostaExpandableTextView : LinearLayout {
    private var listener: ICostaExpandableTextViewListener? = null
    /**
     * Assigned in init from the inflated layout and valid once any constructor returns.
     */
    private lateinit var expandableTextView: ExpandableTextView
    private lateinit var buttonToggle: CostaTextView
    private lateinit var title: CostaTextView

    constructor(context: Context) : super(context) {
        init(null, context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet,
                defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, context)
    }

    private fun init(attrs: AttributeSet?, context: Context) {
        inflate(context, R.layout.costa_expandable_textview, this)
        expandableTextView = findViewById<ExpandableTextView>(R.id.expandableTextView) as ExpandableTextView
        buttonToggle = findViewById<CostaTextView>(R.id.button) as CostaTextView
        title = findViewById<CostaTextView>(R.id.title) as CostaTextView
        // Each expand or collapse animates for 750 milliseconds, with separate expand and collapse
        // interpolators set after the general one.
        expandableTextView.setAnimationDuration(750L)
        expandableTextView.setInterpolator(OvershootInterpolator())
        expandableTextView.setExpandInterpolator(FastOutSlowInInterpolator())
        expandableTextView.setCollapseInterpolator(FastOutSlowInInterpolator())

        context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CostaExpandableTextView,
                0, 0
        )

        // The label comes from the current language's strings rather than from Android string
        // resources.
        buttonToggle.text = context.currentLanguage().diaryBoardReadMore
        buttonToggle?.setOnClickListener {
            expandableTextView.toggle()
            listener?.onButtonClick()
        }
        // Keeps the toggle visible only while the text is collapsed.
        expandableTextView.addOnExpandListener(object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView) {
                Timber.d("ExpandableTextView expanded")
                buttonToggle?.gone()
            }

            override fun onCollapse(view: ExpandableTextView) {
                Timber.d("ExpandableTextView collapsed")
                buttonToggle?.visible()
            }
        })

        expandableTextView?.let {
            // Posted so it runs after layout, when getLayout can return a layout. If it is still
            // null then, the toggle is left visible. It runs once, after construction.
            this.post(object : Runnable {
                override fun run() {

                    val layout = expandableTextView.getLayout()

                    // Hide the toggle when the text fits without being ellipsized
                    if (layout != null) {
                        // Checks the last visible line. For example, text clipped at three lines
                        // with its end truncated gives a non-zero count and keeps the toggle,
                        // while zero means nothing was cut.
                        val lines = layout.getEllipsisCount(expandableTextView.getLineCount() - 1)
                        if (lines == 0) {
                            buttonToggle.gone()
                        }
                    }
                }
            })
        }
    }

    /**
     * The description is rendered as HTML rather than plain text.
     */
    fun setDescription(text: String) {
        expandableTextView.fromHtml(text)
    }

    fun setTitle(text: String) {
        title.fromHtml(text)
    }

    /**
     * Holds a single listener, and a later call replaces the previous one.
     */
    fun setListener(listener: ICostaExpandableTextViewListener) {
        this.listener = listener
    }

    interface ICostaExpandableTextViewListener {
        fun onButtonClick()
    }

}
