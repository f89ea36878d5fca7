/*
 * Drives UsbPrinterDetector through Robolectric's UsbManager shadow and the system's USB
 * broadcasts, and records the string resource ids it reports through its callback. The steps run
 * in one test and depend on each other: search with no device, attach, refused permission, then
 * granted permission and detach.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils.usb

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class UsbPrinterDetectorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val usbManager = context.getSystemService(UsbManager::class.java)!!
    /**
     * A device built directly so that the shadow can list it; whether it has permission is set
     * later by addOrUpdateUsbDevice.
     */
    private val printer = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0FE6, 0x811E, 7, 1, 2, "Metapace", "T40", "1.0", arrayOf(), "T40-1", false, false, false, false, false).build(IUsbSerialReader.Default())

    /** What the system sends: the device's arrival and removal, and the person's answer to the permission request. */
    private fun system(action: String, granted: Boolean? = null) {
        // setPackage makes the broadcast reach this app's receivers, and the permission extra is
        // added only when an answer is given.
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra(UsbManager.EXTRA_DEVICE, printer)
            .apply { granted?.let { putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, it) } })
        // Idling the main looper delivers the broadcast before the caller checks the messages.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun usbPrinterPresenceAndPermissionAreReported() {
        val messages = mutableListOf<Int>()
        val clear = R.string.clear_msg_from_screen
        // Each id the detector reports reaches messages through the callback, and the ids it can
        // report are the ones passed here.
        val detector = UsbPrinterDetector(context, { messages += it }, R.string.denied_permission_to_use_usb_printer,
            R.string.usb_printer_is_not_found, clear, KdsApplication.instance.logger)

        detector.findPrinter()
        // With no device attached, the search reports the not-found message.
        assertEquals(listOf(R.string.usb_printer_is_not_found), messages)

        // The device is attached without permission, so the detector has to ask for it.
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, false)
        system(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        system(UsbPrinterDetector.ACTION_USB_PERMISSION, granted = false)
        // Attach and refusal add two clear messages and then the denied one.
        assertEquals(listOf(R.string.usb_printer_is_not_found, clear, clear, R.string.denied_permission_to_use_usb_printer), messages)

        // Cleared so that the second half is checked on its own.
        messages.clear()
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true)
        system(UsbPrinterDetector.ACTION_USB_PERMISSION, granted = true)
        shadowOf(usbManager).removeUsbDevice(printer)
        system(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Granted permission followed by detach gives two clears and then the detached message.
        assertEquals(listOf(clear, clear, R.string.usb_device_detached), messages)
        detector.cleanup()
    }
}
