/*
 * Draws one full-width, clickable text row for the Bluetooth device at a given index of the list
 * supplied at construction. A tap only passes the device to onSelectBtDevice and sends no settings
 * action. Apart from that, the row matches DeviceItemContent: the same padding and weight, and the
 * same no_name fallback.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvador.inzziikds.R

class DeviceItemContentAlt(
    private val items: List<BluetoothDevice>,
    private val onSelectBtDevice : (BluetoothDevice) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The lookup throws IndexOutOfBoundsException unless index is within 0 until items.size.
        val device = items[index]

        // A null name falls back to the no_name string resource.
        val nameStr = device.name ?: stringResource(R.string.no_name)

        Text (
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = {
                    onSelectBtDevice(device)
                })
                .padding(16.dp),
            text = nameStr,
            fontWeight = FontWeight.ExtraLight,

            )
    }
}
