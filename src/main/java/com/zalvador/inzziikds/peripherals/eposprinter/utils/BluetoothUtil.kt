/*
 * Manages one Bluetooth RFCOMM connection to a paired printer and exchanges raw bytes with it.
 * connectBluetooth finds the bonded device by MAC address, picks a service UUID, connects a socket
 * and stores it in the shared bluetoothSocket field, replacing any earlier one. sendData, readData
 * and the status queries all use that field, so they need a successful connect first and stop
 * working after disconnectBlueTooth clears it. The query methods write a short command, read one
 * reply byte and print or fall back to a default instead of throwing. sendData, readData and
 * disconnectBlueTooth wrap I/O errors in Exception.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.ParcelUuid
import com.zalvador.inzziikds.utils.MessagesUtils
import com.zalvador.inzziikds.utils.Misctool
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

object BluetoothUtil {
    private val Innerprinter_Address = "00:11:22:33:44:55"
    /**
     * The single connection shared by every send, read and query method. It is null until
     * connectBluetooth succeeds and null again after disconnectBlueTooth.
     */
    private var bluetoothSocket: BluetoothSocket? = null
    var isBlueToothPrinter = false

    /**
     * Default service UUID, used for addresses matching the prefix check below and for devices
     * that report no UUIDs.
     */
    private val PRINTER_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    fun getBTAdapter(context: Context): BluetoothAdapter? {
        return Misctool.getBluetoothAdapter(context)
    }

    /**
     * Searches only the adapter's bonded devices and returns the first whose address equals
     * macAddress exactly, or null. The adapter must be non-null, since a null one throws
     * NullPointerException at the !! below.
     */
    @Throws(Exception::class)
    fun getDevice(bluetoothAdapter: BluetoothAdapter?, macAddress: String): BluetoothDevice? {
        var device: BluetoothDevice? = null
        val associatedDevices: Set<BluetoothDevice> = bluetoothAdapter!!.bondedDevices
        for (devices in associatedDevices) {
            if (devices.address == macAddress) {
                device = devices
                break
            }
        }
        return device
    }

    /**
     * Same search as the overload above, but it gets the adapter itself and returns null instead
     * of throwing when no adapter or bonded set is available.
     */
    @Throws(Exception::class)
    fun getDevice(context: Context, macAddress: String): BluetoothDevice? {
        var device: BluetoothDevice? = null
        val btAdapter = getBTAdapter(context)
        val associatedDevices: Set<BluetoothDevice>? = btAdapter?.bondedDevices
        if (associatedDevices != null) {
            for (devices in associatedDevices) {
                if (devices.address == macAddress) {
                    device = devices
                    break
                }
            }
        }
        return device
    }

    /**
     * Connects synchronously, so this blocks the calling thread. If creating or connecting fails,
     * any half-made socket is closed and the error is rethrown as a plain Exception carrying the
     * cause's message.
     */
    private fun getSocket(bluetoothDevice: BluetoothDevice): BluetoothSocket {
        val uuid: UUID = getPrinterUuid(bluetoothDevice)

        var createdSocket: BluetoothSocket? = null
        return try {
            val createRfcommSocketToServiceRecord: BluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid)
            createdSocket = createRfcommSocketToServiceRecord
            createRfcommSocketToServiceRecord.connect()
            createRfcommSocketToServiceRecord
        } catch (e: Exception) {
            try {
                createdSocket?.close()
            } catch (ignored: IOException) {
            }
            throw Exception("Error getSocket!\n" + e.message)
        }
    }

    /**
     * Prefix-matched addresses always get PRINTER_UUID. Other devices use the first UUID the
     * device reports, falling back to PRINTER_UUID when that list is null or empty.
     */
    private fun getPrinterUuid(bluetoothDevice: BluetoothDevice): UUID {
        return try {
            val deviceAddress = bluetoothDevice.address
            if (isSunmiModel(deviceAddress)) {
                PRINTER_UUID
            } else {
                val sdpUuids: Array<ParcelUuid>? = bluetoothDevice.uuids
                if (sdpUuids != null) {
                    val sdpUuid: ParcelUuid? = sdpUuids.getOrNull(0)
                    if (sdpUuid != null) {
                        UUID.fromString(sdpUuid.toString()) ?: PRINTER_UUID
                    } else {
                        PRINTER_UUID
                    }
                } else {
                    PRINTER_UUID
                }
            }
        } catch (e: Exception) {
            throw Exception("Error while getting UUIDs!\n" + e.message)
        }
    }

    /**
     * Case-sensitive prefix checks. Innerprinter_Address is a full address, so it matches only
     * that exact address.
     */
    private fun isSunmiModel(deviceAddress: String): Boolean {
        return deviceAddress.startsWith("68:50:8C") ||
                deviceAddress.startsWith("1C:1A:1B") ||
                deviceAddress.startsWith("74:F7:F6") ||
                deviceAddress.startsWith(Innerprinter_Address)
    }

    /**
     * Returns false and shows a toast for each failure: no adapter, adapter disabled, no bonded
     * device with that address, or a failed connect.
     */
    @Throws(Exception::class)
    fun connectBluetooth(context: Context, macAddress: String): Boolean {
        val bluetoothAdapter = getBTAdapter(context)
        if (bluetoothAdapter == null) {
            MessagesUtils.ShowToast("Bluetooth device is unavailable", 0)
            return false
        }

        if (!getBTAdapter(context)?.isEnabled!!) {
            MessagesUtils.ShowToast("Bluetooth device not detected. Please open Bluetooth!", 0)
            return false
        }
        val host = getDevice(getBTAdapter(context), macAddress)
        if (host == null) {
            MessagesUtils.ShowToast("Not Found InnerPrinter!", 0)
            return false
        } else {
            try {
                // The old socket is closed before a new one opens, so the shared field never holds
                // two live links. A close failure is ignored so reconnecting still proceeds.
                try { bluetoothSocket?.close() } catch (ignored: IOException) { }
                bluetoothSocket = getSocket(host)
            } catch (e: Exception) {
                MessagesUtils.ShowToast("Bluetooth connect failed!", 0)
                return false
            }
        }

        return true
    }

    /**
     * Closes the output stream, then the socket, and clears the shared field. It does nothing when
     * no socket is open and wraps an IOException in Exception.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun disconnectBlueTooth(context: Context?) {
        bluetoothSocket?.let {
            try {
                val out: OutputStream = it.outputStream
                out.close()
                bluetoothSocket!!.close()
                bluetoothSocket = null
            } catch (e: IOException) {
                throw Exception(
                    """
                    Bluetooth disconnect failed!
                    ${e.message}
                    """.trimIndent()
                )
            }
        }
    }

    /**
     * Writes the whole array in one call. It throws when no socket is connected, so
     * connectBluetooth must have succeeded first.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun sendData(bytes: ByteArray) {
        val socket = bluetoothSocket
            ?: throw Exception("Bluetooth sending data failed!, because device is disconnected")
        try {
            socket.outputStream.write(bytes, 0, bytes.size)
        } catch (e: IOException) {
            throw Exception(
                """
                Bluetooth sending data failed!
                ${e.message}
                """.trimIndent()
            )
        }
    }

    /**
     * Reads what has arrived on a printer's stream, waiting only for the first byte. A closed
     * stream gives an empty array.
     */
    @Throws(IOException::class)
    internal fun readArrivedBytes(inputStream: InputStream): ByteArray {
        // Blocks until one byte arrives or the stream ends; -1 means the stream is closed.
        val first = inputStream.read()
        if (first == -1) {
            return ByteArray(0)
        }
        // available() counts bytes readable without blocking, so the rest is gathered in one read
        // that may return fewer bytes than asked.
        val rest = ByteArray(inputStream.available())
        val count = inputStream.read(rest, 0, rest.size)
        // The tail is trimmed to the count actually read. Example: first byte 0x12, available 3,
        // read returns 2 gives a 3-byte array, and a count of -1 gives only the first byte.
        return byteArrayOf(first.toByte()) + rest.copyOf(maxOf(count, 0))
    }

    /**
     * Returns an empty array both when no socket is connected and when the printer closed the
     * stream, so callers cannot tell these apart. An IOException is rethrown as Exception.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun readData(): ByteArray {
        val socket = bluetoothSocket
        if (socket != null) {
            try {
                return readArrivedBytes(socket.inputStream)
            } catch (e: IOException) {
                throw Exception(
                    """
                    Bluetooth reading data failed!
                    ${e.message}
                    """.trimIndent()
                )
            }
        }
        return ByteArray(0)
    }

    /**
     * Sends DLE EOT 1, reads one reply byte and reports only by printing. Without a socket both
     * streams are null, so nothing is sent and it prints that there was no response.
     */
    fun getPrinterStatus() {
        try {
            val outputStream: OutputStream? = bluetoothSocket?.outputStream
            val inputStream: InputStream? = bluetoothSocket?.inputStream
            // DLE EOT 1: transmit printer status
            val command = byteArrayOf(16, 4, 1)
            outputStream?.write(command)
            val status: Int? = inputStream?.read()
            if (status != null && status != -1) {
                println("Printer Status (Binary): " + Integer.toBinaryString(status))
                // Bits 0 and 1 print their messages and continue, while bit 2 returns before the
                // ready line. Example: status 6 (binary 110) prints paper out and cover open, then
                // returns.
                if ((status and 1) != 0) {
                    println("Printer is offline or in an error state.")
                }
                if ((status and 2) != 0) {
                    println("Paper is out.")
                }
                if ((status and 4) != 0) {
                    println("Cover is open.")
                    return
                }
                println("Printer is ready.")
                return
            }
            println("No response from printer.")
        } catch (e: Exception) {
            e.printStackTrace()
            println("Failed to get printer status.")
        }
    }

    /**
     * Writes ESC @ when connected and does nothing otherwise. Failures are only printed.
     */
    fun initializePrinter() {
        // ESC @: initialize printer
        val command = byteArrayOf(27, 64)
        try {
            val outputStream: OutputStream? = bluetoothSocket?.outputStream
            outputStream?.write(command)
        } catch (e: Exception) {
            e.printStackTrace()
            println("Failed to initialize printer")
        }
    }

    /**
     * Sends the six-byte query and reads one reply byte. Bit 0 set gives PRINTING and any other
     * byte gives READY. No socket, end of stream or an exception gives ERROR. Example: reply 3
     * (binary 11) gives PRINTING, reply 2 gives READY.
     */
    fun isPrinterIdle(): PrinterIdleStatus {
        val status = PrinterIdleStatus.ERROR
        try {
            val outputStream: OutputStream? = bluetoothSocket?.outputStream
            val inputStream: InputStream? = bluetoothSocket?.inputStream
            val command = byteArrayOf(29, 40, 84, 1, 0, 1)
            outputStream?.write(command)
            val response: Int? = inputStream?.read()
            if (response != null && response != -1) {
                println("Printer Status (Binary): " + Integer.toBinaryString(response))
                if ((response and 1) != 0) {
                    println("Printer is offline or in an error state.")
                    return PrinterIdleStatus.PRINTING
                }
                return PrinterIdleStatus.READY
            }
            println("No response from printer.")
            return PrinterIdleStatus.ERROR
        } catch (e: Exception) {
            e.printStackTrace()
            println("Failed to get printer status.")
            return status
        }
    }

    /**
     * Returns the first reply byte as an int, or 0 when no socket is connected or an exception
     * occurs. Only null is checked, so the end of the stream returns -1.
     */
    fun getNumberOfTheLastPrintJob(): Int {
        try {
            val outputStream: OutputStream? = bluetoothSocket?.outputStream
            val inputStream: InputStream? = bluetoothSocket?.inputStream
            val command = byteArrayOf(29, 40, 84, 1, 0, 2)
            outputStream?.write(command)
            val response: Int? = inputStream?.read()
            if (response != null) {
                return response
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("Failed to get printer status.")
        }
        return 0
    }

    // Little-endian byte representation of the number
    private fun numberToByteArray(data: Number, size: Int = 4): ByteArray {
        val bytes = ByteArray(size)
        for (i in 0 until size) {
            bytes[i] = (data.toLong() shr i * 8).toInt().toByte()
        }
        return bytes
    }

    /**
     * Appends the job number as four little-endian bytes, making a ten-byte command. Replies 0 to
     * 3 map to UNKNOWN, NOT_PRINTED, PRINTING and PRINTED. Any other reply, no socket or an
     * exception gives UNKNOWN.
     */
    fun queryThePrintJobStatus(printJobNumber: Int): ThePrintJobStatus {
        val status = ThePrintJobStatus.UNKNOWN
        try {
            val outputStream: OutputStream? = bluetoothSocket?.outputStream
            val inputStream: InputStream? = bluetoothSocket?.inputStream
            val command = byteArrayOf(29, 40, 84, 5, 0, 3) + numberToByteArray(printJobNumber)
            outputStream?.write(command)
            val response: Int? = inputStream?.read()
            if (response != null) {
                if (response == 0) {
                    return ThePrintJobStatus.UNKNOWN
                }
                if (response == 1) {
                    return ThePrintJobStatus.NOT_PRINTED
                }
                if (response == 2) {
                    return ThePrintJobStatus.PRINTING
                }
                if (response == 3) {
                    return ThePrintJobStatus.PRINTED
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("Failed to get printer status.")
        }
        return status
    }

    enum class PrinterIdleStatus {
        READY,
        PRINTING,
        ERROR
    }

    /**
     * Listed in the order of the reply bytes 0 to 3 that queryThePrintJobStatus maps onto them.
     */
    enum class ThePrintJobStatus {
        UNKNOWN,
        NOT_PRINTED,
        PRINTING,
        PRINTED
    }
}
