/*
 * Holds one shared composable lambda that draws the restart button's label as centered, light,
 * 20sp text in a RowScope. A row-scoped content slot can reuse this single instance instead of
 * building a new lambda on each call.
 */
package com.zalvador.inzziikds.presentation.startup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object ComposableSingletons {
    val restartButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            textAlign = TextAlign.Center,
            fontSize = 20.sp,
            fontWeight = FontWeight.Light,
            text = "Restart KDS registration check",
        )
    }
}
