/*
 * A round profile avatar that stacks a picture and text initials inside a frame, styles the
 * initials from XML attributes and fills the picture from the profile repository or from a Uri or
 * Bitmap the caller passes in. initView subscribes to two repository streams: a one-shot current
 * picture and later picture changes. Each stream decodes the Base64 payload, stores a copy in
 * imageBase64, crops the bitmap to a circle and passes it to an observer that shows it, or shows
 * the initials on error. A CompositeDisposable holds the subscriptions and is cleared on each
 * initView call and on detach.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadCircularImage
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.transformation.CircleTransform
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.ByteArrayOutputStream

class CostaRoundImageChat
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // These hold the pixel size and color of the initials. init reads them from attributes and
    // onFinishInflate applies them.
    internal var textSize: Int = 0
    internal var textColor: Int = 0
    private var backgroundImage: Int = 0
    private lateinit var mProfileImage: ImageView
    private lateinit var mProfileInitials: CostaTextView
    private lateinit var initials: String
    // Holds the Base64 form of the picture shown last, overwritten by whichever source updated it
    // most recently.
    var imageBase64: String? = ""
    private val disposables = CompositeDisposable()

    init {
        init(attrs)
    }

    fun initView(initials: String) {
        this.initials = initials
        // Drops the subscriptions from any earlier call so that repeated calls don't leave two
        // sets of streams updating the same image.
        disposables.clear()
        try {
            // Load the current picture once, then keep following later picture updates
            disposables.add(RepositoryFactory.profileRepository()
                .userPicture()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    val decodedString = Base64.decode(response.userProfilePicture.data, Base64.DEFAULT)
                    // observeOn comes before flatMap, so decoding and circle cropping run on the
                    // main thread. The decoded bytes are re-encoded with DEFAULT flags before
                    // being stored in imageBase64.
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    imageBase64 = Base64.encodeToString(decodedString, Base64.DEFAULT)
                    Single.just(CircleTransform().transform(decodedByte))
                }
                .subscribe({ observer.onSuccess(it) }, { observer.onError(it) }))
            // This stream delivers later picture changes through the same decode, store and crop
            // steps, so each new picture replaces the one on screen.
            disposables.add(RepositoryFactory.profileRepository().profileUserPictureObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    val decodedString = Base64.decode(response.userProfilePicture.data, Base64.DEFAULT)
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    imageBase64 = Base64.encodeToString(decodedString, Base64.DEFAULT)
                    Observable.just(CircleTransform().transform(decodedByte))
                }
                .subscribe({ updateObserver.onNext(it) }, { updateObserver.onError(it) }, { updateObserver.onComplete() }))
        } catch (e: Exception) {
            // Only exceptions thrown while building the subscriptions reach this block. Errors
            // inside the streams go to the observers' onError, which shows the initials the same
            // way.
            findViewById<CostaTextView>(R.id.profileInitials)
                .text = initials
        }
    }

    fun initViewForChatImg(encodedImage: Bitmap) {
        updateImage(encodedImage)
    }


    // mProfileImage is lateinit, so both updateImage overloads need this binding to have run
    // first.
    override fun onFinishInflate() {
        super.onFinishInflate()
        mProfileImage = findViewById(R.id.profileImg)
        mProfileInitials = findViewById(R.id.profileInitials)
        background = resources.getDrawable(backgroundImage, null)
        setTextColor(textColor)
        setTextSize(textSize)
    }

    // The Uri is shown through loadCircularImage and decoded separately to refresh imageBase64. If
    // decoding yields null, the previous Base64 value is kept.
    fun updateImage(imgUrlNew: Uri) {
        mProfileImage.loadCircularImage(imgUrlNew)
        val imageStream = context.contentResolver.openInputStream(imgUrlNew)
        val selectedImage = BitmapFactory.decodeStream(imageStream)
        if (selectedImage != null) imageBase64 = encode(selectedImage)
        Timber.d("sss")
    }

    // The bitmap is stored as JPEG at quality 60 in Base64, then recycled, so callers must not
    // draw or reuse it after this call.
    fun updateImage(bitmap: Bitmap) {
        val bao = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bao)
        val ba = bao.toByteArray()
        imageBase64 = Base64.encodeToString(ba, Base64.DEFAULT)
        mProfileImage.loadCircularImage(bitmap)
        bitmap.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    // On error this observer shows the initials that initView set before subscribing.
    private val observer = object : DisposableSingleObserver<Bitmap>() {
        override fun onSuccess(response: Bitmap) {
            findViewById<ImageView>(R.id.profileImg).setImageBitmap(response)
        }

        override fun onError(e: Throwable) {
            findViewById<CostaTextView>(R.id.profileInitials)
                .text = initials
        }
    }

    private val updateObserver = object : DisposableObserver<Bitmap>() {
        override fun onComplete() {

        }

        override fun onNext(response: Bitmap) {
            findViewById<ImageView>(R.id.profileImg).setImageBitmap(response)
        }

        override fun onError(e: Throwable) {
            findViewById<CostaTextView>(R.id.profileInitials)
                .text = initials
        }

    }

    private fun setTextColor(textColor: Int) {
        this.textColor = textColor
        findViewById<CostaTextView>(R.id.profileInitials)
            .setTextColor(textColor)
    }

    // The value comes from getDimensionPixelSize, so COMPLEX_UNIT_PX applies it without scaling it
    // again.
    private fun setTextSize(textSize: Int) {
        this.textSize = textSize
        findViewById<CostaTextView>(R.id.profileInitials)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    private fun encode(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    // Inflates the child layout during construction and reads CostaRoundImage attributes, each
    // with a resource default. Without attributes, only textSize and initials are set here.
    private fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.costa_round_image, this)
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CostaRoundImage, 0, 0)
            textSize = typedArray.getDimensionPixelSize(R.styleable.CostaRoundImage_innerTextSize,
                resources.getDimensionPixelSize(R.dimen.costa_profileInitials_textSize))
            textColor = typedArray.getColor(R.styleable.CostaRoundImage_innerTextColor,
                resources.getColor(R.color.warm_grey))
            backgroundImage = typedArray.getResourceId(R.styleable.CostaRoundImage_android_background,
                R.drawable.shape_oval_white)
        } else {
            textSize = resources.getDimensionPixelSize(R.dimen.costa_profileInitials_textSize)
            initials = ""
        }
    }
}
