/*
 * Converts a picked color into the takeaway-sale sub-header color action for the injected settings
 * handler.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderColorTakeawaySaleChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // Exactly one action is sent per call, dark or light, chosen by the current dark-mode
        // value.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderColorTakeawaySaleDark(color))
        } else changeSettings(SettingsAction.SubHeaderColorTakeawaySale(color))
    }
}
