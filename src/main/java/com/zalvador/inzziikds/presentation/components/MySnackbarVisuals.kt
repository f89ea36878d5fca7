/*
 * Extends the Material 3 snackbar visuals with a sound flag, a sound callback, a full-screen flash
 * flag and an optional icon.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Duration is Short without an action label and Indefinite with one; icon has no default, so
 * callers must pass it, even as null.
 */
@Immutable
data class MySnackbarVisuals(
    override val message: String,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = if (actionLabel == null)
        SnackbarDuration.Short
    else
        SnackbarDuration.Indefinite,
    val useSoundSignal: Boolean = false,
    val playNotificationSound: () -> Unit = {},
    val fullFlashingScreen: Boolean = false,
    val icon: ImageVector?
    ): SnackbarVisuals
