package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * A colour picked on the sub-header colours page, and whether it was picked for the dark palette.
 */
data class ColorParameter(
    val color: Color,
    val darkMode: Boolean,
)

/**
 * The sub-header colours of one change; a null field is left as it is.
 */
data class SubHeaderColorsParameter(
    val colorDirectSale: ColorParameter? = null,
    val fontColorDirectSale: ColorParameter? = null,
    val colorTableSale: ColorParameter? = null,
    val fontColorTableSale: ColorParameter? = null,
    val colorDeliverySale: ColorParameter? = null,
    val fontColorDeliverySale: ColorParameter? = null,
    val colorPickupSale: ColorParameter? = null,
    val fontColorPickupSale: ColorParameter? = null,
    val colorEatInSale: ColorParameter? = null,
    val fontColorEatInSale: ColorParameter? = null,
    val colorTakeawaySale: ColorParameter? = null,
    val fontColorTakeawaySale: ColorParameter? = null,
)

data class TicketCardCorePropertiesParameter(
    val subHeaderColorsLight: SubHeaderColorsParameter = SubHeaderColorsParameter(),
)

data class TicketCardPropertiesParameter(
    val core: TicketCardCorePropertiesParameter = TicketCardCorePropertiesParameter(),
)

/**
 * Sends each colour set in this change as its own sub-header action: the Dark action when the
 * colour was picked for dark mode, the light one otherwise.
 */
fun TicketCardPropertiesParameter.sendTo(changeSettings: (SettingsAction) -> Unit) {
    val colors = core.subHeaderColorsLight
    fun send(
        parameter: ColorParameter?,
        change: ((SettingsAction) -> Unit, MutableState<Boolean>) -> (Color) -> Unit,
    ) {
        parameter?.let { change(changeSettings, mutableStateOf(it.darkMode))(it.color) }
    }
    send(colors.colorDirectSale, ::SubHeaderDirectSaleColorChange)
    send(colors.fontColorDirectSale, ::SubHeaderDirectSaleFontColorChange)
    send(colors.colorTableSale, ::SubHeaderColorTableSaleChange)
    send(colors.fontColorTableSale, ::SubHeaderFontColorTableSaleChange)
    send(colors.colorDeliverySale, ::SubHeaderColorDeliverySaleChange)
    send(colors.fontColorDeliverySale, ::SubHeaderFontColorDeliverySaleChange)
    send(colors.colorPickupSale, ::SubHeaderColorPickupSaleChange)
    send(colors.fontColorPickupSale, ::SubHeaderFontColorPickupSaleChange)
    send(colors.colorEatInSale, ::SubHeaderColorEatInSaleChange)
    send(colors.fontColorEatInSale, ::SubHeaderFontColorEatInSaleChange)
    send(colors.colorTakeawaySale, ::SubHeaderColorTakeawaySaleChange)
    send(colors.fontColorTakeawaySale, ::SubHeaderFontColorTakeawaySaleChange)
}
