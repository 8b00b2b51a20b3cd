package com.renmerex.mycosta.utils.rx

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Should be used as a[Observable.retryWhen] operator; Retry if error thrown
 * till max tries exhausted. Waits `retryDelayMillis` before each retry attempt.
 * */
class RetryWithDelay(
    /**
     * Max tries till give up
     */
    private val maxRetries: Int,
    /**
     * Duration unit is in milliseconds
     */
    private val retryDelayMillis: Int
) : Function<Observable<out Throwable>, Observable<*>> {

    /**
     * Counts every error this instance has seen, across all retries it drives.
     */
    private var retryCount: Int = 0

    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        return attempts.flatMap { throwable ->
            ++retryCount

            // With maxRetries = 3, the first two errors each schedule a retry and the third is
            // passed downstream, so at most maxRetries - 1 retries happen.
            if (retryCount < maxRetries) {
                // When this Observable calls onNext, the original
                // Observable will be retried (i.e. re-subscribed).
                Observable.timer(
                    this.retryDelayMillis.toLong(),
                    TimeUnit.MILLISECONDS
                )
            } else Observable.error(throwable)

            // Max retries hit. Just pass the error along.
        }
    }
}
