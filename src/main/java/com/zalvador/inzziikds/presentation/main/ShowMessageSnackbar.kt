package com.zalvador.inzziikds.presentation.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.zalvador.inzziikds.presentation.components.MySnackbarVisuals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun showMessageSnackbar(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    activity: MainActivity,
    message: String
) {
    // Shown with no dismiss button and no timeout, and it carries the notification sound. The launched coroutine stays suspended while the snackbar is shown.
    scope.launch {
        snackbarHostState.showSnackbar(
            visuals = MySnackbarVisuals(
                message = message,
                actionLabel = "Action",
                withDismissAction = false,
                duration = SnackbarDuration.Indefinite,
                playNotificationSound = activity::playNotificationSound,
                icon = Icons.Default.Warning
            )
        )
    }
}
