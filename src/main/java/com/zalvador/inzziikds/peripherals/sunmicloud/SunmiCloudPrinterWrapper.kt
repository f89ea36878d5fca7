package com.zalvador.inzziikds.peripherals.sunmicloud

import android.content.Context
import com.sunmi.externalprinterlibrary2.ConnectCallback
import com.sunmi.externalprinterlibrary2.ResultCallback
import com.sunmi.externalprinterlibrary2.SearchCallback
import com.sunmi.externalprinterlibrary2.SunmiPrinterManager
import com.sunmi.externalprinterlibrary2.exceptions.SearchException
import com.sunmi.externalprinterlibrary2.printer.CloudPrinter
import com.sunmi.externalprinterlibrary2.style.CloudPrinterStatus
import com.sunmi.externalprinterlibrary2.style.EncodeType
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object SunmiCloudPrinterWrapper {

    /**
     * Volatile so callback and coroutine threads see the latest reference.
     */
    @Volatile
    private var cloudPrinterInstance: CloudPrinter? = null

    /**
     * Expose the underlying CloudPrinter.
     */
    val cloudPrinter: CloudPrinter?
        get() = cloudPrinterInstance

    /**
     * True when a printer is held and it reports being connected.
     */
    fun isConnected(): Boolean = cloudPrinterInstance?.isConnected == true

    /**
     * Search and connect to a USB Sunmi cloud printer. Returns true on success.
     */
    suspend fun searchAndConnectUsb(context: Context): Boolean {
        // If already connected, treat as success.
        val existing = cloudPrinterInstance
        if (existing != null) {
            if (existing.isConnected) return true
            // If previously saved but not connected, drop it to force fresh discovery
            try { existing.release(context) } catch (_: Exception) {}
            cloudPrinterInstance = null
        }

        // A search that finds no printer never calls back, so it is given up after 5 s, the wait
        // printWithSunmiCloud allows for the connection.
        val usbPrinter = withTimeoutOrNull(5000) { findUsbPrinter(context) } ?: return false
        // Stored before connecting, so a failed connect leaves a held but unconnected printer; the
        // next searchAndConnectUsb call releases it and searches again.
        cloudPrinterInstance = usbPrinter
        return connectPrinter(context, usbPrinter)
    }

    private suspend fun findUsbPrinter(context: Context): CloudPrinter? = suspendCancellableCoroutine { cont ->
        try {
            SunmiPrinterManager.getInstance().searchCloudPrinter(
                context,
                1000,
                object : SearchCallback {
                    override fun onFound(cloudPrinter: CloudPrinter) {
                        // Stop search and complete with first found printer.
                        try { SunmiPrinterManager.getInstance().stopSearch(context, 1000) } catch (_: SearchException) {}
                        // onFound may fire for several printers; only the first resumes, because
                        // resuming a continuation twice throws IllegalStateException.
                        if (cont.isActive) cont.resume(cloudPrinter)
                    }
                }
            )
        } catch (e: SearchException) {
            // A search error yields null, which makes searchAndConnectUsb return false.
            if (cont.isActive) cont.resume(null)
        }

        // Stops the search if the caller is cancelled, so onFound does not keep firing.
        cont.invokeOnCancellation {
            try { SunmiPrinterManager.getInstance().stopSearch(context, 1000) } catch (_: SearchException) {}
        }
    }

    private suspend fun connectPrinter(context: Context, printer: CloudPrinter): Boolean = suspendCancellableCoroutine { cont ->
        printer.connect(context, object : ConnectCallback {
            override fun onConnect() {
                // Use UTF-8 encoding for printed text
                printer.setEncodeMode(EncodeType.UTF_8)
                if (cont.isActive) cont.resume(true)
            }

            override fun onFailed(message: String) {
                if (cont.isActive) cont.resume(false)
            }

            // A disconnect before the connect result counts as failure; once resumed, later
            // callbacks are ignored.
            override fun onDisConnect() {
                if (cont.isActive) cont.resume(false)
            }
        })
    }

    /**
     * Trigger commit of the transaction buffer to the cloud printer.
     */
    suspend fun commit(): Boolean {
        // With no printer held, this returns false without touching any buffer.
        val printer = cloudPrinterInstance ?: return false
        return suspendCancellableCoroutine { cont ->
            printer.commitTransBuffer(object : ResultCallback {
                override fun onComplete() {
                    if (cont.isActive) cont.resume(true)
                }

                override fun onFailed(status: CloudPrinterStatus) {
                    if (cont.isActive) cont.resume(false)
                }
            })
        }
    }

    /**
     * Release the printer and forget it.
     */
    fun disconnect(context: Context) {
        cloudPrinterInstance?.release(context)
        // Cleared so isConnected is false and the next connect starts a fresh search.
        cloudPrinterInstance = null
    }
}
