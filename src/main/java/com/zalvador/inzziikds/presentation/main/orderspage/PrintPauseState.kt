/*
 * Holds a pause flag that Compose can observe: activate sets it, and a one-shot timer clears it
 * after three seconds. Each new activation cancels the previous timer, so only the latest one can
 * lift the pause.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.Timer
import java.util.TimerTask

class PrintPauseState {

    private val valueState: MutableState<Boolean> = mutableStateOf(false)

    val value: Boolean
        get() = valueState.value

    private fun setValue(value: Boolean) {
        valueState.value = value
    }

    @Volatile
    private var pendingTimer: Timer? = null

    // Pauses printing and automatically lifts the pause after three seconds.
    fun activate() {
        setValue(true)
        pendingTimer?.cancel()
        val timer = Timer()
        pendingTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The identity check keeps an older timer that is already running from clearing a
                // pause started later.
                if (pendingTimer === timer) deactivate()
                timer.cancel()
            }
        }, 3000)
    }

    fun deactivate() {
        setValue(false)
    }
}
