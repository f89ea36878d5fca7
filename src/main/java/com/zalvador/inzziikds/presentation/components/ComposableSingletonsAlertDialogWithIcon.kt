/*
 * Keeps the alert dialog's warning icon, OK-button label and empty content as top-level composable
 * lambdas, each created once and shared by every caller.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Red 60 by 60 dp warning icon; its null contentDescription makes screen readers treat it as
 * decorative.
 */
internal val warningIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Warning,
        contentDescription = null,
        modifier = Modifier
            .width(60.dp)
            .height(60.dp),
        tint = Color.Red
    )
}

internal val okButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
}

/**
 * Draws nothing, for a slot that needs a composable but no content.
 */
internal val emptyContentLambda: @Composable () -> Unit = {
}
