/*
 * Holds one device's settings for ticket timing, screen behaviour and printing as an immutable
 * value where every field has a default. Two helpers derive printer checks from those fields: one
 * decides whether printing can run, the other flags a missing address.
 */
package com.zalvador.inzziikds.domain

import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel

/**
 * As a data class, changes are made with copy, and equality compares every field.
 */
data class DeviceConfig(
    val warningPeriod: Int = 5,
    val latePeriod: Int = 10,
    val autoStartPeriod: Int = 0,
    val autoDonePeriod: Int = 0,
    val autoTakenPeriod: Int = 0,
    val autoRefresh: Boolean = false,
    val autoRefreshInterval: Long = 60000L,
    val consolidateItemsOnTicket: Boolean = false,
    val consolidateItems: Boolean = false,
    val keepDoneTicketsOnScreen: Boolean = false,
    val markTicketAsDoneWhenAllItemsAreDone: Boolean = false,
    val averagePreparationTime: Int = 20,
    val printOrderInfoAtTop: Boolean = true,
    val printOrderInfoAtBottom: Boolean = false,
    val addOnsInTotals: Boolean = false,
    val printAll: Boolean = false,
    val printTicketWithFont0: Boolean = false,
    val printTicketWhenStatusChangeToReady: Boolean = true,
    val printButtonOnTicketCard: Boolean = false,
    val autoPrintTicketOnArrival: Boolean = false,
    val autoPrintTicketNumberOfCopies: Int = 1,
    val printerWidth: PrinterWidth = PrinterWidth.W80MM,
    val numberOfCharactersPerLine: Int = 48,
    val printerModel: PrinterModel = PrinterModel.Unknown,
    val connectionType: ConnectionType = ConnectionType.None,
    val printerAddress: String = "",
    val printerPort: Int = 9100,
    val smartSunmiPrinter: Boolean = false,
    val sendDataInPackages: Boolean = true,
    val sortedDepartmentsIds: List<String> = emptyList()
) {
    /**
     * A known model alone is not enough: a known model with ConnectionType.None still returns
     * false.
     */
    fun printingEnabled() : Boolean {
        if (printerModel == PrinterModel.Unknown)
            return false

        return !(connectionType == ConnectionType.None)
    }

    /**
     * An address of only spaces counts as empty after trim. Other connection types never report a
     * missing address.
     */
    fun addressEmptyForBluetoothOrWiFi() : Boolean {
        return (connectionType == ConnectionType.Bluetooth || connectionType == ConnectionType.WiFi) && (printerAddress.isEmpty() || printerAddress.trim().isEmpty())
    }
}
