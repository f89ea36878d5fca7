package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideSpacerAfterDelay(visibleSpacer: MutableState<Boolean>) {
    // Waits 500 ms before hiding; if cancelled during the delay, the spacer stays visible.
    delay(500)
    visibleSpacer.value = false
}
