package com.zalvador.inzziikds.peripherals.eposprinter.utils.usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface

object UsbDeviceHelper {
    /**
     * The first interface of the printer class, or null when the device has none.
     */
    fun findPrinterInterface(usbDevice: UsbDevice?): UsbInterface? {
        if (usbDevice == null) return null
        for (i in 0 until usbDevice.interfaceCount) {
            val usbInterface = usbDevice.getInterface(i)
            if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_PRINTER) return usbInterface
        }
        return null
    }

    /**
     * The first bulk OUT endpoint of the interface, or null.
     */
    fun findEndpointOut(usbInterface: UsbInterface?): UsbEndpoint? {
        if (usbInterface == null) return null
        for (i in 0 until usbInterface.endpointCount) {
            val endpoint = usbInterface.getEndpoint(i)
            if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.direction == UsbConstants.USB_DIR_OUT) {
                return endpoint
            }
        }
        return null
    }
}
