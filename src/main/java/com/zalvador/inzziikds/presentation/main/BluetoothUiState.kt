/*
 * Holds the scanned and paired Bluetooth device lists, both empty by default.
 */
package com.zalvador.inzziikds.presentation.main

import android.bluetooth.BluetoothDevice

data class BluetoothUiState(
    val scannedDevices: List<BluetoothDevice> = emptyList(),
    val pairedDevices: List<BluetoothDevice> = emptyList()
)
