/*
 * Passes a picked color to the settings handler as the direct-sale sub-header font color action.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderDirectSaleFontColorChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // Dark mode selects the dark-theme font color action, and otherwise the light one is sent.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderFontColorDirectSaleDark(color))
        } else changeSettings(SettingsAction.SubHeaderFontColorDirectSale(color))
    }
}
