/*
 * Routes a picked color to the settings handler as the table-sale sub-header color action.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderColorTableSaleChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // With dark mode on, the color is stored under the dark-theme action; with it off, under
        // the light one.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderColorTableSaleDark(color))
        } else changeSettings(SettingsAction.SubHeaderColorTableSale(color))
    }
}
