/*
 * Launches a coroutine in the receiver scope that waits five seconds and then shows an indefinite
 * warning snackbar with an "Action" button. The activity's notification-sound method is passed to
 * the visuals as a function reference.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.zalvador.inzziikds.presentation.components.MySnackbarVisuals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.launchDelayedActionSnackbar(snackbarHostState: SnackbarHostState, activity: MainActivity, message: String) {
    this.launch {
        // If the scope is cancelled during this 5000 ms wait, the snackbar is never shown.
        delay(5000)
        val snackBarAction = "Action"
        // Suspends until the action is tapped, because the Indefinite duration and the missing
        // dismiss action leave no timeout or close button.
        val snackbarResult = snackbarHostState.showSnackbar(
            MySnackbarVisuals(
                message = message,
                actionLabel = snackBarAction,
                withDismissAction = false,
                duration =  SnackbarDuration.Indefinite,
                playNotificationSound = activity::playNotificationSound,
                fullFlashingScreen = true,
                icon = Icons.Default.Warning // Use a warning icon
            )
        )
    }
}
