/*
 * Converts between the domain Settings and the KitchenScreenSettings DTO, handing the nested
 * device config, layout and ticket card parts to their own mappers. It also tests whether a
 * sub-header color DTO is entirely black. Only the language and the three nested parts go out.
 * Coming back, the caller supplies the device-local fields that the DTO does not hold.
 */
package com.zalvador.inzziikds.data.remote.mappers

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.zalvador.inzziikds.data.remote.models.JsonSubHeaderColorsDto
import com.zalvador.inzziikds.data.remote.models.KitchenScreenSettings
import com.zalvador.inzziikds.domain.KitchenPrinters
import com.zalvador.inzziikds.domain.Settings

fun Settings.toKitchenScreenSettings(): KitchenScreenSettings = KitchenScreenSettings(
    languageCode = languageCode,
    deviceConfig = deviceConfig.toApiDeviceConfig(),
    ticketsLayoutOnScreen = ticketsLayoutOnScreen.toApiTicketsLayoutOnScreen(),
    ticketCardProperties = ticketCardProperties.toApiTicketCardProperties(),
)

/**
 * hardwareUniqueId and token default to empty strings. kdsName, branchOfficeId, kitchenPrinters
 * and writeTheRestOfTheOrderInKitchenTicket have no default, because KitchenScreenSettings does
 * not carry them.
 */
fun KitchenScreenSettings.toSettings
    (
    hardwareUniqueId:String = "",
    token: String = "",
    kdsName: String,
    branchOfficeId: Long,
    kitchenPrinters: KitchenPrinters,
    writeTheRestOfTheOrderInKitchenTicket: Boolean
): Settings = Settings(
    hardwareUniqueId = hardwareUniqueId,
    token= token,
    kdsName= kdsName,
    branchOfficeId= branchOfficeId,
    writeTheRestOfTheOrderInKitchenTicket= writeTheRestOfTheOrderInKitchenTicket,
    kitchenPrinters= kitchenPrinters,
    languageCode= languageCode,
    deviceConfig = deviceConfig.toDeviceConfig(),
    ticketsLayoutOnScreen = ticketsLayoutOnScreen.toTicketsLayoutOnScreen(),
    ticketCardProperties = ticketCardProperties.toTicketCardProperties(),

)

/**
 * Returns true only when all twelve colors, the background and font color for each of six sale
 * types, have zero RGB channels. It returns false at the first color that is not black.
 */
fun subHeaderColorsEmpty(jsonSubHeaderColorsDto: JsonSubHeaderColorsDto): Boolean {
    if (!jsonSubHeaderColorsDto.colorDirectSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.fontColorDirectSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.colorTableSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.fontColorTableSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.colorDeliverySale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.fontColorDeliverySale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.colorPickupSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.fontColorPickupSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.colorEatInSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.fontColorEatInSale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.colorTakeawaySale.isBlackIgnoreColorSpace()) return false
    if (!jsonSubHeaderColorsDto.fontColorTakeawaySale.isBlackIgnoreColorSpace()) return false

    return true
}

// Compares only the RGB channels; alpha is ignored
fun Color.isBlackIgnoreColorSpace(): Boolean {
    // toArgb packs the color as an sRGB ARGB Int, so colors from other color spaces are compared
    // after conversion. The 0xFF masks cancel the sign bits that arithmetic shr copies in from a
    // negative Int. For example, 0x80000000 gives r = g = b = 0 and counts as black.
    val argb = toArgb()
    val r = (argb shr 16) and 0xFF
    val g = (argb shr 8) and 0xFF
    val b = argb and 0xFF

    return r == 0 && g == 0 && b == 0
}
