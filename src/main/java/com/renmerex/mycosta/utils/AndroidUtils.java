/*
 * Static helpers for choosing the backend environment, where the build flavour and a stored
 * developer override decide prod, and for reading a system dimension.
 */
package com.renmerex.mycosta.utils;

import android.content.Context;
import android.content.res.Resources;

import com.renmerex.mycosta.BuildConfig;
import com.renmerex.mycosta.storage.PreferenceStorageManager;

public class AndroidUtils {

    /**
     * True for the prod flavour, or when the dev settings force prod on another flavour.
     */
    public static boolean isProd() {
        // The flavour test ignores case; the stored override only ever adds prod and never turns
        // it off.
        return BuildConfig.FLAVOR.equalsIgnoreCase("prod")
                || PreferenceStorageManager.getInstance().isForcedProd();
    }

    /**
     * The single sign-on uses the prod keys exactly when the app runs against prod.
     */
    public static boolean isSsoProd() {
        return isProd();
    }

    /**
     * Height in pixels of the system navigation bar, 0 when the system declares none.
     */
    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        // The platform's own dimension is looked up by name; getIdentifier gives 0 when it is
        // absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
