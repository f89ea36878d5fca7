package com.zalvador.inzziikds.presentation.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.zalvador.inzziikds.presentation.components.MySnackbarVisuals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns at once. The snackbar runs in a child coroutine, so cancelling this scope removes it.
 * With Indefinite duration and no dismiss action, it stays until its action is pressed or the host
 * dismisses it.
 */
fun CoroutineScope.launchActionSnackbar(
    snackbarHostState: SnackbarHostState,
    activity: MainActivity,
    message: String
) {
    // Launch a coroutine that shows the snackbar.
    this.launch {
        // Label of the snackbar's action button.
        val snackBarAction = "Action"

        // Display the snackbar with customized visuals and suspend the coroutine
        // until the snackbar is dismissed.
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
