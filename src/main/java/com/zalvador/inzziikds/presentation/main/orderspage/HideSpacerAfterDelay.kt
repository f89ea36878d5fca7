/*
 * Suspends for 600 milliseconds, then hides the spacer by clearing its flag.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideSpacerAfterDelay(visibleSpacer: MutableState<Boolean>) {
    // If the calling coroutine is cancelled during this wait, the flag keeps its value.
    delay(600)
    visibleSpacer.value = false
}
