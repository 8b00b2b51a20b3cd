/*
 * Wraps a call's outcome as a status, optional data and an optional RetrofitException. The
 * constructor is private, so callers build instances only through the companion factories, and
 * each factory fixes the status.
 */
package com.renmerex.mycosta

import com.renmerex.mycosta.utils.RetrofitException

class Resource<T> private constructor(val status: Status, val data: T? = null, val retrofitException: RetrofitException? = null) {

    enum class Status {
        SUCCESS, LOADING, FAILURE
    }

    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data)
        }

        fun <T> error(retrofitException: RetrofitException): Resource<T> {
            return Resource(Status.FAILURE, retrofitException = retrofitException)
        }

        fun <T> error(): Resource<T> {
            return Resource(Status.FAILURE)
        }

        /**
         * Keeps previously held data next to the failure, so a caller can still show it while
         * reporting the error.
         */
        fun <T> error(retrofitException: RetrofitException, data: T?): Resource<T> {
            return Resource(Status.FAILURE, data, retrofitException)
        }

        fun <T> loading(): Resource<T> {
            return Resource(Status.LOADING)
        }

        /**
         * Loading with data lets the caller show earlier content while new content is fetched.
         */
        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data)
        }

    }
}
