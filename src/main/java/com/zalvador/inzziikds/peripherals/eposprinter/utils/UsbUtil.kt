/*
 * Manages a USB link to a receipt printer through Android's UsbManager. On construction it
 * registers a receiver for permission, attach and detach broadcasts, then asks for permission on
 * the first listed device. The grant arrives later, so connect() only succeeds once permission is
 * held: it opens the device, picks a bulk OUT endpoint and claims that endpoint's interface.
 * sendData pushes bytes through that endpoint with bulkTransfer. The four fields are shared by the
 * receiver and the public methods, and disconnect() both clears them and unregisters the receiver.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.zalvador.inzziikds.utils.MessagesUtils

class UsbUtil(private val context: Context) {
    /**
     * usbDevice is written by connect() and by the receiver; the other three fields are filled by
     * connectToPrinter and reset together by disconnectPrinter.
     */
    private var usbDevice: UsbDevice? = null
    private var usbConnection: UsbDeviceConnection? = null
    private var usbEndpoint: UsbEndpoint? = null
    private var claimedInterface: UsbInterface? = null

    /**
     * API 33 added the typed getParcelableExtra overload, and older versions fall back to the
     * untyped one; either returns null when the intent carries no device.
     */
    private fun deviceOf(intent: Intent): UsbDevice? = if(Build.VERSION.SDK_INT >= 33){
        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
    }else{
        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
    }

    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                ACTION_USB_PERMISSION -> {
                    synchronized(this) {
                        // The device from the intent is recorded whether or not permission was
                        // granted; only the denial is reported to the user.
                        usbDevice = deviceOf(intent)
                        if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            MessagesUtils.ShowToast("Permission denied for device $usbDevice", 0)
                            println("Permission denied for device $usbDevice")
                        }
                    }
                }
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    val attached = deviceOf(intent)
                    // An attach only fills an empty slot, so plugging in a second device does not
                    // replace the one already recorded.
                    if (usbDevice == null) usbDevice = attached
                    if (attached != null) {
                        println("USB device attached: ${attached.deviceName}")
                    }
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    val detached = deviceOf(intent)
                    // Detaching only releases the connection when the recorded device is the one
                    // that was detached.
                    if (usbDevice != null && detached?.deviceName == usbDevice?.deviceName) {
                        println("USB device detached: ${usbDevice?.deviceName}")
                        disconnectPrinter()
                    }
                }
            }
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction(ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // The receiver is not exported, which is why the permission intent built below is pinned
        // to this package with setPackage.
        ContextCompat.registerReceiver(
            context,
            usbReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // The permission request is asynchronous, so a connect() made right after construction
        // returns false until the user accepts the dialog.
        val printer = findPrinter()
        if (printer != null) {
            requestUsbPermission(printer)
        } else {
            MessagesUtils.ShowToast("Printer not found", 0)
            println("Printer not found")
        }
    }

    private fun usbManagerHasPermission(usbDevice: UsbDevice): Boolean {
        val manager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        return manager.hasPermission(usbDevice)
    }

    private fun requestUsbPermission(usbDevice: UsbDevice) {
        val manager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        if (!manager.hasPermission(usbDevice)) {
            // FLAG_MUTABLE is needed from API 31 because the system writes the device and
            // granted-flag extras into this intent before broadcasting it.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    ACTION_USB_PERMISSION
                ).setPackage(context.packageName),
                if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
            )
            // This is the only place permission is requested, and it runs once from init.
            manager.requestPermission(usbDevice, pendingIntent)
        }
    }

    // Any attached USB device is treated as the printer.
    private fun findPrinter(): UsbDevice? {
        val manager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList: HashMap<String, UsbDevice> = manager.deviceList
        val deviceIterator: Iterator<UsbDevice> = deviceList.values.iterator()
        // The loop returns on its first pass, so the result is whichever device the map yields
        // first, or null when the map is empty.
        while (deviceIterator.hasNext()) {
            val device: UsbDevice = deviceIterator.next()
            return device
        }
        return null
    }

    private fun connectToPrinter(device: UsbDevice): Boolean {
        val manager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

        // openDevice gives null without permission; the scan still runs, but no interface is
        // claimed and the result is false.
        usbConnection = manager.openDevice(device)
        // Interfaces are scanned in order. The break leaves only the endpoint loop, and the check
        // below stops at the interface that holds the endpoint. Example: if interface 0 has only
        // an IN endpoint and interface 1 has a bulk OUT endpoint, interface 1 is claimed.
        for (i in 0 until device.interfaceCount) {
            val usbInterface = device.getInterface(i)
            for (j in 0 until usbInterface.endpointCount) {
                val endpoint = usbInterface.getEndpoint(j)
                endpoint.type
                if (endpoint.direction == UsbConstants.USB_DIR_OUT &&
                    endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    usbEndpoint = endpoint
                    break
                }
            }

            if (usbEndpoint != null) {
                val connection = usbConnection
                if (connection != null) {
                    claimedInterface = usbInterface
                    // force = true lets Android detach a kernel driver bound to the interface; the
                    // returned flag says whether the claim succeeded.
                    return connection.claimInterface(usbInterface, true)
                }
            }
        }

        return false
    }
    /**
     * The interface is released before the connection is closed. usbDevice is kept, and the
     * null-safe calls make this harmless when nothing was opened.
     */
    private fun disconnectPrinter() {
        if (usbConnection != null) {
            usbConnection?.releaseInterface(claimedInterface)
        }
        usbConnection?.close()
        usbConnection = null
        usbEndpoint = null
        claimedInterface = null
        println("Printer disconnected")
    }

    fun initializePrinter(){
        val data = byteArrayOf(0x1B, 0x40) // ESC @: initialize printer
        // The transfer count is discarded here, so a failed reset shows only as the toast raised
        // inside sendDataToPrinter.
        sendDataToPrinter(data)
    }

    /**
     * Returns -1 when no endpoint or connection is set. Otherwise it returns bulkTransfer's byte
     * count or a negative value; for example, the two-byte reset gives 2 on success. A timeout of
     * 0 waits without a limit.
     */
    private fun sendDataToPrinter(data: ByteArray): Int {
        if(usbEndpoint == null)
            MessagesUtils.ShowToast("usbEndpoint is null", 1)
        val endpoint = usbEndpoint ?: return -1
        if(usbConnection == null)
            MessagesUtils.ShowToast("usbConnection is null", 1)
        val connection = usbConnection ?: return -1

        val res = connection.bulkTransfer(endpoint, data, data.size, 0)
        if(res < 0)
            MessagesUtils.ShowToast("Failed to send data to printer!", 1)
        return res
    }

    private fun receiveDataFromPrinter(data: ByteArray): Int {
        return 0
    }

    companion object {
        /**
         * Must match both the filter entry in init and the intent built in requestUsbPermission,
         * or the permission result never reaches the receiver.
         */
        const val ACTION_USB_PERMISSION = "com.zalvador.inzziikds.USB_PERMISSION"
    }

    fun connect(): Boolean {
        // The device is looked up again on every call and overwrites whatever the receiver
        // recorded.
        val device = findPrinter()
        usbDevice = device

        if (device == null) {
            MessagesUtils.ShowToast("No USB printer found!", 1)
            return false
        }

        // Without permission this returns false without asking again.
        if (usbManagerHasPermission(usbDevice!!)) {
            return connectToPrinter(usbDevice!!)
        } else {
            return false
        }
    }

    /**
     * Null input returns 0 without sending. A negative transfer result is returned, not thrown;
     * only exceptions are toasted and rethrown with their message.
     */
    @Throws(Exception::class)
    fun sendData(bytes: ByteArray?): Int {
        if (bytes != null) {
            try {
                return sendDataToPrinter(bytes)
            }catch (e:Exception){
                MessagesUtils.ShowToast("Failed to send data to USB printer: " +  "${e.message}", 1)
                throw Exception("Failed to send data to USB printer: " +  "${e.message}")
            }
        }
        return 0
    }
    /**
     * Call this once per instance: the receiver is registered only in init, and Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    fun disconnect() {
        disconnectPrinter()
        context.unregisterReceiver(usbReceiver)
    }
}
