/*
 * Defines the white close icon for dismissing a snackbar as one shared composable lambda, with a
 * content description so screen readers can announce it.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val snackBarDismissIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Snackbar Dismiss Icon",
        tint= Color.White
    )
}
