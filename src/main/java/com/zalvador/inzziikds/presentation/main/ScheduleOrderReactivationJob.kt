/*
 * Suspends for delayMillis, then reactivates the given order; if the coroutine is cancelled during
 * the delay, the reactivation never runs.
 */
package com.zalvador.inzziikds.presentation.main

import kotlinx.coroutines.delay

internal suspend fun TicketsViewModel.scheduleOrderReactivationJob(
    delayMillis: Long, orderId: Long
) {
    delay(delayMillis)
    reactivateOrder(orderId)
}
