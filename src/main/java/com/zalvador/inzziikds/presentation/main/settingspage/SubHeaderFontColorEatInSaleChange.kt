/*
 * Hands a picked color to the settings handler as the eat-in sale sub-header font color action.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderFontColorEatInSaleChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // True stores the color under the dark-theme action and false under the light one, once
        // per call.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderFontColorEatInSaleDark(color))
        }
        else changeSettings(SettingsAction.SubHeaderFontColorEatInSale(color))
    }
}
