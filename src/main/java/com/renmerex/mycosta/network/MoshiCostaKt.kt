/*
 * Turns an object into JSON through the shared Moshi adapter for the given class; the JvmName
 * keeps MoshiCostaKt as the class name Java callers see.
 */
@file:JvmName("MoshiCostaKt")

package com.renmerex.mycosta.network

import android.support.annotation.NonNull
import com.squareup.moshi.JsonAdapter

@NonNull
fun <T> stringify(obj: T, objClass: Class<T>): String {

    val moshi = MoshiCosta.moshi

    val jsonAdapter: JsonAdapter<T> = moshi.adapter(objClass)
    return jsonAdapter.toJson(obj)
}
