/*
 * Offers a static install hook taking the Application; its body is empty.
 */
package com.renmerex.mycosta;

import android.app.Application;

public class StethoUtils {

    public static void install(Application app) {
    }
}
