/*
 * Routes a picked color to the settings handler as the table-sale sub-header font color action.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderFontColorTableSaleChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // Only one of the two actions is sent per call, dark or light, chosen by the current
        // dark-mode value.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderFontColorTableSaleDark(color))
        }
        else changeSettings(SettingsAction.SubHeaderFontColorTableSale(color))
    }
}
