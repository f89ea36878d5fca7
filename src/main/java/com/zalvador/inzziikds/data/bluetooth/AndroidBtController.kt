/*
 * Wraps the platform BluetoothAdapter for discovery, bonded-device listing and pairing.
 * startDiscovery registers foundDeviceReceiver, whose callback adds each reported device to
 * scannedDevices, then refreshes pairedDevices and starts adapter discovery; stopDiscovery undoes
 * both. pairDevices bonds a BluetoothDevice unless it is already bonded. pairDevices2 does the
 * same from an address: it checks bonded devices first, then runs discovery and waits on
 * scannedDevices until the address appears. Results come back as BtDevice, with empty name and
 * address when no pairing could be started.
 */
package com.zalvador.inzziikds.data.bluetooth

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.zalvador.inzziikds.domain.BtController
import com.zalvador.inzziikds.domain.BtDevice
import com.zalvador.inzziikds.peripherals.bluetooth.BluetoothController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

class AndroidBtController(
    private val context: Context,
) : BtController{

    /**
     * Resolved on first use; the adapter is null when the service or Bluetooth hardware is
     * unavailable, and every use of it below goes through a null check or safe call.
     */
    private val bluetoothManager by lazy {
        context.getSystemService(BluetoothManager::class.java)
    }
    private val bluetoothAdapter by lazy {
        bluetoothManager?.adapter
    }

    /**
     * Only ever grows through the receiver callback and is not cleared in this class, so devices
     * from earlier scans stay listed.
     */
    private val _scannedDevices = MutableStateFlow<List<BluetoothDevice>>(emptyList())
    override val scannedDevices: StateFlow<List<BluetoothDevice>>
        get() = _scannedDevices.asStateFlow()

    private val _pairedDevices = MutableStateFlow<List<BluetoothDevice>>(emptyList())
    override val pairedDevices: StateFlow<List<BluetoothDevice>>
        get() = _pairedDevices.asStateFlow()

    /**
     * Adds a device only if an equal one is not already listed, so repeated found broadcasts for
     * the same device leave the list unchanged.
     */
    private val foundDeviceReceiver = FoundDeviceReceiver { device ->
        _scannedDevices.update { devices ->
            if(device in devices) devices else devices + device
        }
    }

    override fun startDiscovery() {

        // Without the scan permission the call does nothing: no receiver registration, no paired
        // refresh and no discovery.
        if(hasScanPermission()) {

            context.registerReceiver(foundDeviceReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
            //Pull paired devices
            updatePairedDevices()
            //Start Scan for updates
            bluetoothAdapter?.startDiscovery()
        }
    }

    override fun stopDiscovery() {
        // The receiver registered by startDiscovery is released here; it may not be registered.
        try {
            context.unregisterReceiver(foundDeviceReceiver)
        } catch (e: IllegalArgumentException) {
            // Receiver was not registered.
        }
        // Checked only after unregistering, so the receiver is released even when the scan
        // permission is missing.
        if (!hasScanPermission()) {
            return
        }
        bluetoothAdapter?.cancelDiscovery()
    }

    /**
     * Compares by BluetoothDevice equality against the bonded set; a null device, null adapter or
     * null bonded set all give false.
     */
    fun isAlreadyPaired(device: BluetoothDevice?): Boolean {
        val pairedDevices = bluetoothAdapter?.bondedDevices
        // Check if the device is in the list of paired devices
        return pairedDevices?.contains(device) ?: false
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun pair(device: BluetoothDevice): Boolean {
        if(bluetoothAdapter == null) return false
        if(bluetoothAdapter?.isDiscovering == true) {
            bluetoothAdapter?.cancelDiscovery()
        }
        // True means the bond request was started, not that bonding completed; false means it
        // could not be started.
        return device.createBond()
    }
    /**
     * An already bonded device returns straight away without a bond request; otherwise empty
     * strings come back when createBond returned false.
     */
    override fun pairDevices(device: BluetoothDevice): BtDevice {
        // Check if already is paired
        if(isAlreadyPaired(device)){
            return BtDevice(device.name, device.address)
        }
        // Try to pair device
        val paired = pair(device)
        BluetoothController.getDeviceName(device)
        return if(paired) {
            BtDevice(device.name, device.address)
        } else BtDevice("","")
    }

    private fun isAlreadyPaired2(deviceAddress: String): BluetoothDevice? {
        val pairedDevices = bluetoothAdapter?.bondedDevices
        // Check if the device is in the list of paired devices
        return pairedDevices?.firstOrNull { it.address == deviceAddress }
    }
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun pairDevices2(deviceAddress: String): BtDevice {
        // Check if already is paired
        val foundDevice = isAlreadyPaired2(deviceAddress)
        if(foundDevice != null){
            return BtDevice(foundDevice.name, foundDevice.address)
        }
        startDiscovery()
        // Discovery reports devices as it finds them, so it runs until the device shows or its
        // usual 12 s inquiry has passed.
        runBlocking { withTimeoutOrNull(12_000) { scannedDevices.first { devices -> devices.any { it.address == deviceAddress } } } }
        stopDiscovery()
        val device = _scannedDevices.value.firstOrNull { it.address == deviceAddress }
        if (device != null) {
            // Try to pair device
            return pairDevices(device)
        }
        return BtDevice("","")
    }

    private fun updatePairedDevices() {
        // API 31 and newer need BLUETOOTH_CONNECT to read bonded devices, older versions
        // BLUETOOTH; without it pairedDevices keeps its last value.
        if(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                hasPermission(Manifest.permission.BLUETOOTH_CONNECT)

            }
            else hasPermission(Manifest.permission.BLUETOOTH)
        ) {
            bluetoothAdapter
                ?.bondedDevices
                ?.toList()
                ?.let { devices ->
                    _pairedDevices.update { devices }
                }
        }
    }

    /**
     * Same version split as updatePairedDevices, but requiring BLUETOOTH_SCAN on API 31 and newer.
     */
    private fun hasScanPermission(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        hasPermission(Manifest.permission.BLUETOOTH_SCAN)
    }
    else hasPermission(Manifest.permission.BLUETOOTH)

    private fun hasPermission(permission: String): Boolean {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
