/*
 * Returns the given OkHttp client builder unchanged, adding no settings.
 */
package com.renmerex.mycosta

import okhttp3.OkHttpClient

object OkHttpUtils {

    fun install(builder: OkHttpClient.Builder): OkHttpClient.Builder {

        return builder
    }
}
