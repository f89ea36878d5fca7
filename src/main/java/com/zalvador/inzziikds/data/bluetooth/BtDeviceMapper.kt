/*
 * Maps a platform BluetoothDevice to the domain BtDevice, copying only its name and address.
 */
package com.zalvador.inzziikds.data.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.zalvador.inzziikds.domain.BtDevice

@SuppressLint("MissingPermission")
fun BluetoothDevice.toBluetoothDeviceDomain(): BtDevice {
    return BtDevice(
        name = name,
        address = address
    )
}
