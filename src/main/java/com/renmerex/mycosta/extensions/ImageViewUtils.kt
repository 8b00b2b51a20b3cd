/*
 * Routes image loading for ImageView and BlurredView through the shared ImageCache singleton,
 * choosing the cache method by shape (circular, asymmetric) and by which placeholder and error
 * drawables are given. Resource ids for placeholder and error images are turned into Drawables
 * with ContextCompat.getDrawable against the view's own context before the cache is called. An
 * unknown id makes that lookup throw Resources.NotFoundException before any loading starts.
 */
@file:JvmName("ImageViewUtils")

package com.renmerex.mycosta.extensions

import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.renmerex.mycosta.utils.ImageCache
import com.qiushui.blurredview.BlurredView
import com.squareup.picasso.Callback

fun ImageView.loadCircularImage(imgPath: String) {
    ImageCache.getInstance().loadCircularImage(this, imgPath)
}

/**
 * Despite its name, this uses the cache's loadAsymmetricImage overload that takes the view's
 * context and a path.
 */
fun ImageView.loadRoundedImage(imgPath: String) {
    ImageCache.getInstance().loadAsymmetricImage(this.context, this, imgPath)
}

/**
 * The Uri is converted to its string form and loaded like a path; the expression body returns
 * whatever the cache returns.
 */
fun ImageView.loadCircularImage(uri: Uri) =
    ImageCache.getInstance().loadCircularImage(this, uri.toString())

fun ImageView.loadCircularImage(bitmap: Bitmap) {
    ImageCache.getInstance().loadCircularImage(this, bitmap)
}

fun ImageView.loadImage(imgPath: String?) {
    ImageCache.getInstance().loadImage(this, imgPath)
}

fun ImageView.loadImageWithPlaceholder(imgPath: String?, placeholderResId: Int) {
    ImageCache.getInstance().loadImageWithPlaceholder(
        this, imgPath, ContextCompat.getDrawable(
            this.context,
            placeholderResId
        )
    )
}

fun BlurredView.loadImageWithPlaceholderBlurredView(imgPath: String?, placeholderResId: Int) {
    ImageCache.getInstance().loadImageWithPlaceholderIntoBlurredView(
        this, imgPath, ContextCompat.getDrawable(this.context, placeholderResId)
    )
}

fun ImageView.loadImageWithError(imgPath: String?, errorResId: Int) {
    ImageCache.getInstance()
        .loadImageWithError(this, imgPath, ContextCompat.getDrawable(this.context, errorResId))
}

/**
 * The parameters list errorResId before placeholderResId, but the cache receives the placeholder
 * drawable first, so callers must follow this function's order.
 */
fun ImageView.loadImageWithPlaceholderAndFallback(imgPath: String?, errorResId: Int, placeholderResId: Int) {
    ImageCache.getInstance().loadImageWithPlaceholderAndError(
        this,
        imgPath,
        ContextCompat.getDrawable(this.context, placeholderResId),
        ContextCompat.getDrawable(this.context, errorResId)
    )
}

/**
 * callback defaults to null, so Kotlin callers may omit it; it is forwarded to the cache
 * unchanged.
 */
fun BlurredView.loadImageWithPlaceholderAndFallbackBlurredView(imgPath: String?, errorResId: Int, placeholderResId: Int, callback: Callback? = null) {
    ImageCache.getInstance().loadImageWithPlaceholderAndErrorBlurredView(
        this,
        imgPath,
        ContextCompat.getDrawable(this.context, placeholderResId),
        ContextCompat.getDrawable(this.context, errorResId),
        callback
    )
}

/**
 * resId is passed to the cache as a raw id rather than resolved to a Drawable as in the
 * placeholder and error overloads.
 */
fun ImageView.loadAsymmetricImage(resId: Int) {
    ImageCache.getInstance().loadAsymmetricImage(this, resId)
}

fun ImageView.loadAsymmetricImage(imgPath: String?, resId: Int) {
    ImageCache.getInstance().loadAsymmetricImage(this, imgPath, resId)
}
