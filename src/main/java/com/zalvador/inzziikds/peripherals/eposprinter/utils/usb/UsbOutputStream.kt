/*
 * Sends raw bytes to a USB printer. Construction finds the printer-class interface, then its bulk
 * OUT endpoint, then opens the device and claims the interface. Each write is one blocking bulk
 * transfer, and close releases the interface, after which writes throw.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils.usb

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.IOException
import java.io.OutputStream

/**
 * Writes to the printer interface's bulk OUT endpoint. Opening needs the USB permission; every
 * failure to open is an IOException.
 */
class UsbOutputStream(usbManager: UsbManager, usbDevice: UsbDevice) : OutputStream() {
    /**
     * Initializers run in declaration order, so the device is opened only once an interface and an
     * endpoint have been found.
     */
    private val usbInterface: UsbInterface =
        UsbDeviceHelper.findPrinterInterface(usbDevice) ?: throw IOException("Unable to find USB printer interface.")
    private val usbEndpoint: UsbEndpoint =
        UsbDeviceHelper.findEndpointOut(usbInterface) ?: throw IOException("Unable to find USB bulk OUT endpoint.")
    private var usbConnection: UsbDeviceConnection? =
        usbManager.openDevice(usbDevice) ?: throw IOException("Unable to open USB device.")

    init {
        // Passing true asks Android to detach any kernel driver holding the interface.
        if (!usbConnection!!.claimInterface(usbInterface, true)) {
            // The caller never gets this object when construction fails, so close() releases the
            // opened connection here before throwing.
            close()
            throw IOException("Unable to claim USB printer interface.")
        }
    }

    override fun write(b: Int) {
        write(byteArrayOf(b.toByte()), 0, 1)
    }

    override fun write(bytes: ByteArray, offset: Int, length: Int) {
        val connection = usbConnection ?: throw IOException("USB connection is closed.")
        if (connection.bulkTransfer(usbEndpoint, bytes, offset, length, 0) < 0) {
            throw IOException("Error while sending data to USB printer.")
        }
    }

    override fun close() {
        usbConnection?.let {
            it.releaseInterface(usbInterface)
            it.close()
        }
        usbConnection = null
    }
}
