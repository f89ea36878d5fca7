/*
 * Groups drop-down arrow icons and empty composable lambdas, all stored as vals so callers can
 * pass them directly as slot content.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object TicketItemComposables {
  /**
   * Sized to 68.dp and tinted white regardless of the surrounding theme colour.
   */
  val DropDownArrowA: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.ArrowDropDown,
      contentDescription = "Drop-Down Arrow",
      modifier = Modifier.size(68.dp),
      tint = Color.White
    )
  }
  /**
   * Empty lambdas like this emit no UI when invoked.
   */
  val Placeholder1: @Composable () -> Unit = {}
  val Placeholder2: @Composable () -> Unit = {}
  /**
   * Identical to DropDownArrowA in icon, size, tint and description.
   */
  val DropDownArrowB: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.ArrowDropDown,
      contentDescription = "Drop-Down Arrow",
      modifier = Modifier.size(68.dp),
      tint = Color.White
    )
  }
  val Placeholder3: @Composable () -> Unit = {}
  val Placeholder4: @Composable () -> Unit = {}
  val Placeholder5: @Composable () -> Unit = {}
  val Placeholder6: @Composable () -> Unit = {}
}
