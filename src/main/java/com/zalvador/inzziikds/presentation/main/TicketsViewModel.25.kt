package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.configuration.models.ConfigurationPrinter
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.domain.BtController
import com.zalvador.inzziikds.peripherals.eposprinter.Printer
import com.zalvador.inzziikds.peripherals.eposprinter.utils.BluetoothUtil

class TicketsViewModel(
    private val bluetoothController: BtController
) : ViewModel() {

    // Checks whether the ticket printer is idle by connecting to it, reading its status and disconnecting.
    private suspend fun isPrinterIdle() : Boolean {
        // Only Bluetooth printers are polled; any other connection type counts as idle without
        // contacting the printer.
        return if (
            getSettings().deviceConfig.connectionType ==
            ConnectionType.Bluetooth
        ) {
            val printerInfo = ConfigurationPrinter(
                name = "",
                maxCharactersPerLine = getSettings().deviceConfig.printerWidth,
                printerType = getSettings().deviceConfig.connectionType,
                address = getSettings().deviceConfig.printerAddress,
                port = getSettings().deviceConfig.printerPort
            )

            val printer = Printer.createPrinter(printerInfo)

            // If no printer can be created, report not idle.
            if (printer == null) {
                return false
            }

            // The finally block disconnects even when connecting or reading the status throws; the
            // exception still reaches the caller.
            try {
                val connected = printer.connect(appContext = KdsApplication.appContext) {
                    if (
                        getSettings().deviceConfig.connectionType ==
                        ConnectionType.Bluetooth
                    ) {
                        val pairedDevice = bluetoothController.pairDevices2(
                            getSettings().deviceConfig.printerAddress
                        )

                        Log.i("jdoe", "pairDevices2 - name: ${pairedDevice.name} address: ${pairedDevice.address} ")
                    }
                }

                // Only READY counts as idle; PRINTING and ERROR both report busy. This `when` is
                // an exhaustive expression, so any new status value must get its own branch here.
                printer.isPrinterIdle().let {
                    when (it) {
                        BluetoothUtil.PrinterIdleStatus.READY -> true
                        BluetoothUtil.PrinterIdleStatus.PRINTING -> false
                        BluetoothUtil.PrinterIdleStatus.ERROR -> false
                    }

                }
            } finally {
                printer.disconnect(appContext = KdsApplication.appContext)
            }

        } else {
            true
        }
    }
}
