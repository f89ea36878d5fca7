/*
 * Routes connection, transfer and status calls to the Bluetooth, WiFi or USB helper selected by
 * the current configuration's connection type. A single shared instance comes from createPrinter,
 * which swaps in the newest configuration so later calls follow it. For USB the helper object only
 * exists after connect, so connect must run before sendData or initializePrinter. Connect and
 * disconnect report outcomes through toasts and catch their failures instead of throwing.
 */
package com.zalvador.inzziikds.peripherals.eposprinter

import android.content.Context
import android.widget.Toast
import com.zalvador.inzziikds.configuration.models.ConfigurationPrinter
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.peripherals.eposprinter.utils.BluetoothUtil
import com.zalvador.inzziikds.peripherals.eposprinter.utils.UsbUtil
import com.zalvador.inzziikds.peripherals.eposprinter.utils.WifiUtil
import com.zalvador.inzziikds.utils.MessagesUtils
import kotlinx.coroutines.delay

class Printer private constructor(
    private var configurationPrinter: ConfigurationPrinter
) {
    companion object {
        /**
         * Shared instance; the constructor is private, so every Printer comes from createPrinter.
         */
        private var printer: Printer? = null

        @JvmStatic
        fun createPrinter(configurationPrinter: ConfigurationPrinter): Printer {
            // The first call builds the instance; later calls keep it and replace only its
            // configuration, so an existing USB helper survives a configuration change.
            if (printer == null) {
                printer = Printer(configurationPrinter)
            } else {
                printer!!.configurationPrinter = configurationPrinter
            }
            return printer!!
        }
    }

    /**
     * Set only by a USB connect and kept until the next one; disconnect, initializePrinter and
     * sendData do nothing on USB while it is null.
     */
    private var usbUtil: UsbUtil? = null
    suspend fun connect(context: Context, btPairWithPrinterAfterConnectionLoss: () -> Unit): Boolean {
        return try {
            // For Bluetooth and WiFi a null printerAddress throws at the force-unwrap and is
            // handled by the catch below, which returns false.
            val connected = when (configurationPrinter.connectionType) {
                ConnectionType.Bluetooth -> BluetoothUtil.connectBluetooth(context, configurationPrinter.printerAddress!!)
                ConnectionType.WiFi -> WifiUtil.connectWifi(configurationPrinter.printerAddress!!, configurationPrinter.getPrinterPort())
                ConnectionType.USB -> {
                    // Every USB connect releases and replaces the previous UsbUtil, which may
                    // already be disconnected.
                    runCatching { usbUtil?.disconnect() }
                    usbUtil = UsbUtil(context)
                    usbUtil!!.connect()
                }
                else -> true
            }
            if (connected) {
                MessagesUtils.ShowToast("Connected...", Toast.LENGTH_SHORT)
            } else {
                MessagesUtils.ShowToast("Unable to connect...", Toast.LENGTH_SHORT)
            }
            delay(200)
            connected
        } catch (e: Exception) {
            // Only a Bluetooth failure whose exception carries no message triggers the re-pairing
            // callback; every other failure just shows the toast and returns false.
            if(e.message.isNullOrEmpty() && configurationPrinter.connectionType == ConnectionType.Bluetooth){
                btPairWithPrinterAfterConnectionLoss()
            }
            MessagesUtils.ShowToast(
                """Printer connect failed! ${e.message}""".trimIndent(),
                Toast.LENGTH_LONG
            )
            e.printStackTrace()
            false
        }
    }

    suspend fun disconnect(context: Context) {
        try {
            delay(200)
            when(configurationPrinter.connectionType) {
                ConnectionType.Bluetooth -> BluetoothUtil.disconnectBlueTooth(context)
                ConnectionType.WiFi -> WifiUtil.disconnectWifi()
                ConnectionType.USB -> usbUtil?.disconnect()
                else -> {}
            }
        }catch (e: Exception){
            MessagesUtils.ShowToast(
                """
                    Printer disconnect failed!
                    ${e.message}
                    """.trimIndent(), Toast.LENGTH_LONG)
            e.printStackTrace()
        }
    }

    /**
     * The Printing toast shows even when nothing is sent; a null array throws at the force-unwrap
     * for Bluetooth and WiFi, and for USB only when a helper exists.
     */
    fun sendData(bytes: ByteArray?){
        MessagesUtils.ShowToast("Printing...",  Toast.LENGTH_SHORT)
        when(configurationPrinter.connectionType){
            ConnectionType.Bluetooth -> {
                BluetoothUtil.sendData(bytes!!)
            }
            ConnectionType.WiFi -> {
                WifiUtil.sendData(bytes!!)
            }
            ConnectionType.USB -> {
                usbUtil?.sendData(bytes!!)
            }
            else -> {}
        }
    }
    /**
     * Only Bluetooth and WiFi can read; USB and other types fall through to an empty array, so an
     * empty result covers both no data and no read support.
     */
    fun readData(): ByteArray{
        when(configurationPrinter.connectionType){
            ConnectionType.Bluetooth -> {
                return BluetoothUtil.readData()
            }
            ConnectionType.WiFi -> {
                return WifiUtil.readData()
            }
            else -> {}
        }
        return byteArrayOf()
    }

    /**
     * WiFi has no initialization step here; only Bluetooth and USB send one.
     */
    fun initializePrinter(){
        when(configurationPrinter.connectionType){
            ConnectionType.Bluetooth -> {
                BluetoothUtil.initializePrinter()
            }
            ConnectionType.USB -> {
                usbUtil?.initializePrinter()
            }
            else -> {}
        }
    }

    /**
     * This and the two queries below always ask the Bluetooth helper, whatever connection type is
     * configured.
     */
    fun isPrinterIdle(): BluetoothUtil.PrinterIdleStatus {
        return BluetoothUtil.isPrinterIdle()
    }
    fun getNumberOfTheLastPrintJob(): Int{
        return BluetoothUtil.getNumberOfTheLastPrintJob()
    }
    fun queryThePrintJobStatus(printJobNumber: Int): BluetoothUtil.ThePrintJobStatus {
        return BluetoothUtil.queryThePrintJobStatus(printJobNumber)
    }
}
