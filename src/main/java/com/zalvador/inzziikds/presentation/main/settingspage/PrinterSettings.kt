/*
 * Renders the printer settings cards as Compose UI that keeps no state of its own and redraws from
 * the DeviceConfig and BluetoothUiState passed in. Every edit goes back up as a SettingsAction
 * through changeSettings, and Bluetooth scanning and device choice go through the onStartScan,
 * onStopScan and onSelectBtDevice callbacks. PrinterSettings shows the connection type, address
 * and port fields, and adds a second column with scan buttons and BluetoothDeviceList only when
 * the connection type is Bluetooth. Picking a paired device both reports the device and writes its
 * hardware address into the same printerAddress setting the address field edits. SwitchOptions
 * shows three boolean toggles backed by DeviceConfig flags.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.domain.DeviceConfig
import com.zalvador.inzziikds.presentation.components.DropdownMenu
import com.zalvador.inzziikds.presentation.components.OutlinedNumberTextField
import com.zalvador.inzziikds.presentation.components.OutlinedStringTextField
import com.zalvador.inzziikds.presentation.components.SwitchItem
import com.zalvador.inzziikds.presentation.main.BluetoothUiState

/**
 * Builds its layout from the current connection type, so changing the type through the dropdown
 * changes the card's width and content on the next recomposition.
 */
@Composable
fun PrinterSettings(
    deviceConfig: DeviceConfig,
    changeSettings: (SettingsAction) -> Unit,
    btState: BluetoothUiState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onSelectBtDevice: (device: BluetoothDevice) -> Unit,
) {
    // This one flag sets three things below: the card width (700dp for Bluetooth, 360dp
    // otherwise), the end padding of the left column (5dp or 0dp), and whether the Bluetooth
    // column is composed at all.
    val connectionTypeBT = deviceConfig.connectionType == ConnectionType.Bluetooth
    Surface(
        modifier = Modifier
            .width(if (connectionTypeBT) 700.dp else 360.dp)
            .padding(10.dp),
        shape = RoundedCornerShape(9.dp),
        tonalElevation = 0.dp,
        shadowElevation = 6.dp
    )
    {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Column(
                modifier = Modifier.padding(
                    end = if (connectionTypeBT) 5.dp else 0.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.printer_settings),
                    modifier = Modifier
                        .padding(12.dp)
                        .align(Alignment.Start),
                    fontSize = 22.sp
                )

                // Shows the enum's name as the current choice and passes the picked option
                // straight into a ConnectionType action, so the new type only takes effect once
                // the caller updates deviceConfig.
                DropdownMenu(
                    options = ConnectionType.types,
                    label = stringResource(R.string.printer_spConnectionType),
                    currentValue = deviceConfig.connectionType.name
                ) {
                    changeSettings(SettingsAction.ConnectionType(it))
                }
                // The same printerAddress field holds whatever BluetoothDeviceList writes on a
                // paired-device tap, so in Bluetooth mode this "IP address" field shows a device
                // hardware address.
                OutlinedStringTextField(
                    value = deviceConfig.printerAddress,
                    label = stringResource(R.string.ip_address),
                ) {
                    changeSettings(SettingsAction.PrinterIpAddress(it))
                }
                OutlinedNumberTextField(
                    modifier = 300.dp,
                    value = deviceConfig.printerPort,
                    label = stringResource(R.string.printer_port)
                ) {
                    // An empty field falls back to port 9100
                    if (it.isEmpty()) {
                        changeSettings(SettingsAction.PrinterPort(9100))
                    } else {
                        // Non-empty text is parsed as an Int and sent as is; for example "9101"
                        // becomes PrinterPort(9101).
                        changeSettings(SettingsAction.PrinterPort(it.toInt()))
                    }
                }
            }
            // When the type is not Bluetooth this whole block leaves composition, so the scan
            // buttons and device list disappear, but nothing here stops a scan already running;
            // only the Stop scan button calls onStopScan.
            if (connectionTypeBT) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 15.dp, end = 5.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // SpaceBetween pushes the two fixed 150dp buttons to opposite edges of the
                    // full-width row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only forwards the click to onStartScan; scan results arrive later
                        // through btState.scannedDevices and recompose the list below.
                        Button(
                            modifier = Modifier
                                .height(50.dp)
                                .width(150.dp),
                            onClick = onStartScan,
                            shape = RoundedCornerShape(6.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.background
                            ),
                            border = BorderStroke(
                                1.dp,
                                MaterialTheme.colorScheme.onBackground
                            )
                        ) {
                            Text(
                                text = "Start scan",
                            )
                        }

                        Button(
                            modifier = Modifier
                                .height(50.dp)
                                .width(150.dp),
                            onClick = onStopScan,
                            shape = RoundedCornerShape(6.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.background
                            ),
                            border = BorderStroke(
                                1.dp,
                                MaterialTheme.colorScheme.onBackground
                            )
                        ) {
                            Text(
                                text = "Stop scan",
                            )
                        }
                    }
                    // The fixed 300dp height gives the lazy list a bounded size, so it scrolls
                    // inside the card instead of growing with the number of devices.
                    BluetoothDeviceList(
                        btState.pairedDevices,
                        btState.scannedDevices,
                        changeSettings,
                        onSelectBtDevice,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(300.dp)
                    )
                }
            }

        }
    }
}

/**
 * Each SwitchItem shows one DeviceConfig flag and, when toggled, sends the matching action with
 * the new value; the switch only moves once the caller updates deviceConfig.
 */
@Composable
fun SwitchOptions(
    deviceConfig: DeviceConfig,
    changeSettings: (SettingsAction) -> Unit,
) {
    Surface(
        modifier = Modifier
            .width(400.dp)
            .padding(10.dp),
        shape = RoundedCornerShape(9.dp),
        tonalElevation = 0.dp,
        shadowElevation = 6.dp
    )
    {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            SwitchItem(
                stringResource(R.string.swPrintOrderInfoAtTop),
                deviceConfig.printOrderInfoAtTop
            ) {
                changeSettings(SettingsAction.PrintOrderInfoAtTop(it))
            }

            SwitchItem(
                stringResource(R.string.swPrintOrderInfoAtBottom),
                deviceConfig.printOrderInfoAtBottom
            ) {
                changeSettings(SettingsAction.PrintOrderInfoAtBottom(it))
            }
            SwitchItem(
                stringResource(R.string.include_add_ons_in_totals),
                deviceConfig.addOnsInTotals
            ) {
                changeSettings(SettingsAction.IncludeAddOnInTotals(it))
            }
        }
    }
}

/**
 * Reading BluetoothDevice.name needs the Bluetooth connect permission on newer Android versions;
 * the lint check is suppressed here, so the permission must already be granted before this list is
 * composed.
 */
@SuppressLint("MissingPermission")
@Composable
fun BluetoothDeviceList(
    pairedDevices: List<BluetoothDevice>,
    scannedDevices: List<BluetoothDevice>,
    changeSettings: (SettingsAction) -> Unit,
    onSelectBtDevice: (device: BluetoothDevice) -> Unit,
    modifier: Modifier = Modifier
) {
    // The list order is fixed: a "Paired devices" header, the paired entries, a "Scanned devices"
    // header, then the scanned entries. With 2 paired and 3 scanned devices that makes 7 rows.
    LazyColumn(
        modifier = modifier
    ) {
        item {
            Text(
                text = "Paired devices",
                modifier = Modifier.padding(16.dp)
            )
        }
        // Items are looked up by index into the list captured at composition; a device with a null
        // name shows the no_name string instead.
        items(pairedDevices.size) { index ->
            val device = pairedDevices[index]
            Text(
                text = device.name ?: stringResource(R.string.no_name),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onSelectBtDevice(device)
                        // Only paired devices store their address as the printer address, so a
                        // later connection by address points at this device.
                        changeSettings(SettingsAction.PrinterIpAddress(device.address))
                    }
                    .padding(16.dp)
            )
        }
        item {
            Text(
                text = "Scanned devices",
                modifier = Modifier.padding(16.dp)
            )
        }
        items(scannedDevices.size) { index ->
            val device = scannedDevices[index]
            Text(
                text = device.name ?: stringResource(R.string.no_name),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Scanned devices only notify the caller and do not change printerAddress,
                        // unlike paired devices.
                        onSelectBtDevice(device)
                    }
                    .padding(16.dp)
            )
        }
    }
}
