/*
 * Provides the delay dialog's confirm and cancel button labels and its decrease and increase icons
 * as top-level composable lambdas, built once and reused wherever they are passed.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both button labels use a fixed 26 sp font size rather than a theme typography style.
 */
internal val confirmDelayButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "Confirm Delay", fontSize = 26.sp)
}

internal val cancelDelayButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel", fontSize = 26.sp)
}

/**
 * Minus and plus icons are 184 dp square, and their content descriptions let screen readers
 * announce each action.
 */
internal val decreaseDelayIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Default.Remove,
        contentDescription = "Decrease delay",
        modifier = Modifier.size(184.dp)
    )
}

internal val increaseDelayIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Default.Add,
        contentDescription = "Increase delay",
        modifier = Modifier.size(184.dp)
    )
}
