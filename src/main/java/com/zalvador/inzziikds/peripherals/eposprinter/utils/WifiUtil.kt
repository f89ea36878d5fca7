/*
 * Keeps one TCP socket to a network printer, shared by every caller because it lives in an object.
 * connectWifi replaces any existing socket with a new one and connects it, sendData writes raw
 * bytes to it, and readData collects arrived bytes through BluetoothUtil's reader. disconnectWifi
 * closes the socket and clears it.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils

import android.util.Log

import com.zalvador.inzziikds.utils.MessagesUtils

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

import kotlin.jvm.JvmStatic

object WifiUtil {
    var socket: Socket? = null

    @JvmStatic
    fun connectWifi(ipAddress: String, port: Int): Boolean {
        try {
            // The previous socket is closed first; a failure to close it is ignored so that
            // reconnecting still proceeds.
            try { socket?.close() } catch (ignored: IOException) { }
            socket = Socket()
            // The 100 ms connect timeout surfaces as SocketTimeoutException, an IOException, so a
            // slow or unreachable host returns false. The new, unconnected socket stays assigned.
            socket!!.connect(InetSocketAddress(ipAddress, port), 100)
            Log.i("jdoe", "WIFI Connected!")
            return true
        } catch (e: IOException) {
            Log.i("jdoe", "WIFI error " + e.message)
            MessagesUtils.ShowToast("WIFI error " + e.message, 0)
            return false
        }

    }

    @JvmStatic
    fun disconnectWifi() {
        if (socket != null) {
            try {
                // Closing the output stream also closes the socket. The finally block repeats the
                // close and clears the field even when the first close throws.
                socket!!.getOutputStream().close()
                socket!!.close()
                socket = null
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try { socket?.close() } catch (ignored: IOException) { }
                socket = null
            }
        }
    }

    @JvmStatic
    fun sendData(bytes: ByteArray) {
        // Does nothing without a socket. Write errors are thrown with their message, as in
        // BluetoothUtil, so the print job counts as not sent.
        if (socket != null) {
            try {
                socket!!.getOutputStream().write(bytes, 0, bytes.size)
            } catch (e: IOException) {
                throw Exception("""
                    WIFI sending data failed!
                    ${e.message}
                    """.trimIndent())
            }
        }
    }

    @JvmStatic
    @Throws(Exception::class)
    fun readData(): ByteArray {
        // Starts empty so that a missing socket returns a zero-length array.
        var response: ByteArray? = ByteArray(0)
        if (socket != null){
            try {
                // Reads what has arrived, waiting only for the first byte. Returns an empty array
                // when there is no socket.
                response = BluetoothUtil.readArrivedBytes(socket!!.getInputStream())
            }catch (e: IOException){
                throw Exception("""
                    Bluetooth reading data failed!
                    ${e.message}
                    """.trimIndent())
            }
        }
        return response as ByteArray
    }
}
