/*
 * Renders the printer section of the settings screen in Compose. Every control reads its value
 * from settings.deviceConfig and reports edits only by passing a SettingsAction to changeSettings.
 * Nothing is held locally, so a shown value changes only when the caller recomposes with new
 * Settings. PrinterSettingsPage places two panels in a scrolling FlowRow: SwitchOptions holds the
 * ticket-printing switches, with AutoPrintTicket nested under one of them. PrinterSettings holds
 * the model, connection, address, port and paper width. When the connection type is Bluetooth,
 * PrinterSettings widens and adds scan buttons and BluetoothDeviceList, which pass scanning and
 * device selection to the caller's callbacks.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.bluetooth.BluetoothDevice
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterCharsPerLine
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.presentation.components.DropdownMenu
import com.zalvador.inzziikds.presentation.components.OutlinedNumberTextField
import com.zalvador.inzziikds.presentation.components.OutlinedStringTextField
import com.zalvador.inzziikds.presentation.components.SwitchItem
import com.zalvador.inzziikds.presentation.main.BluetoothUiState

/**
 * Entry point of the page. It takes no state of its own and only forwards settings, the Bluetooth
 * UI state and the callbacks to the two panels.
 */
@Composable
fun PrinterSettingsPage(
    settings: Settings,
    changeSettings: (SettingsAction) -> Unit,
    btState: BluetoothUiState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onSelectBtDevice: (BluetoothDevice) -> Unit
) {


    // FlowRow wraps the second panel below the first when the row is too narrow for both.
    // verticalScroll lets the wrapped result scroll, so no panel is cut off on short screens.
    FlowRow(
        modifier = Modifier
            .padding(start = 50.dp, top = 50.dp)
            .verticalScroll(rememberScrollState())
    ) {
        // SwitchOptions is placed first, so it stays at the start of the row and PrinterSettings
        // is the one that wraps.
        SwitchOptions(settings, changeSettings)
        PrinterSettings(settings, changeSettings, btState, onStartScan, onStopScan, onSelectBtDevice)
    }
}

/**
 * Options for auto-printing tickets. The only caller is the AnimatedVisibility in SwitchOptions,
 * so this block appears only while printButtonOnTicketCard is on.
 */
@Composable
fun AutoPrintTicket(
    settings: Settings,
    changeSettings: (SettingsAction) -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(6.dp)
            .border(1.dp, Color.LightGray),
        shape = RoundedCornerShape(9.dp),
        shadowElevation = 0.dp
    ) {
        Column {
            SwitchItem(
                itemName = stringResource(R.string.auto_print_ticket_on_its_arrival),
                itemStatus = settings.deviceConfig.autoPrintTicketOnArrival,
                onItemChange = {
                    changeSettings(SettingsAction.AutoPrintTicketOnArrival(it))
                }
            )
            // The copy count is edited as text and turned back into an Int here before it is sent.
            OutlinedNumberTextField(
                width = 300.dp,
                intValue = settings.deviceConfig.autoPrintTicketNumberOfCopies,
                label = stringResource(R.string.number_of_tickets_copies_to_print),
                onClick = {
                    if (it.isEmpty()) {
                        // Clearing the field sends -1 instead of parsing, so an empty field does
                        // not reach toInt and the receiver gets -1 for "no value".
                        changeSettings(SettingsAction.AutoPrintTicketNumberOfCopies(-1))
                    } else {
                        // toInt throws NumberFormatException for text that is not a valid Int,
                        // such as a number beyond Int range, unless OutlinedNumberTextField limits
                        // what can be typed.
                        changeSettings(SettingsAction.AutoPrintTicketNumberOfCopies(it.toInt()))
                    }
                }
            )
        }
    }
}

/**
 * Main printer panel. Its width and its second column depend on
 * settings.deviceConfig.connectionType, so picking a connection type in the dropdown below changes
 * the layout on the next recomposition.
 */
@Composable
fun PrinterSettings(
    settings: Settings,
    changeSettings: (SettingsAction) -> Unit,
    btState: BluetoothUiState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onSelectBtDevice: (BluetoothDevice) -> Unit
) {
    // 700 dp leaves room for the Bluetooth device column beside the settings column. 360 dp fits
    // the settings column alone.
    val btScreen =
        if (settings.deviceConfig.connectionType == ConnectionType.Bluetooth) 700 else 360
    Surface(
        modifier = Modifier
            .width(btScreen.dp)
            .padding(10.dp),
        shape = RoundedCornerShape(9.dp),
        shadowElevation = 6.dp
    ) {

        Row {

            // The end padding checks btScreen == 700, so a change to the width literal above must
            // be matched here or the gap disappears.
            Column(
                modifier = Modifier
                    .padding(end = if (btScreen == 700) 5.dp else 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    text = stringResource(R.string.printer_settings),
                    modifier = Modifier
                        .padding(12.dp)
                        .align(Alignment.Start),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                // The current value is shown through PrinterModel.getName, while the chosen item
                // string from getTypesInUse is sent unchanged in SettingsAction.PrinterModel.
                DropdownMenu(
                    items = PrinterModel.getTypesInUse(),
                    selected = PrinterModel.getName(settings.deviceConfig.printerModel),
                    label = "Connected Printer",
                    onItemSelected = {
                        changeSettings(SettingsAction.PrinterModel(it))
                    }
                )
                // Picking Bluetooth here widens the panel to 700 dp and shows the scan column once
                // the new settings come back.
                DropdownMenu(
                    items = ConnectionType.getTypes(),
                    selected = settings.deviceConfig.connectionType.name,
                    label = stringResource(R.string.printer_spConnectionType),
                    onItemSelected = {
                        changeSettings(SettingsAction.ConnectionType(it))
                    }
                )
                // The same printerAddress field is used for every connection type: tapping a
                // paired Bluetooth device in BluetoothDeviceList writes its hardware address into
                // it through PrinterIpAddress.
                OutlinedStringTextField(
                    value = settings.deviceConfig.printerAddress,
                    label = stringResource(R.string.ip_address),
                    onClick = {
                        changeSettings(SettingsAction.PrinterIpAddress(it))
                    }
                )

                OutlinedNumberTextField(
                    width = 300.dp,
                    intValue = settings.deviceConfig.printerPort,
                    label = stringResource(id = R.string.printer_port),
                    onClick = {
                        if (it.isEmpty()) {
                            // An empty port field falls back to 9100, not to -1 as the copy count
                            // does, so the port always holds a usable number.
                            changeSettings(SettingsAction.PrinterPort(9100))
                        } else {
                            changeSettings(SettingsAction.PrinterPort(it.toInt()))
                        }
                    }
                )

                // The list shows PrinterWidth enum names. A choice is mapped back with valueOf and
                // sent as its width value, not as the enum. valueOf cannot fail here because the
                // items come from the same entries.
                DropdownMenu(
                    items = PrinterWidth.entries.map { it.name }.toList(),
                    selected = settings.deviceConfig.printerWidth.name,
                    label = stringResource(R.string.paper_width),
                    onItemSelected = {
                        changeSettings(SettingsAction.PrinterWidth(PrinterWidth.valueOf(it).width))
                    }
                )

                // The characters-per-line choice is offered only for 80 mm paper. Switching to
                // another width hides it but leaves numberOfCharactersPerLine as it was.
                AnimatedVisibility(visible = settings.deviceConfig.printerWidth == PrinterWidth.W80MM) {
                    // The items are the Int chars values turned into strings, so the toInt in
                    // onItemSelected always parses one of them back.
                    DropdownMenu(
                        items = PrinterCharsPerLine.entries.map { it.chars.toString() }.toList(),
                        selected = settings.deviceConfig.numberOfCharactersPerLine.toString(),
                        label = stringResource(R.string.number_of_characters_per_line),
                        onItemSelected = {
                            changeSettings(SettingsAction.NumberOfCharactersPerLine(it.toInt()))
                        }
                    )
                }

                SwitchItem(
                    itemName = "Smart Sunmi Printer",
                    itemStatus = settings.deviceConfig.smartSunmiPrinter,
                    onItemChange = {
                        changeSettings(SettingsAction.SmartSunmiPrinter(it))
                    }
                )
                SwitchItem(
                    itemName = "Send data in packages",
                    itemStatus = settings.deviceConfig.sendDataInPackages,
                    onItemChange = {
                        changeSettings(SettingsAction.SendDataInPackages(it))
                    }
                )
            }
            // The second column exists only for Bluetooth. For any other connection type the Row
            // holds just the settings column.
            if (settings.deviceConfig.connectionType == ConnectionType.Bluetooth) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 15.dp, end = 5.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The buttons only call the caller's scan callbacks. Scan state arrives
                        // back through btState, which fills the device list.
                        Button(
                            onClick = { onStartScan() },
                            modifier = Modifier
                                .height(50.dp)
                                .width(150.dp),
                            shape = RoundedCornerShape(6.dp),
                            colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.background),
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground)
                        ) {
                            Text(text = stringResource(R.string.start_scan))
                        }
                        Button(
                            onClick = { onStopScan() },
                            modifier = Modifier
                                .height(50.dp)
                                .width(150.dp),
                            shape = RoundedCornerShape(6.dp),
                            colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.background),
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground)
                        ) {
                            Text(text = stringResource(R.string.stop_scan))
                        }
                    }
                    // The 300 dp height is needed: the page scrolls vertically, and a LazyColumn
                    // with unbounded height inside a vertical scroll throws at layout.
                    BluetoothDeviceList(
                        pairedDevices = btState.pairedDevices,
                        scannedDevices = btState.scannedDevices,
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
 * Panel of printing behaviour switches. Each switch sends one action, except Print All, which also
 * resets two timing settings.
 */
@Composable
fun SwitchOptions(
    settings: Settings,
    changeSettings: (SettingsAction) -> Unit
) {
    Surface(
        modifier = Modifier
            .width(400.dp)
            .padding(10.dp),
        shape = RoundedCornerShape(9.dp),
        shadowElevation = 6.dp
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            SwitchItem(
                itemName = stringResource(R.string.swPrintOrderInfoAtTop),
                itemStatus = settings.deviceConfig.printOrderInfoAtTop,
                onItemChange = {
                    changeSettings(SettingsAction.PrintOrderInfoAtTop(it))
                }
            )
            SwitchItem(
                itemName = stringResource(R.string.swPrintOrderInfoAtBottom),
                itemStatus = settings.deviceConfig.printOrderInfoAtBottom,
                onItemChange = {
                    changeSettings(SettingsAction.PrintOrderInfoAtBottom(it))
                }
            )
            SwitchItem(
                itemName = stringResource(R.string.include_add_ons_in_totals),
                itemStatus = settings.deviceConfig.addOnsInTotals,
                onItemChange = {
                    changeSettings(SettingsAction.IncludeAddOnInTotals(it))
                }
            )
            SwitchItem(
                itemName = "Print ticket in smallest font",
                itemStatus = settings.deviceConfig.printTicketWithFont0,
                onItemChange = {
                    changeSettings(SettingsAction.PrintTicketWithFont0(it))
                }
            )
            // Print All dispatches its own action first and then, only when enabled, the two
            // period resets. Disabling it sends just the PrintAll action and leaves the periods
            // unchanged.
            SwitchItem(
                itemName = stringResource(R.string.print_all),
                itemStatus = settings.deviceConfig.printAll,
                onItemChange = {
                    changeSettings(SettingsAction.PrintAll(it))
                    if (it) {
                        // Turning Print All on forces AutoStartPeriod and AutoDonePeriod to 0 in
                        // the same handler, so none of these settings is left with an earlier
                        // non-zero period.
                        changeSettings(SettingsAction.AutoStartPeriod(0))
                        changeSettings(SettingsAction.AutoDonePeriod(0))
                    }
                }
            )
            SwitchItem(
                itemName = "Print ticket when Status change to DONE",
                itemStatus = settings.deviceConfig.printTicketWhenStatusChangeToReady,
                onItemChange = {
                    changeSettings(SettingsAction.PrintTicketWhenStatusChangeToReady(it))
                }
            )
            SwitchItem(
                itemName = "Show Print Button on Ticket's Card",
                itemStatus = settings.deviceConfig.printButtonOnTicketCard,
                onItemChange = {
                    changeSettings(SettingsAction.PrintButtonOnTicketCard(it))
                }
            )
            // The auto-print options slide in and out with printButtonOnTicketCard. Their stored
            // values stay as they are while hidden.
            AnimatedVisibility(
                visible = settings.deviceConfig.printButtonOnTicketCard
            ) {
                AutoPrintTicket(settings, changeSettings)
            }
        }
    }
}

/**
 * Lazy list of Bluetooth devices: a header, the paired devices, a second header, then the scanned
 * devices. Each row shows only the device's hardware address.
 */
@Composable
fun BluetoothDeviceList(
    pairedDevices: List<BluetoothDevice>,
    scannedDevices: List<BluetoothDevice>,
    changeSettings: (SettingsAction) -> Unit,
    onSelectBtDevice: (BluetoothDevice) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier
    ) {
        item {
            Text(text = stringResource(R.string.paired_devices), modifier = Modifier.padding(16.dp))
        }
        // Tapping a paired device does two things in order: it stores its address as the printer
        // address through changeSettings, then calls onSelectBtDevice.
        items(pairedDevices) { device ->
            Text(
                text = device.address,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        changeSettings(SettingsAction.PrinterIpAddress(device.address))
                        onSelectBtDevice(device)
                    }
                    .padding(16.dp)
            )
        }
        item {
            Text(text = stringResource(R.string.scanned_devices), modifier = Modifier.padding(16.dp))
        }
        // Tapping a scanned device calls only onSelectBtDevice. Unlike a paired one, its address
        // is not written into the settings from this list.
        items(scannedDevices) { device ->
            Text(
                text = device.address,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelectBtDevice(device) }
                    .padding(16.dp)
            )
        }
    }
}
