/*
 * Image view that scales its drawable to fill the view, as center crop does, but lets the caller
 * choose which part of the overflowing image stays visible. The choice is made through horizontal
 * and vertical offsets from 0 to 1. The offsets live in two fields, set from an XML crop style or
 * from setCropOffset. The image matrix is rebuilt from them whenever the size, the drawable or the
 * offsets change.
 */
package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renmerex.mycosta.R;

public class CropImageView extends AppCompatImageView {

    private static final int CROP_STYLE_LEFT = 2;
    private static final int CROP_STYLE_RIGHT = 3;
    private static final int CROP_STYLE_TOP = 1;
    private static final int CROP_STYLE_BOTTOM = 0;
    /**
     * A value of 0.5 keeps the crop centered on an axis, 0 keeps the left or top edge, and 1 keeps
     * the right or bottom edge.
     */
    private static final float DEFAULT_HORIZONTAL_OFFSET = 0.5f;
    private static final float DEFAULT_VERTICAL_OFFSET = 0.5f;
    private float mHorizontalOffsetPercent;
    private float mVerticalOffsetPercent;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mHorizontalOffsetPercent = DEFAULT_HORIZONTAL_OFFSET;
        mVerticalOffsetPercent = DEFAULT_VERTICAL_OFFSET;

        // The MATRIX scale type makes the view use the matrix built in applyCropOffset instead of
        // its own scaling.
        setScaleType(ImageView.ScaleType.MATRIX);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
            // The value -1 matches no case, so without the attribute the offsets stay centered.
            int styleIndex = attributes.getInt(0, -1);
            switch (styleIndex) {
                case CROP_STYLE_BOTTOM:
                    setCropOffset(DEFAULT_HORIZONTAL_OFFSET, 1.0f);
                    break;
                case CROP_STYLE_TOP:
                    setCropOffset(DEFAULT_HORIZONTAL_OFFSET, 0.0f);
                    break;
                case CROP_STYLE_LEFT:
                    setCropOffset(0.0f, 0.0f);
                    break;
                case CROP_STYLE_RIGHT:
                    setCropOffset(1.0f, 0.0f);
                    break;
            }

            attributes.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        applyCropOffset();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        applyCropOffset();
    }

    public void setCropOffset(float horizontalOffsetPercent, float verticalOffsetPercent) {
        if (mHorizontalOffsetPercent < 0 || mVerticalOffsetPercent < 0
                || mHorizontalOffsetPercent > 1 || mVerticalOffsetPercent > 1) {
            throw new IllegalArgumentException("Offset values must be a float between 0.0 and 1.0");
        }

        mHorizontalOffsetPercent = horizontalOffsetPercent;
        mVerticalOffsetPercent = verticalOffsetPercent;
        applyCropOffset();
    }

    private void applyCropOffset() {
        Matrix matrix = getImageMatrix();

        float drawableWidth = 0;
        float drawableHeight = 0;
        // These sizes exclude padding, so the crop fills only the content area.
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        if (getDrawable() != null) {
            drawableWidth = getDrawable().getIntrinsicWidth();
            drawableHeight = getDrawable().getIntrinsicHeight();
        }

        // The cross products compare aspect ratios without dividing. When drawableRatio is greater
        // than viewRatio, the drawable is relatively wider, so its height sets the scale and its
        // width overflows.
        float viewRatio = viewWidth * drawableHeight;
        float drawableRatio = viewHeight * drawableWidth;
        float scale;

        if (drawableRatio > viewRatio) {
            scale = viewHeight / drawableHeight;
        } else {
            scale = viewWidth / drawableWidth;
        }

        // This is the size, in drawable pixels, of the region that fits the view. For example, a
        // 400x200 drawable in a 100x100 view gives a scale of 0.5 and a 200x200 region. dx can
        // then range from 0 to 200, and the default 0.5 gives dx = 100, which shows the middle.
        float destDrawableWidth = viewWidth / scale;
        float destDrawableHeight = viewHeight / scale;

        float dx = mHorizontalOffsetPercent * (drawableWidth - destDrawableWidth);
        float dy = mVerticalOffsetPercent * (drawableHeight - destDrawableHeight);

        // Do the scaling
        matrix.setRectToRect(new RectF(dx, dy, destDrawableWidth + dx, destDrawableHeight + dy),
                new RectF(0, 0, viewWidth, viewHeight),
                Matrix.ScaleToFit.FILL);

        // The mapping above stretches the chosen region over the whole view. FILL causes no
        // distortion because the region already has the view's aspect ratio.
        setImageMatrix(matrix);

    }
}
