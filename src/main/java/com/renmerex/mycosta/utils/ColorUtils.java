/*
 * Inserts a two-digit hex alpha, alpha times 255 rounded, after each '#', so 0.5 on #FFFFFF gives
 * #80FFFFFF.
 */
package com.renmerex.mycosta.utils;

public class ColorUtils {

    public static String addAlpha(String hexColor, double alpha) {
        long result = Math.round(alpha * 255);
        String hex = Long.toHexString(result);
        hex = hex.length() == 1 ? "0" + hex : hex;
        return hexColor.replace("#", "#" + hex);
    }
}
