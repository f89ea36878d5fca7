/*
 * Turns a picked color into the delivery-sale sub-header color action and hands it to the injected
 * settings handler.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderColorDeliverySaleChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // The value is read on each call, so the current theme picks the dark variant.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderColorDeliverySaleDark(color))
        } else changeSettings(SettingsAction.SubHeaderColorDeliverySale(color))
    }
}
