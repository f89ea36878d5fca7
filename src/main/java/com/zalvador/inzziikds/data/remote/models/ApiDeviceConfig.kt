/*
 * Holds the device configuration in serialized form: ticket timing thresholds, automatic status
 * changes, printing options, printer width, model, connection and address, and an ordered list of
 * department ids. Each property is bound to a PascalCase key by SerialName, so renaming a Kotlin
 * property keeps the wire format, while editing a SerialName string changes which key is read.
 */
package com.zalvador.inzziikds.data.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the input takes the default written here, so a partial payload still decodes;
 * an explicit null or an unknown enum name fails decoding unless the Json instance coerces input
 * values.
 */
@Serializable
data class ApiDeviceConfig(
    @SerialName("WarningPeriod") val warningPeriod: Int = 5,
    @SerialName("LatePeriod") val latePeriod: Int = 10,
    @SerialName("AutoStartInSeconds") val autoStartInSeconds: Int = 0,
    @SerialName("AutoDoneInSeconds") val autoDoneInSeconds: Int = 0,
    @SerialName("AutoTakenInSeconds") val autoTakenInSeconds: Int = 0,
    @SerialName("AutoRefresh") val autoRefresh: Boolean = false,
    @SerialName("ConsolidateItemsOnTicket") val consolidateItemsOnTicket: Boolean = false,
    @SerialName("AveragePreparationTime") val averagePreparationTime: Int = 20,
    @SerialName("PrintOrderInfoAtTop") val printOrderInfoAtTop: Boolean = true,
    @SerialName("PrintOrderInfoAtBottom") val printOrderInfoAtBottom: Boolean = false,
    @SerialName("AddOnsInTotals") val addOnsInTotals: Boolean = false,
    @SerialName("PrintTicketWithFont0") val printTicketWithFont0: Boolean = false,
    @SerialName("PrintTicketWhenStatusChangeToReady") val printTicketWhenStatusChangeToReady: Boolean = true,
    @SerialName("PrintButtonOnTicketCard") val printButtonOnTicketCard: Boolean = false,
    @SerialName("AutoPrintTicketOnArrival") val autoPrintTicketOnArrival: Boolean = false,
    @SerialName("AutoPrintTicketNumberOfCopies") val autoPrintTicketNumberOfCopies: Int = 1,
    @SerialName("PrinterWidth") val printerWidth: ApiPrinterWidth = ApiPrinterWidth.W57MM,
    @SerialName("NumberOfCharactersPerLine") val numberOfCharactersPerLine: Int = 48,
    @SerialName("PrinterModel") val printerModel: PrinterModel = PrinterModel.Unknown,
    @SerialName("ConnectionType") val connectionType: ApiConnectionType = ApiConnectionType.None,
    @SerialName("PrinterAddress") val printerAddress: String = "",
    @SerialName("PrinterPort") val printerPort: Int = 9100,
    @SerialName("SmartSunmiPrinter") val smartSunmiPrinter: Boolean = true,
    @SerialName("SortedDepartmentsIds") val sortedDepartmentsIds: List<String> = emptyList(),
)
