/*
 * Sets a menu item's pressed flag for the span of one press gesture.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private suspend fun PressGestureScope.handleMenuItemPress(
    isPressed: MutableState<Boolean>,
    offset: Offset
) {
    isPressed.value = true
    // Suspends until the finger lifts or the gesture is cancelled, then the flag is cleared either
    // way.
    tryAwaitRelease()
    isPressed.value = false
}
