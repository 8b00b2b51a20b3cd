/*
 * A round avatar that shows either a circular picture or text initials inside a frame.
 * Construction inflates the child layout and reads text size and color from attributes.
 * onFinishInflate binds the children, sets a stroked oval background and applies the text style.
 * The public init methods then choose what is visible. They differ in whether the bitmap is
 * cropped to a circle and in whether the picture stays visible when only initials are given.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.utils.transformation.CircleTransform

class CostaRoundImageSimple @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                    @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Exposes the inner ImageView, which is bound only once onFinishInflate has run.
     */
    val roundImage: ImageView
        get() = mProfileImage
    internal var textSize: Int = 0
    internal var textColor: Int = 0
    private lateinit var mProfileInitials: CostaTextView
    private lateinit var mProfileImage: ImageView
    private var backgroundImage: Int = 0
    private lateinit var initials: String
    internal lateinit var imgUrl: String

    init {
        init(attrs)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mProfileInitials = findViewById(R.id.profileInitials)
        mProfileImage = findViewById(R.id.profileImg)
        background = resources.getDrawable(R.drawable.shape_oval_pinkish_grey_two_stroke, null)
        setTextColor(textColor)
        setTextSize(textSize)
    }

    /**
     * A null bitmap shows only the initials. Otherwise only the image is shown, cropped to a
     * circle by CircleTransform.
     */
    fun initRoundImg( initials: String, bitmap: Bitmap? = null) {
        if (bitmap == null) {
            this.initials = initials
            findViewById<CostaTextView>(R.id.profileInitials)
                    .text = initials
            mProfileImage.gone()
            findViewById<CostaTextView>(R.id.profileInitials).visible()
        } else {
            mProfileImage.visible()
            findViewById<CostaTextView>(R.id.profileInitials).gone()
            mProfileImage.setImageBitmap(CircleTransform().transform(bitmap))
        }
    }

    /**
     * Uses the same visibility switch as initRoundImg, but the bitmap is shown as given, without
     * circle cropping.
     */
    fun initRoundImgCostaChat(initials: String, bitmap: Bitmap? = null) {
        if (bitmap == null) {
            this.initials = initials
            findViewById<CostaTextView>(R.id.profileInitials)
                .text = initials
            mProfileImage.gone()
            findViewById<CostaTextView>(R.id.profileInitials).visible()
        } else {
            mProfileImage.visible()
            findViewById<CostaTextView>(R.id.profileInitials).gone()
            mProfileImage.setImageBitmap(bitmap)
        }
    }

    fun initInitials(initials: String) {
        // Empty initials hide the text view. The image view's visibility is left unchanged either
        // way.
        if (initials.isNotEmpty()) {
            this.initials = initials.toUpperCase()
            findViewById<CostaTextView>(R.id.profileInitials)
                    .text = initials
            findViewById<CostaTextView>(R.id.profileInitials).visible()
        } else {
            findViewById<CostaTextView>(R.id.profileInitials).gone()
        }
    }

    /**
     * Unlike initRoundImg, the null-bitmap case keeps the image view visible beneath the initials
     * and switches to a filled oval background.
     */
    fun initRoundImgWithBackgroundColor( initials: String, bitmap: Bitmap? = null) {
        if (bitmap == null) {
            this.initials = initials
            findViewById<CostaTextView>(R.id.profileInitials)
                    .text = initials
            mProfileImage.visible()
            findViewById<CostaTextView>(R.id.profileInitials).visible()
            // The bitmap branch doesn't put the stroked oval back, so this background stays after
            // a later call with a bitmap.
            background = resources.getDrawable(R.drawable.shape_oval_greyish_white_background,null)
        } else {
            mProfileImage.visible()
            findViewById<CostaTextView>(R.id.profileInitials).gone()
            mProfileImage.setImageBitmap(CircleTransform().transform(bitmap))
        }
    }

    private fun setTextColor(textColor: Int) {
        this.textColor = textColor
        findViewById<CostaTextView>(R.id.profileInitials)
                .setTextColor(textColor)
    }

    /**
     * Pixel units are used because textSize comes from getDimensionPixelSize.
     */
    private fun setTextSize(textSize: Int) {
        this.textSize = textSize
        findViewById<CostaTextView>(R.id.profileInitials)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    /**
     * Inflates costa_round_image_simple into this view during construction and reads
     * CostaRoundImage attributes, each with a resource default. onFinishInflate later applies the
     * size and color to the initials.
     */
    private fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.costa_round_image_simple, this)
        if (attrs != null) {
            val typedArray = context
                    .theme
                    .obtainStyledAttributes(attrs, R.styleable.CostaRoundImage, 0, 0)

            textSize = typedArray.getDimensionPixelSize(R.styleable.CostaRoundImage_innerTextSize
                    , resources.getDimensionPixelSize(R.dimen.costa_profileInitials_textSize))

            textColor = typedArray.getColor(R.styleable.CostaRoundImage_innerTextColor
                    , ContextCompat.getColor(context, R.color.warm_grey))

            backgroundImage = typedArray.getResourceId(R.styleable.CostaRoundImage_android_background
                    , R.drawable.shape_oval_white)
        } else {
            textSize = resources.getDimensionPixelSize(R.dimen.costa_profileInitials_textSize)
            imgUrl = ""
            initials = ""
        }
    }
}
