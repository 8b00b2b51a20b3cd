/*
 * Normalizes any throwable into a RetrofitException and classifies it as session expiry or
 * maintenance.
 */
@file:JvmName("RetrofitExceptionUtils")

package com.renmerex.mycosta.extensions

import com.renmerex.mycosta.utils.RetrofitException
import java.io.IOException
import retrofit2.HttpException

/**
 * An existing RetrofitException is returned unchanged. HTTP errors keep their response and request
 * URL, I/O failures become network errors, and anything else, including null, becomes unexpected.
 */
fun Throwable?.asRetrofitException(): RetrofitException {
    return if (this is RetrofitException) {
        this
    } else if (this is HttpException) {
        val response = this.response()!!
       RetrofitException.httpError(response.raw().request().url().toString(), response)
    } else if (this is IOException){
        RetrofitException.networkError(this, "")
    } else {
        RetrofitException.unexpectedError(this)
    }
}


fun RetrofitException.isSessionExpired(): Boolean {
    return when {
        // Only status 401 counts, and a missing response yields false.
        this.response?.code() == 401 -> true
        else -> false
    }
}

/**
 * Matches either exact message text, case-sensitive.
 */
fun RetrofitException.isMaintenance(): Boolean {
    val message = this.message
    return when {
        message.equals("Maintenance") -> true
        message.equals("Manutenzione") -> true
        else -> false
    }
}


fun customExceptionWithMessage(throwable: Throwable): RetrofitException {
    return RetrofitException.customError(throwable)
}
