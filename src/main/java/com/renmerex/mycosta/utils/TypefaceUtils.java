/*
 * Loads the app's font files from assets and keeps one Typeface per index. The int constants are
 * positions in FONT_FILES, so they must stay in step with the array's order; several indices point
 * at the same file. getTypeface is the only way in, and it fills the cache lazily under the class
 * lock.
 */
package com.renmerex.mycosta.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The app's fonts, by the index the custom views use (CostaTextView's ttfName attribute,
 * CostaTextView.setFont, the edit texts). The files are in assets/fonts.
 */
public class TypefaceUtils {

    public static final int BOLD = 0;
    public static final int BOLD_ITALIC = 1;
    public static final int ITALIC = 2;
    public static final int REGULAR = 3;
    public static final int MEDIUM = 4;
    public static final int LIGHT = 5;
    public static final int LIGHT_ITALIC = 6;
    public static final int BOOK = 7;
    public static final int CLUB = 8;

    /**
     * Indexed by the constants above; the array length bounds the valid indices.
     */
    private static final String[] FONT_FILES = {
            "fonts/font_bold.ttf",
            "fonts/font_bold_italic.ttf",
            "fonts/font_italic.ttf",
            "fonts/font_regular.ttf",
            "fonts/font_regular.ttf",
            "fonts/font_light.ttf",
            "fonts/font_italic.ttf",
            "fonts/font_regular.ttf",
            "fonts/font_bold_italic.ttf"
    };

    /**
     * Keyed by index rather than by file, so indices that share a file each hold their own loaded
     * Typeface. SparseArray is not synchronized, so the class lock taken by getTypeface guards it.
     */
    private static final SparseArray<Typeface> cache = new SparseArray<>();

    /**
     * The typeface for the index, loaded once; null for an index that names no font.
     */
    public static synchronized Typeface getTypeface(Context context, int index) {
        if (index < 0 || index >= FONT_FILES.length) {
            return null;
        }
        Typeface typeface = cache.get(index);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_FILES[index]);
            cache.put(index, typeface);
        }
        return typeface;
    }
}
