/*
 * Converts device configuration between the domain DeviceConfig and JsonDeviceConfigDto, in both
 * directions. Most fields copy straight across. The three auto periods are renamed, for example
 * autoStartPeriod to autoStartInSeconds. Printer width and connection type are translated by
 * constant name between the domain and API enums. The two functions mirror each other, so a field
 * added to one must also be added to the other, or a round trip drops its value.
 */
package com.zalvador.inzziikds.data.remote.mappers

import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.remote.models.ApiConnectionType
import com.zalvador.inzziikds.data.remote.models.ApiPrinterWidth
import com.zalvador.inzziikds.data.remote.models.JsonDeviceConfigDto
import com.zalvador.inzziikds.domain.DeviceConfig

/**
 * Each enum is looked up by the domain constant's name, so every PrinterWidth and ConnectionType
 * constant needs a constant with the same name in ApiPrinterWidth and ApiConnectionType. Otherwise
 * valueOf throws IllegalArgumentException. For example, renaming a domain constant without
 * renaming its API counterpart makes this call throw. The three period fields are sent under their
 * InSeconds names.
 */
fun DeviceConfig.toApiDeviceConfig(): JsonDeviceConfigDto = JsonDeviceConfigDto(
    warningPeriod = warningPeriod,
    latePeriod = latePeriod,
    autoStartInSeconds = autoStartPeriod,
    autoDoneInSeconds = autoDonePeriod,
    autoTakenInSeconds = autoTakenPeriod,
    autoRefresh = autoRefresh,
    consolidateItemsOnTicket = consolidateItemsOnTicket,
    consolidateItems = consolidateItems,
    keepDoneTicketsOnScreen = keepDoneTicketsOnScreen,
    markTicketAsDoneWhenAllItemsAreDone = markTicketAsDoneWhenAllItemsAreDone,
    averagePreparationTime = averagePreparationTime,
    printOrderInfoAtTop = printOrderInfoAtTop,
    printOrderInfoAtBottom = printOrderInfoAtBottom,
    addOnsInTotals = addOnsInTotals,
    printAll = printAll,
    printTicketWithFont0 = printTicketWithFont0,
    printTicketWhenStatusChangeToReady = printTicketWhenStatusChangeToReady,
    printButtonOnTicketCard = printButtonOnTicketCard,
    autoPrintTicketOnArrival = autoPrintTicketOnArrival,
    autoPrintTicketNumberOfCopies = autoPrintTicketNumberOfCopies,
    printerWidth = ApiPrinterWidth.valueOf(printerWidth.name),
    numberOfCharactersPerLine = numberOfCharactersPerLine,
    printerModel = printerModel,
    connectionType = ApiConnectionType.valueOf(connectionType.name),
    printerAddress = printerAddress,
    printerPort = printerPort,
    smartSunmiPrinter = smartSunmiPrinter,
    sendDataInPackages = sendDataInPackages,
    sortedDepartmentsIds = sortedDepartmentsIds,
)

/**
 * This is the inverse of toApiDeviceConfig. The InSeconds fields fill the domain Period fields.
 * API enum names are looked up in PrinterWidth and ConnectionType, and valueOf throws
 * IllegalArgumentException for any name the domain enum lacks.
 */
fun JsonDeviceConfigDto.toDeviceConfig(): DeviceConfig = DeviceConfig(
    warningPeriod = warningPeriod,
    latePeriod = latePeriod,
    autoStartPeriod = autoStartInSeconds,
    autoDonePeriod = autoDoneInSeconds,
    autoTakenPeriod = autoTakenInSeconds,
    autoRefresh = autoRefresh,
    consolidateItemsOnTicket = consolidateItemsOnTicket,
    consolidateItems = consolidateItems,
    keepDoneTicketsOnScreen = keepDoneTicketsOnScreen,
    markTicketAsDoneWhenAllItemsAreDone = markTicketAsDoneWhenAllItemsAreDone,
    averagePreparationTime = averagePreparationTime,
    printOrderInfoAtTop = printOrderInfoAtTop,
    printOrderInfoAtBottom = printOrderInfoAtBottom,
    addOnsInTotals = addOnsInTotals,
    printAll = printAll,
    printTicketWithFont0 = printTicketWithFont0,
    printTicketWhenStatusChangeToReady = printTicketWhenStatusChangeToReady,
    printButtonOnTicketCard = printButtonOnTicketCard,
    autoPrintTicketOnArrival = autoPrintTicketOnArrival,
    autoPrintTicketNumberOfCopies = autoPrintTicketNumberOfCopies,
    printerWidth = PrinterWidth.valueOf(printerWidth.name),
    numberOfCharactersPerLine = numberOfCharactersPerLine,
    printerModel = printerModel,
    connectionType = ConnectionType.valueOf(connectionType.name),
    printerAddress = printerAddress,
    printerPort = printerPort,
    smartSunmiPrinter = smartSunmiPrinter,
    sendDataInPackages = sendDataInPackages,
    sortedDepartmentsIds = sortedDepartmentsIds
)
