package com.zalvador.inzziikds.peripherals.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice

object BluetoothController {
    /**
     * The device's name, or its address when it reports none.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getDeviceName(device: BluetoothDevice): String = device.name ?: device.address
}
