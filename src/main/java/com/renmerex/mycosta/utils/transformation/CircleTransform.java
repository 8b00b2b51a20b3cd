/*
 * Picasso transformation that crops the largest centred square from the source and draws it as an
 * anti-aliased filled circle on a new bitmap of that size.
 */
package com.renmerex.mycosta.utils.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 *
 * A transform class to use with Picasso library.
 */
public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        // A 300x200 source gives size 200, x 50 and y 0, cutting 50 pixels from each side.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        final Bitmap mutableBitmap =  Bitmap.createBitmap(source.copy(source.getConfig(), true), x, y, size, size);
        if (mutableBitmap != source) {
            source.recycle();
        }

        Bitmap output = Bitmap.createBitmap(size, size, source.getConfig());

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(mutableBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        // Centre and radius are all half the side, so the circle touches all four edges and the
        // corners stay transparent.
        canvas.drawCircle(r, r, r, paint);

        mutableBitmap.recycle();

        return output;
    }

    @Override
    public String key() {
        // Constant key, so Picasso treats results from every instance as interchangeable when
        // caching.
        return "circle";
    }
}
