/*
 * A vertical LinearLayout that inflates a layout of one image and two texts and has a setter for
 * each part. All three constructors go through init, which must run before any setter, because the
 * setters dereference the found views with !! and throw if a view is missing.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImage

class ExcursionItem : LinearLayout {

    private var mImage: ImageView? = null
    private var mTitle: TextView? = null
    private var mSubtitle: TextView? = null

    constructor(context: Context) : super(context, null) {
        init(null, context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        init(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, context)
    }

    private fun init(attrs: AttributeSet?, context: Context) {
        inflate(context, R.layout.excursion_custom_view_detail_item, this)

        // Set after inflating, so the inflated children are stacked top to bottom.
        orientation = VERTICAL
        mImage = findViewById(R.id.image)
        mTitle = findViewById(R.id.title)
        mSubtitle = findViewById(R.id.subtitle)
    }

    fun setImage(image: Int) {
        // An Int here is a drawable resource id; the String overload hands the value to the
        // loadImage extension instead.
        mImage!!.setImageResource(image)
    }

    fun setImage(url: String) {
        mImage!!.loadImage(url)
    }

    fun setTitle(title: String) {
        mTitle!!.text = title
    }

    fun setSubtitle(subtitle: String) {
        mSubtitle!!.text = subtitle
    }

}
