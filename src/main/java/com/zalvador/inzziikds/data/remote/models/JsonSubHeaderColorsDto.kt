/*
 * Holds the background and font colors for six kinds of sale (direct, table, delivery, pickup,
 * eat-in, takeaway) as one serializable value, mapped to JSON under capitalized keys. Each color
 * field is converted through ColorAsLongSerializer, and every field has a default, so a partial or
 * empty object still yields a full set of colors.
 */
package com.zalvador.inzziikds.data.remote.models

import androidx.compose.ui.graphics.Color
import com.zalvador.inzziikds.domain.data.remote.models.ColorAsLongSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each key as optional. For
 * example, JSON with only ColorTableSale keeps the other eleven defaults: black font colors and
 * opaque ARGB backgrounds (alpha byte 0xFF).
 */
@Serializable
data class JsonSubHeaderColorsDto(
    @SerialName("ColorDirectSale")
    @Serializable(ColorAsLongSerializer::class)
    val colorDirectSale: Color = Color(0xFFDDA796),
    @SerialName("FontColorDirectSale")
    @Serializable(ColorAsLongSerializer::class)
    val fontColorDirectSale: Color = Color.Black,
    @SerialName("ColorTableSale")
    @Serializable(ColorAsLongSerializer::class)
    val colorTableSale: Color = Color(0xFF62CFC5),
    @SerialName("FontColorTableSale")
    @Serializable(ColorAsLongSerializer::class)
    val fontColorTableSale: Color = Color.Black,
    @SerialName("ColorDeliverySale")
    @Serializable(ColorAsLongSerializer::class)
    val colorDeliverySale: Color = Color(0xFF41B6E6),
    @SerialName("FontColorDeliverySale")
    @Serializable(ColorAsLongSerializer::class)
    val fontColorDeliverySale: Color = Color.Black,
    @SerialName("ColorPickupSale")
    @Serializable(ColorAsLongSerializer::class)
    val colorPickupSale: Color = Color(0xFFF5A623),
    @SerialName("FontColorPickupSale")
    @Serializable(ColorAsLongSerializer::class)
    val fontColorPickupSale: Color = Color.Black,
    @SerialName("ColorEatInSale")
    @Serializable(ColorAsLongSerializer::class)
    val colorEatInSale: Color = Color(0xFF7DD681),
    @SerialName("FontColorEatInSale")
    @Serializable(ColorAsLongSerializer::class)
    val fontColorEatInSale: Color = Color.Black,
    @SerialName("ColorTakeawaySale")
    @Serializable(ColorAsLongSerializer::class)
    val colorTakeawaySale: Color = Color(0xFFCA89D5),
    @SerialName("FontColorTakeawaySale")
    @Serializable(ColorAsLongSerializer::class)
    val fontColorTakeawaySale: Color = Color.Black,
)
