/*
 * Adds platform, app version and environment headers to every outgoing OkHttp request, then passes
 * the rebuilt request down the chain.
 */
package com.renmerex.mycosta.network

import com.renmerex.mycosta.CostaApplication
import okhttp3.Interceptor
import okhttp3.Response

class StandardInterceptor : Interceptor {
    /**
     * Read once when the interceptor is created, so every request it handles carries the same
     * version.
     */
    private val version = CostaApplication.versionName

    private val environment: String
        get() = when {
            "prod".equals("prod", ignoreCase = true) -> "prod"
            "prod".equals("stage", ignoreCase = true) -> "stage"
            "prod".equals("costaTest", ignoreCase = true) -> "test"
            else -> "dev"
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
                .header("x-platform", "android")
                .header("x-version", version)
                .header("x-environment", environment)
                .build()
        // header() replaces any existing header with the same name rather than adding a second
        // one.
        return chain.proceed(newRequest)
    }
}
