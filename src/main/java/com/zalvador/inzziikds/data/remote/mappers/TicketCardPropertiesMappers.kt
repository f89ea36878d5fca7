/*
 * Maps ticket card display properties and their light and dark sub-header color sets between the
 * JSON DTOs and the domain types, in both directions. Each properties mapper calls the matching
 * colors mapper twice, once for the light set and once for the dark set. Fields copy one to one
 * under the same names. The only value changed in transit is a missing sort mode coming in from
 * the DTO, which gets a default.
 */
package com.zalvador.inzziikds.data.remote.mappers

import com.zalvador.inzziikds.data.remote.models.JsonSubHeaderColorsDto
import com.zalvador.inzziikds.data.remote.models.JsonTicketCardPropertiesDto
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.SubHeaderColors
import com.zalvador.inzziikds.domain.TicketCardProperties

/**
 * Copies the twelve colors, a background and a font color for each of six sale types, with no
 * conversion or validation.
 */
fun JsonSubHeaderColorsDto.toSubHeaderColors(): SubHeaderColors = SubHeaderColors(
    colorDirectSale = colorDirectSale,
    fontColorDirectSale = fontColorDirectSale,
    colorTableSale = colorTableSale,
    fontColorTableSale = fontColorTableSale,
    colorDeliverySale = colorDeliverySale,
    fontColorDeliverySale = fontColorDeliverySale,
    colorPickupSale = colorPickupSale,
    fontColorPickupSale = fontColorPickupSale,
    colorEatInSale = colorEatInSale,
    fontColorEatInSale = fontColorEatInSale,
    colorTakeawaySale = colorTakeawaySale,
    fontColorTakeawaySale = fontColorTakeawaySale
)

/**
 * A null sortMode in the DTO becomes SortMode.SortOnlyByDepartments, so the domain object always
 * holds a sort mode. For example, a DTO received with sortMode null goes back to the API as
 * SortOnlyByDepartments, not null. The two color sets are mapped separately, so light and dark can
 * differ.
 */
fun JsonTicketCardPropertiesDto.toTicketCardProperties(): TicketCardProperties = TicketCardProperties(
    fontSizeFirstLineHeader = fontSizeFirstLineHeader,
    fontSizeSecondLineHeader = fontSizeSecondLineHeader,
    fontSizeSubHeader = fontSizeSubHeader,
    fontSizeDepartmentLine = fontSizeDepartmentLine,
    fontSizeItemLine = fontSizeItemLine,
    fontSizeLinkedItemLine = fontSizeLinkedItemLine,
    columnsCount = columnsCount,
    showDepartmentNameForOrders = showDepartmentNameForOrders,
    showDepartmentColorForOrders = showDepartmentColorForOrders,
    showDepartmentNameForTotals = showDepartmentNameForTotals,
    showDepartmentColorForTotals = showDepartmentColorForTotals,
    showDepartmentNameForRecall = showDepartmentNameForRecall,
    showDepartmentColorForRecall = showDepartmentColorForRecall,
    showCourseNameForOrders = showCourseNameForOrders,
    showCourseColorForOrders = showCourseColorForOrders,
    showCourseNameForTotals = showCourseNameForTotals,
    showCourseColorForTotals = showCourseColorForTotals,
    showCourseNameForRecall = showCourseNameForRecall,
    showCourseColorForRecall = showCourseColorForRecall,
    sortMode = sortMode ?: SortMode.SortOnlyByDepartments,
    subHeaderColorsLight = subHeaderColorsLight.toSubHeaderColors(),
    subHeaderColorsDark = subHeaderColorsDark.toSubHeaderColors()
)

/**
 * Mirrors toSubHeaderColors. Both field lists must stay in step, or a round trip loses colors.
 */
fun SubHeaderColors.toJsonSubHeaderColorsDto(): JsonSubHeaderColorsDto = JsonSubHeaderColorsDto(
    colorDirectSale = colorDirectSale,
    fontColorDirectSale = fontColorDirectSale,
    colorTableSale = colorTableSale,
    fontColorTableSale = fontColorTableSale,
    colorDeliverySale = colorDeliverySale,
    fontColorDeliverySale = fontColorDeliverySale,
    colorPickupSale = colorPickupSale,
    fontColorPickupSale = fontColorPickupSale,
    colorEatInSale = colorEatInSale,
    fontColorEatInSale = fontColorEatInSale,
    colorTakeawaySale = colorTakeawaySale,
    fontColorTakeawaySale = fontColorTakeawaySale
)

/**
 * sortMode is passed through unchanged, with no fallback. columnsCount and the font sizes are
 * copied without range checks, so whatever values the domain object holds are sent to the API as
 * they are.
 */
fun TicketCardProperties.toApiTicketCardProperties(): JsonTicketCardPropertiesDto = JsonTicketCardPropertiesDto(
    fontSizeFirstLineHeader = fontSizeFirstLineHeader,
    fontSizeSecondLineHeader = fontSizeSecondLineHeader,
    fontSizeSubHeader = fontSizeSubHeader,
    fontSizeDepartmentLine = fontSizeDepartmentLine,
    fontSizeItemLine = fontSizeItemLine,
    fontSizeLinkedItemLine = fontSizeLinkedItemLine,
    columnsCount = columnsCount,
    showDepartmentNameForOrders = showDepartmentNameForOrders,
    showDepartmentColorForOrders = showDepartmentColorForOrders,
    showDepartmentNameForTotals = showDepartmentNameForTotals,
    showDepartmentColorForTotals = showDepartmentColorForTotals,
    showDepartmentNameForRecall = showDepartmentNameForRecall,
    showDepartmentColorForRecall = showDepartmentColorForRecall,
    showCourseNameForOrders = showCourseNameForOrders,
    showCourseColorForOrders = showCourseColorForOrders,
    showCourseNameForTotals = showCourseNameForTotals,
    showCourseColorForTotals = showCourseColorForTotals,
    showCourseNameForRecall = showCourseNameForRecall,
    showCourseColorForRecall = showCourseColorForRecall,
    sortMode = sortMode,
    subHeaderColorsLight = subHeaderColorsLight.toJsonSubHeaderColorsDto(),
    subHeaderColorsDark = subHeaderColorsDark.toJsonSubHeaderColorsDto()
)
