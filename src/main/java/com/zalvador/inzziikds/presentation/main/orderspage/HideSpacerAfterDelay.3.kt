package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * If the caller is cancelled during the one-second delay, the spacer stays visible.
 */
suspend fun hideSpacerAfterDelay(visibleSpacer: MutableState<Boolean>) {
    delay(1000)
    visibleSpacer.value = false
}
