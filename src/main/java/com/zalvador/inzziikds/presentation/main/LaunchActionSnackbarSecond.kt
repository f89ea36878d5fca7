/*
 * Starts a coroutine in the receiver scope that shows an indefinite warning snackbar with one
 * "Action" button, and returns to the caller at once. The snackbar has no timeout and no dismiss
 * button, so it stays until its action is tapped or the coroutine is cancelled.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.zalvador.inzziikds.presentation.components.MySnackbarVisuals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchActionSnackbarSecond(snackbarHostState: SnackbarHostState, activity: MainActivity, message: String) {
    // Other showSnackbar calls on the same host state queue behind this one until it is removed.
    this.launch {
        val snackBarAction = "Action"
        val snackbarResult = snackbarHostState.showSnackbar(
            MySnackbarVisuals(
                message = message,
                actionLabel = snackBarAction,
                withDismissAction = false,
                duration = SnackbarDuration.Indefinite,
                playNotificationSound = activity::playNotificationSound,
                fullFlashingScreen = true,
                icon = Icons.Default.Warning // Use a warning icon
            )
        )
    }
}
