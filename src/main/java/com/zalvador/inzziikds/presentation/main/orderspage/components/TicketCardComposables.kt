/*
 * Provides outlined print and undo icon lambdas that callers invoke directly or pass as composable
 * slot content.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object TicketCardComposables {
  val PrintIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.Print,
      contentDescription = "Print",
    )
  }
  /**
   * This uses the outlined auto-mirrored Undo, while CompositeTicketComposables uses the filled
   * one.
   */
  val UndoIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Outlined.Undo,
      contentDescription = "Undo"
    )
  }
}
