package com.zalvador.inzziikds.peripherals.eposprinter.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * The adapter is read once at construction. A device without a Bluetooth service leaves it null.
 */
class BluetoothHealthUtils(private val context: Context) {
    private val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    private val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter

    /**
     * Check if Bluetooth is in a corrupted state
     * @return true if Bluetooth is corrupted, false otherwise
     */
    fun isBluetoothCorrupted(): Boolean {
        // Basic checks
        if (bluetoothAdapter == null) return true

        // Any exception from the adapter calls, such as a missing runtime permission, counts as
        // corrupted.
        return try {
            val isEnabled = bluetoothAdapter.isEnabled
            val isDiscovering = bluetoothAdapter.isDiscovering
            val scanMode = bluetoothAdapter.scanMode

            when {
                // Adapter was enabled but no longer reports as enabled
                isEnabled && !bluetoothAdapter.isEnabled -> true

                // Discovering while the scan mode reports none
                isDiscovering && scanMode == BluetoothAdapter.SCAN_MODE_NONE -> true

                // Enabled but the scan mode reports an error
                isEnabled && scanMode == BluetoothAdapter.ERROR -> true

                else -> false
            }
        } catch (e: Exception) {
            // Catch any unexpected exceptions
            true
        }
    }

    /**
     * Attempt to reset Bluetooth
     * @return true if the adapter is enabled after the reset
     */
    fun resetBluetooth(): Boolean {
        // Blocks the calling thread for about 4 s if the adapter was on, or 2 s if it was off.
        // enable and disable return before the state changes, so the sleeps give it time to
        // settle.
        return try {
            bluetoothAdapter?.let { adapter ->
                if (adapter.isEnabled) {
                    adapter.disable()
                    Thread.sleep(2000)
                }
                adapter.enable()
                Thread.sleep(2000)
                // Returns false when there is no adapter or a call throws.
                adapter.isEnabled
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Register a permission request launcher that resets Bluetooth
     * when the permission is granted and Bluetooth is corrupted
     */
    fun setupBluetoothPermissions(activity: AppCompatActivity): ActivityResultLauncher<String> {
        // AndroidX requires this to be registered before the activity is started. A denied
        // permission does nothing.
        return activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Try to recover Bluetooth if needed
                if (isBluetoothCorrupted()) {
                    Thread { resetBluetooth() }.start()
                }
            }
        }
    }

    /**
     * Attempt to forcefully recover Bluetooth service
     * Note: This might require root permissions for full effect
     */
    fun forceStopBluetoothService() {
        // exec returns without waiting for the command. Failures, including a missing su, are
        // ignored.
        try {
            // Attempt to stop and restart the Bluetooth service
            Runtime.getRuntime().exec(arrayOf("su", "-c", "stop bluetooth"))
            Thread.sleep(1000)
            Runtime.getRuntime().exec(arrayOf("su", "-c", "start bluetooth"))
        } catch (e: Exception) {
            // Silently handle if we can't force stop
        }
    }

    companion object {
        // Permissions needed for Bluetooth operations
        fun getRequiredPermissions(): Array<String> {
            // API 31 and later replaced BLUETOOTH and BLUETOOTH_ADMIN with the SCAN and CONNECT
            // permissions.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                )
            } else {
                arrayOf(
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN
                )
            }
        }
    }
}
