package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Swallows every pointer change, so handlers that skip consumed changes never react to touches on
 * this element.
 */
object PointerEventInterceptor: PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Utilizing a while(true) loop to ensures that the function continues to monitor
        // for pointer input events indefinitely.
        awaitPointerEventScope {
            // The loop ends only when the pointer-input coroutine is cancelled, for example when
            // the modifier leaves composition.
            while (true) {
                // Suspend function that waits for the next pointer input event
                val pointerEvent = awaitPointerEvent()
                Log.i("kdsdebug", "pointerInput: event intercepted")

                // Consume all pointer change events.
                pointerEvent.changes.forEach {
                    it.consume()
                    Log.i("kdsdebug", "pointerInput: consumed change")
                }
            }
        }
    }
}
