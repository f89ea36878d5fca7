/*
 * Wraps one USB device behind an OutputStream created by UsbOutputStream; the wrapper counts as
 * connected exactly while that stream field is non-null. connect() creates the stream only when
 * none exists, disconnect() closes and clears it, and sendData writes through it, turning I/O
 * errors into plain Exceptions.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils.usb

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import java.io.IOException
import java.io.OutputStream

class UsbConnection constructor(private val usbManager: UsbManager, val device: UsbDevice) {
    protected var outputStream: OutputStream? = null

    @Throws(Exception::class)
    fun connect(): UsbConnection {
        // Repeated connect() calls keep the existing stream rather than opening another.
        if (isConnected()) {
            return this
        }
        try {
            outputStream = UsbOutputStream(usbManager, device)
        } catch (ex: IOException) {
            ex.printStackTrace()
            // On an IOException the object is left disconnected and a plain Exception without the
            // cause is thrown.
            outputStream = null
            throw Exception("Unable to connect to USB device.");
        }
        return this
    }

    fun disconnect(): UsbConnection {
        if (isConnected()) {
            try {
                outputStream!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The field is cleared even if close failed, so isConnected() turns false either way.
            outputStream = null
        }
        return this
    }

    fun isConnected(): Boolean {
        return outputStream != null
    }

    @Throws(Exception::class)
    fun sendData(bytes: ByteArray) {
        // Guards against writing when disconnected, throwing a clear message instead of a null
        // dereference.
        if (outputStream == null) {
            throw Exception("USB sending data failed!, because device is disconnected")
        }
        try {
            outputStream!!.write(bytes, 0, bytes.size)
        } catch (e: IOException) {
            throw Exception("""
                        USB sending data failed!
                        ${e.message}
                        """.trimIndent())
        }
    }

}
