/*
 * Picasso transformation that keeps the source inside a rectangle inset by the margin on every
 * side, with only its top-right corner rounded. transform paints the source through a BitmapShader
 * onto a transparent bitmap of the same size, using the shapes that drawTopRightRoundRect draws,
 * so pixels outside them stay transparent.
 */
package com.renmerex.mycosta.utils.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Transform an image into a view with the top right corner rounded (the top half of
 * AsymmetricTopBottomImageTransform).
 */
public class AsymmetricTopImageTransform implements Transformation {

    private final int mRadius;
    private final int mDiameter;
    private final int mMargin;
    private final String key;

    public AsymmetricTopImageTransform(final int radius, final int margin) {
        this.mRadius = radius;
        this.mDiameter = this.mRadius * 2;
        this.mMargin = margin;

        // Picasso caches results under this key, so it carries the radius and margin, and
        // instances with equal values share cached bitmaps.
        this.key = "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ", diameter=" + this.mDiameter + ", cornerType=Top)";
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final int width = source.getWidth();
        final int height = source.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paintShape = new Paint();
        paintShape.setAntiAlias(true);

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paintShape.setShader(shader);

        // These become the right and bottom edges of the shapes; with the left and top edges at
        // the margin, the margin is cut from all four sides.
        drawTopRightRoundRect(canvas, paintShape, ((float) width) - mMargin, ((float) height) - mMargin);

        // Picasso expects the input to be recycled when a different bitmap is returned, and the
        // drawing into output is already done.
        source.recycle();

        return output;
    }

    /**
     * Only the top-right corner is rounded; the rest of the area is covered by square rectangles.
     */
    private void drawTopRightRoundRect(Canvas canvas, Paint paintShape,
                                       float areaWidth, float areaHeight) {
        //top right
        RectF rectTopRightOval = new RectF(areaWidth - mDiameter, mMargin,
                areaWidth, mMargin + mDiameter);
        // A diameter-sized square with radius-sized corners is a circle, and the two rectangles
        // cover all of it but its top-right quarter. Example: width 200, height 100, radius 10 and
        // margin 5 give the circle (175,5)-(195,25), the left rectangle (5,5)-(185,95) and the
        // right one (185,15)-(195,95). Only (185,5)-(195,15) takes the circle's curve.
        canvas.drawRoundRect(rectTopRightOval, mRadius, mRadius, paintShape);

        //left, full height
        RectF rectLeftRect = new RectF(mMargin, mMargin, areaWidth - mRadius, areaHeight);
        canvas.drawRect(rectLeftRect, paintShape);

        //right, below the corner
        RectF rectRightRect = new RectF(areaWidth - mRadius, mMargin + mRadius, areaWidth, areaHeight);
        canvas.drawRect(rectRightRect, paintShape);
    }

    @Override
    public String key() {
        return this.key;
    }

}
