/*
 * Wraps a picked color in the pickup-sale sub-header color action and passes it to the settings
 * handler.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderColorPickupSaleChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // The theme is read when the color arrives, not when this object is built.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderColorPickupSaleDark(color))
        } else changeSettings(SettingsAction.SubHeaderColorPickupSale(color))
    }
}
