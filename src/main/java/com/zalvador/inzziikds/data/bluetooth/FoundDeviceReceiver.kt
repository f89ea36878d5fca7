/*
 * Turns discovery broadcasts into plain callback calls, reading the found device in the form the
 * running Android version supports.
 */
package com.zalvador.inzziikds.data.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Hands each device of a BluetoothDevice.ACTION_FOUND broadcast to [onDeviceFound].
 */
class FoundDeviceReceiver(
    private val onDeviceFound: (BluetoothDevice) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != BluetoothDevice.ACTION_FOUND) return
        // From API 33 the typed getParcelableExtra is used; older versions only offer the
        // deprecated untyped one.
        val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        }
        // A missing extra means the callback is not called.
        device?.let(onDeviceFound)
    }
}
