/*
 * Holds two reusable Compose icon lambdas, print and undo, as vals that callers invoke or pass
 * into composable slots.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object CompositeTicketComposables {
  val PrintIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.Print,
      contentDescription = "Print",
    )
  }
  /**
   * AutoMirrored icons flip horizontally in right-to-left layouts.
   */
  val UndoIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.Undo,
      contentDescription = "Undo"
    )
  }
}
