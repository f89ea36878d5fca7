/*
 * Passes a picked color to the settings handler as the direct-sale sub-header color action, kept
 * apart from its font color.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SubHeaderDirectSaleColorChange(
    private val changeSettings: (SettingsAction) -> Unit,
    private val darkMode: MutableState<Boolean>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // Reading darkMode.value here makes the choice follow the theme at the moment of the pick.
        if (darkMode.value) {
            changeSettings(SettingsAction.SubHeaderColorDirectSaleDark(color))
        } else changeSettings(SettingsAction.SubHeaderColorDirectSale(color))
    }
}
