/*
 * Keeps two fixed composable lambdas as object properties. Each is created once, and the same
 * instance is reused wherever it is passed as slot content: an empty slot and a white drop-down
 * arrow icon.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDelayedTicketItem {
    // Content that draws nothing
    val emptyContent: @Composable () -> Unit = {}

    /**
     * Sized at 68 dp and tinted white whatever the surrounding content color is.
     */
    val dropDownArrowIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ArrowDropDown,
            contentDescription = "Drop-Down Arrow",
            modifier = Modifier.size(68.dp),
            tint = Color.White
        )
    }
}
