/*
 * Bluetooth contract: state flows publish paired and scanned devices, discovery can start and
 * stop, and pairing yields a BtDevice.
 */
package com.zalvador.inzziikds.domain

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.flow.StateFlow

interface BtController {
    val pairedDevices : StateFlow<List<BluetoothDevice>>
    val scannedDevices : StateFlow<List<BluetoothDevice>>

    fun pairDevices2(deviceAddress: String) : BtDevice
    fun startDiscovery()
    fun stopDiscovery()

    fun pairDevices(device: BluetoothDevice) : BtDevice
}
