/*
 * Keeps a department item's pressed flag set while one press gesture lasts.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private suspend fun PressGestureScope.handleDepartmentItemPress(
    isPressed: MutableState<Boolean>,
    offset: Offset
) {
    isPressed.value = true
    // Returns on release or cancel; the result is ignored, so both paths clear the flag.
    tryAwaitRelease()
    isPressed.value = false
}
