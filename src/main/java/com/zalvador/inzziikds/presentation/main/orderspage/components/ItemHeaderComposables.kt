/*
 * Supplies a filled print icon whose colour each caller picks at the call site.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ItemHeaderComposables {
  /**
   * With a null contentDescription, accessibility services treat the icon as decorative.
   */
  val PrintTintedIcon: @Composable (Color) -> Unit = { tint ->
    Icon(
      imageVector = Icons.Filled.Print,
      contentDescription = null,
      tint = tint
    )
  }
}
