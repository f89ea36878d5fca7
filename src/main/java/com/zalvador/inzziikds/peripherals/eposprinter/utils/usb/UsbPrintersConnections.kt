/*
 * Narrows the parent UsbConnections list to printers, also counting devices of class 0 or 239 when
 * UsbDeviceHelper.findPrinterInterface returns non-null. A companion shortcut returns the first
 * match.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils.usb

import android.content.Context
import android.hardware.usb.UsbConstants
import com.zalvador.inzziikds.utils.MessagesUtils

class UsbPrintersConnections(context: Context) : UsbConnections(context) {
    override fun getList(): Array<UsbConnection?>? {
        val usbConnections = super.getList()

        if (usbConnections == null) {
            return null
        }
        // Sized for the worst case and compacted later: 3 connections with 1 printer fill one
        // slot, which is copied into a 1-element result.
        var usbConnectionsFound = arrayOfNulls<UsbConnection>(usbConnections.size)
        var i = 0
        for (usbConnection in usbConnections) {
            val usbDevice = usbConnection?.device
            var usbClass = usbDevice?.deviceClass
            // Class 0 means the class is defined per interface and 239 is the USB miscellaneous
            // class. These toasts only report diagnostics.
            if(usbClass == 0 || usbClass == 239){
                MessagesUtils.ShowToast("usbClass is OK !",0)
            }

            if (UsbDeviceHelper.findPrinterInterface(usbDevice) != null){
                MessagesUtils.ShowToast("found USB device !",1)
            }
            if ((usbClass == 0 || usbClass == 239) && UsbDeviceHelper.findPrinterInterface(usbDevice) != null) {
                usbClass = UsbConstants.USB_CLASS_PRINTER
            }
            if (usbClass != UsbConstants.USB_CLASS_PRINTER) {
                continue
            } else {
                // A null device yields a null class, which fails the printer check above, so
                // usbDevice is non-null here.
                usbConnectionsFound[i++] = UsbConnection(usbManager!!, usbDevice!!)
            }
        }
        val usbConnectionsEchoFound = arrayOfNulls<UsbConnection>(i)
        System.arraycopy(usbConnectionsFound, 0, usbConnectionsEchoFound, 0, i)
        return usbConnectionsEchoFound
    }
    companion object {
        /**
         * Returns null both when the parent list is null and when no printer matches.
         */
        fun selectFirstConnected(context: Context): UsbConnection? {
            val connections = UsbPrintersConnections(context).getList()

            return connections?.let { if (it.isNotEmpty()) it[0] else null }
        }
    }

}
