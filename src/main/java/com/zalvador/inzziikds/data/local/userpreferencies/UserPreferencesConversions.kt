/*
 * Converts between Color and its packed 64-bit value so colors can be kept as Long preferences.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color

fun Long.toColor(): Color = Color(toULong())

fun Color.toLong(): Long = value.toLong()
