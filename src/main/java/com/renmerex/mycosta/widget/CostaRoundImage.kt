/*
 * Shows a round profile picture over an initials label inside a FrameLayout. Text size, text color
 * and background come from XML attributes when present, otherwise from resource defaults, and are
 * applied in onFinishInflate. While the view is attached, it subscribes to two profile repository
 * streams: a one-off Single for the current picture and an Observable of later updates. Each
 * picture arrives as Base64 data, is decoded into a bitmap, cropped round with CircleTransform and
 * shown in the image view. Detaching disposes both subscriptions, and initRoundImg sets the
 * initials text.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.transformation.CircleTransform

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmOverloads

class CostaRoundImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    internal var textSize: Int = 0
    internal var textColor: Int = 0
    private var backgroundImage: Int = 0
    private var initials: String? = null
    private var mProfileInitials: CostaTextView? = null
    private var mProfileImage: ImageView? = null

    internal lateinit var imgUrl: String

    /**
     * Replaced on every attach, because a disposed RxJava observer does not receive new events.
     */
    private var observer = newObserver()

    private fun newObserver() = object : DisposableSingleObserver<Bitmap>() {
        override fun onSuccess(bitmap: Bitmap) {
            findViewById<ImageView>(R.id.profileImg).setImageBitmap(bitmap)
        }

        // Errors are ignored, so the image view keeps whatever it showed before.
        override fun onError(e: Throwable) {}
    }

    private var updateObserver = newUpdateObserver()

    private fun newUpdateObserver() = object : DisposableObserver<Bitmap>() {
        override fun onNext(bitmap: Bitmap) {
            findViewById<ImageView>(R.id.profileImg).setImageBitmap(bitmap)
        }

        override fun onComplete() {}
        override fun onError(e: Throwable) {}
    }

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.costa_round_image, this)

        // When attrs are given, imgUrl and initials stay unassigned; imgUrl is lateinit, so
        // reading it before assignment throws.
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.CostaRoundImage, 0, 0)

            textSize = typedArray.getDimensionPixelSize(4,
                resources.getDimensionPixelSize(R.dimen.costa_profileInitials_textSize))
            textColor = typedArray.getColor(3, resources.getColor(R.color.warm_grey))
            backgroundImage = typedArray.getResourceId(0,
                R.drawable.shape_oval_white)
        } else {
            textSize = resources.getDimensionPixelSize(R.dimen.costa_profileInitials_textSize)
            imgUrl = ""
            initials = ""
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mProfileImage = findViewById(R.id.profileImg)
        mProfileInitials = findViewById(R.id.profileInitials)

        // Pushes the stored background, color and pixel size onto the inflated children once they
        // exist.
        background = resources.getDrawable(backgroundImage, null)
        setTextColor(textColor)
        setTextSize(textSize)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only exceptions thrown while building the subscriptions land here and are dropped;
        // stream errors go to the observers' empty onError.
        try {
            observer = newObserver()
            updateObserver = newUpdateObserver()
            // The repository work runs on the io scheduler, but flatMap comes after observeOn, so
            // the Base64 and bitmap decoding run on the main thread.
            RepositoryFactory.profileRepository().userPicture()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { profile ->
                    val decodedString = Base64.decode(profile.userProfilePicture.data, Base64.DEFAULT)
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // decodable image.
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

                    Single.just(CircleTransform().transform(decodedByte))
                }
                .subscribeWith(observer)

            // This stream keeps delivering picture updates until onDetachedFromWindow disposes it.
            RepositoryFactory.profileRepository().profileUserPictureObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { profile ->
                    val decodedString = Base64.decode(profile.userProfilePicture.data, Base64.DEFAULT)
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

                    io.reactivex.Observable.just(CircleTransform().transform(decodedByte))
                }
                .subscribeWith(updateObserver)
        } catch (e: Exception) {

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // These observers are created again on each attach, so attaching the view again brings
        // back picture updates.
        observer.dispose()
        updateObserver.dispose()
    }

    private fun setTextColor(textColor: Int) {
        this.textColor = textColor
        findViewById<CostaTextView>(R.id.profileInitials).setTextColor(textColor)
    }

    private fun setTextSize(textSize: Int) {
        this.textSize = textSize
        // textSize holds a pixel value from getDimensionPixelSize, so it is applied with
        // COMPLEX_UNIT_PX to avoid scaling it again.
        findViewById<CostaTextView>(R.id.profileInitials).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    /**
     * Sets only the label text; a loaded picture is shown in the separate image view.
     */
    fun initRoundImg(initials: String) {
        this.initials = initials

        findViewById<CostaTextView>(R.id.profileInitials).text = initials
    }
}
