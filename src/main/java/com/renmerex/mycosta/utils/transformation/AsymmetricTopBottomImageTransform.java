/*
 * Picasso transformation that draws the source image into a same-sized transparent ARGB_8888
 * bitmap, clipped to a shape whose top-right and bottom-left corners are rounded and whose
 * top-left and bottom-right corners stay square. The source is painted through a clamped
 * BitmapShader, so each pixel keeps its original position and only the mask changes. The margin
 * trims every edge, and the source is recycled once drawn.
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
 * Transform an image into a view with rounded corner
 */
public class AsymmetricTopBottomImageTransform implements Transformation {

    private final int mRadius;
    /**
     * Side of each corner oval: a rounded rect of this size with radius mRadius draws a full
     * quarter-circle at each of its corners.
     */
    private final int mDiameter;
    private final int mMargin;
    private final String key;

    public AsymmetricTopBottomImageTransform(final int radius, final int margin) {
        this.mRadius = radius;
        this.mDiameter = this.mRadius * 2;
        this.mMargin = margin;

        // Picasso caches results by this key, so it includes every parameter that changes the
        // output.
        this.key = "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ", diameter=" + this.mDiameter + ", cornerType=TopBottom)";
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

        drawAsymmetricShape(canvas, paintShape,
                ((float)width), ((float)height));

        source.recycle();

        return output;
    }

    private void drawAsymmetricShape(Canvas canvas, Paint paintShape,
                                     float areaWidth, float areaHeight) {
        // Margin is subtracted here from the right and bottom edges; the left and top edges add it
        // inside the drawing method instead.
        drawDiagonalFromTopRightRoundRect(canvas, paintShape, areaWidth - mMargin, areaHeight - mMargin);
    }

    /**
     * With width 100, height 80, radius 10 and margin 5, areaWidth is 95 and areaHeight 75. The
     * top-right oval spans x 75..95, y 5..25. The first rect spans x 5..85, y 5..65, squaring the
     * top-left corner. The second spans x 15..95, y 15..75, squaring the bottom-right corner.
     * Neither rect reaches the top-right or bottom-left corner, where only the ovals paint, so
     * those corners stay rounded.
     */
    private void drawDiagonalFromTopRightRoundRect(Canvas canvas, Paint paintShape,
                                                   float areaWidth, float areaHeight) {
        //top right
        RectF rectTopRightOval = new RectF(areaWidth - mDiameter, mMargin,
                areaWidth, mMargin + mDiameter);
        canvas.drawRoundRect(rectTopRightOval, mRadius, mRadius, paintShape);

        //bottom left
        RectF rectBottomLeftOval = new RectF(mMargin, areaHeight - mDiameter,
                mMargin + mDiameter, areaHeight);
        canvas.drawRoundRect(rectBottomLeftOval, mRadius, mRadius, paintShape);

        //top left
        RectF rectTopLeftRect = new RectF(mMargin, mMargin, areaWidth - mRadius, areaHeight - mRadius);
        canvas.drawRect(rectTopLeftRect, paintShape);

        //bottom right
        RectF rectBottomLeftRect = new RectF(mMargin + mRadius, mMargin + mRadius, areaWidth, areaHeight);
        canvas.drawRect(rectBottomLeftRect, paintShape);
    }

    @Override
    public String key() {
        return this.key;
    }

}
