/*
 * Enumerates the USB devices the system currently reports and wraps each one in an unconnected
 * UsbConnection that shares the same UsbManager.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils.usb

import android.content.Context
import android.hardware.usb.UsbManager

open class UsbConnections constructor(context: Context) {
    /**
     * The cast fails if the service is unavailable; the field stays nullable only so getList can
     * return null when it is cleared.
     */
    protected var usbManager: UsbManager? =
        context.getSystemService(Context.USB_SERVICE) as UsbManager

    open fun getList(): Array<UsbConnection?>? {
        val usbManager = usbManager ?: return null

        val usbList = usbManager.deviceList.values
        // Holds one slot per device, and every slot gets filled; with no devices the result is an
        // empty array, not null.
        val result = arrayOfNulls<UsbConnection>(usbList.size)
        if (usbList.size > 0) {
            var i = 0
            for (device in usbList) {
                result[i] = UsbConnection(usbManager, device)
                i++
            }
        }
        return result
    }
}
