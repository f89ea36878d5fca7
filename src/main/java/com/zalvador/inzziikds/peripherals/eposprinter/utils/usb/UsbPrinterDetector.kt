/*
 * Watches this app's USB attach, detach and permission broadcasts, and asks the user to grant
 * access to attached USB devices. Progress is reported through the showUserMessage callback, using
 * message ids given at construction. The receiver is registered in init as soon as the object is
 * built, so the owner must call cleanup to unregister it. An attach broadcast clears the screen
 * message and runs findPrinter, which logs each device and requests permission for any not yet
 * granted. The system's answer comes back as an ACTION_USB_PERMISSION broadcast, which
 * handlePermissionResponse turns into a cleared message or the denied message.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils.usb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.utils.MessagesUtils
import com.seldatec.loggerlib.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The three Int parameters are message ids that are only ever passed to showUserMessage, including
 * clearMessageFromScreen, which the callback is expected to treat as "remove the current message".
 */
class  UsbPrinterDetector(
    private val context: Context,
    private val showUserMessage: (Int) -> Unit,
    private val messageIdDeniedUsbPrinterPermission: Int,
    private val usbPrinterIsNotFound: Int,
    private val clearMessageFromScreen: Int,
    private val myLogger: Logger

) {
    private val usbManager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    companion object {
        private const val TAG = "jdoe"
        // The same action string is used in the receiver's filter and in the permission
        // PendingIntent, so the two must stay identical or permission results are never delivered.
        const val ACTION_USB_PERMISSION = "com.zalvador.inzziikds.USB_PERMISSION"
    }

    /**
     * Dispatches on the broadcast action and ignores any other action. Detach only shows the
     * detached message; it neither clears it nor re-scans.
     */
    private val usbDeviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "Received USB action: ${intent.action}")

            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    Log.d(TAG, "USB Device attached!")
                    Log.d(TAG,"Clear Message From Screen")
                    myLogger.info("USB Device attached!")
                    myLogger.info("Clear Message From Screen")
                    MessagesUtils.ShowToast("USB Device attached!",Toast.LENGTH_SHORT)
                    showUserMessage(clearMessageFromScreen)
                    findPrinter()
                }
                ACTION_USB_PERMISSION -> {
                    Log.d(TAG, "USB Permission response received")
                    Log.d(TAG,"Clear Message From Screen")
                    myLogger.info("USB Permission response received")
                    myLogger.info("Clear Message From Screen")
                    showUserMessage(clearMessageFromScreen)
                    handlePermissionResponse(intent)
                }
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    showUserMessage(R.string.usb_device_detached)
                }


            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so usbManager and
     * usbDeviceReceiver must stay declared above this block or registration would see them
     * uninitialized.
     */
    init {
        registerUsbReceiver()
    }

    private fun registerUsbReceiver() {
        IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(ACTION_USB_PERMISSION)
        }.also { filter ->
            try {
                // API 33 and later require an explicit export flag, while ContextCompat applies
                // the same flag on older versions. A failure is only logged, which leaves the
                // detector silently receiving nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(usbDeviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    ContextCompat.registerReceiver(
                        context,
                        usbDeviceReceiver,
                        filter,
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                }
                Log.d(TAG, "USB Receiver registered successfully")
            } catch (e: Exception) {
                Log.e(TAG, "Failed to register USB receiver: ${e.message}")
            }
        }
    }

    /**
     * Public so it can also be called directly, for example at start-up, for devices already
     * plugged in. It requests permission for every attached device, not only printers.
     */
    fun findPrinter() {
        Log.i(TAG, "Starting printer detection...")

        val deviceList = usbManager.deviceList
        Log.i(TAG, "Found ${deviceList.size} USB devices")

        // Debug information for each device
        deviceList.forEach { (_, device) ->
            logDeviceInfo(device)
        }

        // With no devices it shows the not-found message and returns before any permission
        // request.
        if (deviceList.isEmpty()) {
            Log.i(TAG, "No USB devices found!")
            showUserMessage(usbPrinterIsNotFound)

            // Check for forced enumeration
            val demoIntent = IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            // Registering a null receiver registers nothing and only returns the last sticky
            // intent matching the filter, or null; the result is just logged.
            context.registerReceiver(null, demoIntent).also {
                Log.d(TAG, "Forced enumeration result: $it")
            }
            return
        }

        // Process each device
        deviceList.values.forEach { device ->
            requestUsbPermission(device)
        }
    }

    /**
     * Ids are printed as four-digit hex, so a vendorId of 255 is logged as 0x00FF.
     */
    private fun logDeviceInfo(device: UsbDevice) {
        device.apply {
            Log.d(
                TAG,"""
            |Device Information:
            |Name: ${this.deviceName}
            |Vendor ID: ${String.format("0x%04X", this.vendorId)}
            |Product ID: ${String.format("0x%04X", this.productId)}
            |Class: ${this.deviceClass}
            |Subclass: ${this.deviceSubclass}
            |Protocol: ${this.deviceProtocol}
            |Interface Count: ${this.interfaceCount}
            |Has permissions: ${usbManager.hasPermission(this)}
            |========================
        """.trimMargin()
            )
        }
    }

    /**
     * Devices that already have permission are only logged. Exceptions are caught here, so one
     * failing device does not stop the loop in findPrinter over the rest.
     */
    private fun requestUsbPermission(device: UsbDevice) {
        try {
            if (!usbManager.hasPermission(device)) {
                Log.d(TAG, "Requesting permission for device: ${device.deviceName}")

                val permissionIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(ACTION_USB_PERMISSION).setPackage(context.packageName),
                    PendingIntent.FLAG_IMMUTABLE
                )
                usbManager.requestPermission(device, permissionIntent)
            } else {
                Log.d(TAG, "Already have permission for device: ${device.deviceName}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error requesting USB permission: ${e.message}")
        }
    }

    private fun handlePermissionResponse(intent: Intent) {
        // API 33 and later use the typed getParcelableExtra; older versions need the deprecated
        // untyped overload.
        val device: UsbDevice? =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
        }
        // Without a device in the intent, the handler returns silently if any attached device
        // already has permission. Otherwise it falls through with a null device, where a grant
        // shows nothing and a denial shows the denied message.
        if (device == null){
            Log.e(TAG,"handlePermissionResponse: Device is null")
            usbManager.deviceList.values.forEach {
                if (usbManager.hasPermission(it)){
                    Log.d(TAG,"handlePermissionResponse: Permission granted for device: ${it?.deviceName}")
                    return
                }
            }
        }

        // A missing EXTRA_PERMISSION_GRANTED defaults to false and is handled as a denial.
        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            device?.let {
                Log.d(TAG, "Permission granted for device: ${it.deviceName}")
                Log.d(TAG,"Clear Message From Screen")
                myLogger.info("Permission granted for device: ${it.deviceName}")
                myLogger.info("clear Message From Screen")
                showUserMessage(clearMessageFromScreen)
            }
        } else {
            Log.e(TAG, "Permission denied for device: ${device?.deviceName}")
            myLogger.info("Permission denied for device: ${device?.deviceName}")
            showUserMessage(messageIdDeniedUsbPrinterPermission)
        }
    }

    /**
     * Calling this a second time makes unregisterReceiver throw IllegalArgumentException, which is
     * caught and logged.
     */
    fun cleanup() {
        try {
            context.unregisterReceiver(usbDeviceReceiver)
            Log.d(TAG, "USB Receiver unregistered")
        } catch (e: Exception) {
            Log.e(TAG, "Error unregistering receiver: ${e.message}")
        }
    }
}
