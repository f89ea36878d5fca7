/*
 * Holds a background color and a font color for each of six sale types, with every background
 * defaulting to white and every font to black.
 */
package com.zalvador.inzziikds.domain

import androidx.compose.ui.graphics.Color

/**
 * As a data class, copy(colorTableSale = Color.Red) changes one color and keeps the other eleven
 * values.
 */
data class SubHeaderColors (
    val colorDirectSale: Color = Color.White,
    val fontColorDirectSale: Color = Color.Black,
    val colorTableSale: Color = Color.White,
    val fontColorTableSale: Color = Color.Black,
    val colorDeliverySale: Color = Color.White,
    val fontColorDeliverySale: Color = Color.Black,
    val colorPickupSale: Color = Color.White,
    val fontColorPickupSale: Color = Color.Black,
    val colorEatInSale: Color = Color.White,
    val fontColorEatInSale: Color = Color.Black,
    val colorTakeawaySale: Color = Color.White,
    val fontColorTakeawaySale: Color = Color.Black
)
