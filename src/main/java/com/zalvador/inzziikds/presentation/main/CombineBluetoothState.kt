/*
 * Puts both device lists into a copy of the Bluetooth UI state; the usb list becomes
 * pairedDevices.
 */
package com.zalvador.inzziikds.presentation.main

import android.bluetooth.BluetoothDevice

private fun combineBluetoothState(
    bluetooth: List<BluetoothDevice>,
    usb: List<BluetoothDevice>,
    state: BluetoothUiState
): BluetoothUiState {
    return state.copy(
        scannedDevices = bluetooth,
        pairedDevices = usb,
    )
}
