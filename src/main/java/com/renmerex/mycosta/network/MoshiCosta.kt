/*
 * Holds one Moshi instance, built on first access and then shared by every caller.
 */
package com.renmerex.mycosta.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiCosta {
    val moshi: Moshi by lazy {
        // Moshi consults adapters in the order they are added, so these three take precedence over
        // the reflective Kotlin factory.
        Moshi.Builder()
                .add(StringJsonAdapter())
                .add(BooleanJsonAdapter())
                .add(IntJsonAdapter())
                .add(KotlinJsonAdapterFactory())
                .build()
    }
}
