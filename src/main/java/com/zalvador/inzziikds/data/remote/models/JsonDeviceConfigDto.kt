/*
 * Carries a device's settings for warning and late periods, auto actions, ticket printing, the
 * printer connection and department order, decoded from or encoded to JSON through
 * kotlinx.serialization. Each property is bound to a PascalCase JSON key by @SerialName, so
 * renaming a Kotlin property leaves the wire format unchanged, while editing a key string changes
 * which JSON field it reads. Every property has a default, so a payload may leave out any key and
 * still decode.
 */
package com.zalvador.inzziikds.data.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer fills each key missing from the JSON with the default shown, so
 * {"LatePeriod": 15} yields latePeriod 15, warningPeriod 5, printerPort 9100 and an empty
 * sortedDepartmentsIds. No property is nullable, so under default Json settings a key sent as null
 * fails to decode rather than falling back to its default. The three enum-typed properties compile
 * here only because their types are serializable too.
 */
@Serializable
data class JsonDeviceConfigDto(
    @SerialName("WarningPeriod") val warningPeriod: Int = 5,
    @SerialName("LatePeriod") val latePeriod: Int = 10,
    @SerialName("AutoStartInSeconds") val autoStartInSeconds: Int = 0,
    @SerialName("AutoDoneInSeconds") val autoDoneInSeconds: Int = 0,
    @SerialName("AutoTakenInSeconds") val autoTakenInSeconds: Int = 0,
    @SerialName("AutoRefresh") val autoRefresh: Boolean = false,
    @SerialName("ConsolidateItemsOnTicket") val consolidateItemsOnTicket: Boolean = false,
    @SerialName("ConsolidateItems") val consolidateItems: Boolean = false,
    @SerialName("KeepDoneTicketsOnScreen") val keepDoneTicketsOnScreen: Boolean = false,
    @SerialName("MarkTicketAsDoneWhenAllItemsAreDone") val markTicketAsDoneWhenAllItemsAreDone: Boolean = false,
    @SerialName("AveragePreparationTime") val averagePreparationTime: Int = 20,
    @SerialName("PrintOrderInfoAtTop") val printOrderInfoAtTop: Boolean = true,
    @SerialName("PrintOrderInfoAtBottom") val printOrderInfoAtBottom: Boolean = false,
    @SerialName("AddOnsInTotals") val addOnsInTotals: Boolean = false,
    @SerialName("PrintAll") val printAll: Boolean = false,
    @SerialName("PrintTicketWithFont0") val printTicketWithFont0: Boolean = false,
    @SerialName("PrintTicketWhenStatusChangeToReady") val printTicketWhenStatusChangeToReady: Boolean = true,
    @SerialName("PrintButtonOnTicketCard") val printButtonOnTicketCard: Boolean = false,
    @SerialName("AutoPrintTicketOnArrival") val autoPrintTicketOnArrival: Boolean = false,
    @SerialName("AutoPrintTicketNumberOfCopies") val autoPrintTicketNumberOfCopies: Int = 1,
    // Printer
    @SerialName("PrinterWidth") val printerWidth: ApiPrinterWidth = ApiPrinterWidth.W57MM,
    @SerialName("NumberOfCharactersPerLine") val numberOfCharactersPerLine: Int = 48,
    @SerialName("PrinterModel") val printerModel: PrinterModel = PrinterModel.Unknown,
    @SerialName("ConnectionType") val connectionType: ApiConnectionType = ApiConnectionType.None,
    @SerialName("PrinterAddress") val printerAddress: String = "",
    @SerialName("PrinterPort") val printerPort: Int = 9100,
    @SerialName("SmartSunmiPrinter") val smartSunmiPrinter: Boolean = true,
    @SerialName("SendDataInPackages") val sendDataInPackages: Boolean = true,
    // Departments
    @SerialName("SortedDepartmentsIds") val sortedDepartmentsIds: List<String> = emptyList()
)
