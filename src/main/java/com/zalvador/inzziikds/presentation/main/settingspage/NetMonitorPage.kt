/*
 * Edits two network monitor limits, the maximum latency and the check interval, through numeric
 * text fields. Each field shows the current value from the properties passed in. Every edit is
 * reported as a SettingsAction through changeSettings, so the caller owns the stored values and
 * feeds them back on recomposition.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.domain.NetMonitorProperties
import com.zalvador.inzziikds.presentation.components.OutlinedNumberTextField

@Composable
fun NetMonitorPage(
    netMonitorProperties: NetMonitorProperties,
    changeSettings: (SettingsAction) -> Unit
) {
    Column {
        Text(
            text = "Define parameters for your internet connection",
            modifier = Modifier.padding(3.dp, bottom = 10.dp),
            fontSize = 24.sp,
            fontWeight = FontWeight.ExtraLight,
        )
        // The stored Long is narrowed with toInt for display, so a value beyond Int range would be
        // shown truncated.
        OutlinedNumberTextField(
            width = 300.dp,
            intValue = netMonitorProperties.maxLatencyMs.toInt(),
            label = "Max Latency (ms)",
            onClick = { if (it.isEmpty()) {
                // A cleared field is reported as -1 rather than ignored. On the non-empty branch,
                // toLong throws for text that is not a whole number within Long range.
                changeSettings(SettingsAction.NetMonitorMaxLatency(-1L))
            } else {
                changeSettings(SettingsAction.NetMonitorMaxLatency(it.toLong()))
            }
            }
        )
        OutlinedNumberTextField(
            width = 300.dp,
            intValue = netMonitorProperties.checkIntervalMs.toInt(),
            label = "Check Interval (ms)",
            onClick = { if (it.isEmpty()) {
                changeSettings(SettingsAction.NetMonitorCheckInterval(-1L))
            } else {
                changeSettings(SettingsAction.NetMonitorCheckInterval(it.toLong()))
            }
                }
        )
    }
}
