// Stand-in for com.qiushui:blurredview's BlurredView (not served here): a FrameLayout with the original image and a blurred copy over it (software box blur on a scaled-down bitmap), the blurred copy's opacity set by the blur level.
package com.qiushui.blurredview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BlurredView extends FrameLayout {
    private static final int DOWN_SAMPLE = 8;
    private static final int BLUR_RADIUS = 3;
    private static final int BLUR_PASSES = 3;

    private final ImageView originImg;
    private final ImageView blurredImg;

    public BlurredView(Context context) {
        this(context, null);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library's own layout names its two images; callers find them by these ids.
        originImg = new ImageView(context);
        originImg.setId(idNamed("blurredview_origin_img"));
        originImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurredImg = new ImageView(context);
        blurredImg.setId(idNamed("blurredview_blurred_img"));
        blurredImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurredImg.setImageAlpha(0);
        addView(originImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(blurredImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBlurredImg(Bitmap bitmap) {
        originImg.setImageBitmap(bitmap);
        blurredImg.setImageBitmap(blur(bitmap));
    }

    public void setBlurredImg(Drawable drawable) {
        originImg.setImageDrawable(drawable);
        blurredImg.setImageBitmap(blur(toBitmap(drawable)));
    }

    // Level 0 shows the original image, 100 the fully blurred one.
    public void setBlurredLevel(int level) {
        blurredImg.setImageAlpha(level * 255 / 100);
    }

    public void enableBlurredView() {
        blurredImg.setVisibility(VISIBLE);
    }

    public void disableBlurredView() {
        blurredImg.setVisibility(INVISIBLE);
    }

    /**
     * These ids exist here only if the app defines id resources with these names; otherwise
     * getIdentifier returns 0. The library's own layout always carries them.
     */
    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // Scales the image down, then runs repeated box blurs over rows and columns (close to a Gaussian).
    private static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = Math.max(1, source.getWidth() / DOWN_SAMPLE);
        int height = Math.max(1, source.getHeight() / DOWN_SAMPLE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < BLUR_PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, 1, width);
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    // Averages each pixel with BLUR_RADIUS neighbours on each side along one axis: lines of
    // `length` pixels, `step` apart within a line, `lineStep` apart between lines.
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
