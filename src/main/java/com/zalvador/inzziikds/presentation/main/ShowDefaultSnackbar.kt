/*
 * Shows a warning snackbar with the given message in a new coroutine on the given scope. It has a
 * dismiss button and no timeout.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.zalvador.inzziikds.presentation.components.MySnackbarVisuals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun showDefaultSnackbar(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // showSnackbar suspends until the snackbar is dismissed or its action is used, so launching it
    // keeps the caller from waiting.
    scope.launch {
        snackbarHostState.showSnackbar(
            visuals = MySnackbarVisuals(
                message = message,
                actionLabel = "Action",
                withDismissAction = true,
                duration = SnackbarDuration.Indefinite,
                icon = Icons.Default.Warning
            )
        )
    }
}
