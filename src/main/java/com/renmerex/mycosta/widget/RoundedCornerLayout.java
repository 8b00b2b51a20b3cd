/*
 * Frame layout that clips itself and its children to a rectangle with a separate radius for each
 * corner. The radii come from XML or from the setters. onSizeChanged builds a path from them, and
 * draw clips the canvas to that path around the normal drawing. Each setter calls onSizeChanged
 * with the current size to rebuild the path and then invalidates, so changes show on the next
 * draw.
 */
package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renmerex.mycosta.R;

public class RoundedCornerLayout extends FrameLayout {

    private int bottomLeftRadius;
    private int bottomRightRadius;
    private int topLeftRadius;
    private int topRightRadius;

    /**
     * This holds the clip outline for the current size and radii, and a new object replaces it on
     * each rebuild.
     */
    private Path path;

    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerLayout);
            int radius = a.getDimensionPixelSize(2, 0);
            // A positive shared radius overrides the per-corner attributes. When the shared radius
            // is 0 or absent, each corner reads its own attribute, which defaults to 0, a square
            // corner.
            if (radius > 0) {
                bottomLeftRadius = bottomRightRadius = topLeftRadius = topRightRadius = radius;
            } else {
                bottomLeftRadius = a.getDimensionPixelSize(0, 0);
                bottomRightRadius = a.getDimensionPixelSize(1, 0);
                topLeftRadius = a.getDimensionPixelSize(3, 0);
                topRightRadius = a.getDimensionPixelSize(4, 0);
            }
            a.recycle();
        }

        // View groups are marked as not drawing by default, and the framework may then skip draw
        // and go straight to the children. Clearing the flag keeps the clipping override of draw
        // in use.
        setWillNotDraw(false);
    }

    public void setRadius(int radius) {
        bottomLeftRadius = bottomRightRadius = topLeftRadius = topRightRadius = radius;
        // The setters rebuild the clip path for the current size, so new radii appear at once.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    /**
     * The arguments run bottom-left, bottom-right, top-left, top-right, which differs from the
     * clockwise order used when building the path.
     */
    public void setRadius(int bottomLeftRadius, int bottomRightRadius, int topLeftRadius, int topRightRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public void setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public void setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rect = new RectF(0, 0, w, h);
        path = new Path();
        // The array holds eight values, an x and a y radius for each corner, in the path's order:
        // top-left, top-right, bottom-right, bottom-left. Equal x and y values give circular
        // corners.
        float[] radii = new float[8];
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        path.addRoundRect(rect, radii, Path.Direction.CW);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore limit the clip to this view's drawing, so it does not carry over to
        // later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
