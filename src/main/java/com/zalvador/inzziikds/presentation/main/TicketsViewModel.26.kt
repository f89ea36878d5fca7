package com.zalvador.inzziikds.presentation.main

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.configuration.models.ConfigurationPrinter
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.domain.BtController
import com.zalvador.inzziikds.domain.data.local.models.KpPrintJob
import com.zalvador.inzziikds.peripherals.eposprinter.Printer
import com.zalvador.inzziikds.peripherals.eposprinter.utils.BluetoothHealthUtils
import com.zalvador.inzziikds.utils.MessagesUtils
import kotlinx.coroutines.delay
import kotlin.math.min

class TicketsViewModel : ViewModel() {
    private val bluetoothController: BtController

    /**
     * Returns 1 when the job was sent, 0 when it was skipped or a send failed, and -1 when no
     * connection could be made.
     */
    private suspend fun printTicketFromDb(printJob: KpPrintJob): Int {

        // Nothing is attempted without a configured printer address, and the job counts as not
        // printed.
        if (settings.deviceConfig.addressEmptyForBluetoothOrWiFi()) return 0

        var printResult = 1
        try {
            val printerConfig = ConfigurationPrinter(
                "",
                width = settings.deviceConfig.printerWidth,
                connectionType = settings.deviceConfig.connectionType,
                settings.deviceConfig.printerAddress,
                settings.deviceConfig.printerPort
            )
            val printer = Printer.createPrinter(config = printerConfig) ?: return 0

            var result = false

            // The printer is always disconnected afterwards, reporting whether the connection held
            try {
                // Up to three attempts; on the last one a corrupted Bluetooth stack is reset
                // and the connection is tried once more
                for (i in 1..3) {
                    // For Bluetooth, a dropped connection triggers re-pairing with the configured
                    // printer address.
                    result = printer.connect(KdsApplication.appContext, onDisconnect = {
                        if (settings.deviceConfig.connectionType == ConnectionType.Bluetooth)
                            bluetoothController.pairDevices2(settings.deviceConfig.printerAddress)
                    })
                    if (result)
                        break
                    // The reset runs only after the third failed attempt and only for Bluetooth.
                    // The 500 ms pause comes before the single extra connect.
                    if (!result && i == 3 && settings.deviceConfig.connectionType == ConnectionType.Bluetooth) {
                        val bluetoothHealthUtils = BluetoothHealthUtils(context = KdsApplication.appContext)
                        if (bluetoothHealthUtils.isBluetoothCorrupted()) {
                            bluetoothHealthUtils.resetBluetooth()
                            delay(500)
                            // This branch is reached only for Bluetooth, so the callback re-pairs
                            // without checking the connection type.
                            result = printer.connect(KdsApplication.appContext, onDisconnect = {
                                bluetoothController.pairDevices2(settings.deviceConfig.printerAddress)
                            })
                        }
                    }
                }
                // The finally block still runs, so the printer is disconnected and the
                // lost-connection toast also appears.
                if (result == false) {
                    MessagesUtils.ShowToast("Not able to connect with printer!", Toast.LENGTH_SHORT)
                    printResult = -1
                    return printResult
                }
                val chunkSize = 512
                // Each block is sent whole, followed by a 600 ms pause.
                if (!settings.deviceConfig.sendDataInPackages) {
                    printJob.printData.forEach {
                        try {
                            printer.sendData(it)
                            delay(600)
                        } catch (e: Exception) {
                            printResult = 0
                            return printResult
                        }
                    }
                } else {
                    var dataIndex = 1
                    printJob.printData.forEach {
                        // Blocks of up to 512 bytes go out without a pause. Larger ones are split:
                        // 1300 bytes becomes 512, 512 and 276, with 600 ms after each.
                        if (it.size <= chunkSize) {
                            try {
                                printer.sendData(it)
                            } catch (e: Exception) {
                                printResult = 0
                                return printResult
                            }
                        } else {
                            var offset = 0
                            var chunkIndex = 1
                            while (offset < it.size) {
                                val remaining = it.size - offset
                                val currentChunkSize = min(chunkSize, remaining)

                                val chunk = it.copyOfRange(offset, offset + currentChunkSize)
                                try {
                                    printer.sendData(chunk)
                                    delay(600)
                                } catch (e: Exception) {
                                    printResult = 0
                                    return printResult
                                }

                                offset += currentChunkSize
                                chunkIndex++
                            }
                        }
                        dataIndex++
                    }
                }
                // Waits 600 ms after the last block before the finally block disconnects.
                delay(600)
            } finally {
                printer.disconnect(KdsApplication.appContext)

                if (result)
                    Log.i("jordan", "printed Ticket: ${printJob.ticketId}")
                else
                    MessagesUtils.ShowToast(
                        "Please check your printer. Connection with printer is lost!",
                        Toast.LENGTH_LONG
                    )
            }
        } catch (e: Exception) {
            // Other exceptions are shown as a toast instead of being thrown to the caller.
            MessagesUtils.ShowToast("printTicket${e.message}", Toast.LENGTH_SHORT)
        }
        return printResult
    }

}
