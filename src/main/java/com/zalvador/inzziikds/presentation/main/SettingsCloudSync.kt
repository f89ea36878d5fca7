/*
 * Stores the view model's current settings and the rest-of-order flag in user preferences, waits
 * briefly, then pushes settings to the cloud only when the shared flag is set.
 */
package com.zalvador.inzziikds.presentation.main

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class SettingsCloudSync(
    private val viewModel: TicketsViewModel,
    private val writeTheRestOfTheOrderInKitchenTicket: Boolean,
    private val noSubHeaderColorsOnCloud: Ref.BooleanRef
) {
    suspend operator fun invoke() {
        viewModel.userPreferencesRepository.updateUserPreferences(viewModel.settings)
        viewModel.userPreferencesRepository.updateWriteTheRestOfTheOrderInKitchenTicket(
            writeTheRestOfTheOrderInKitchenTicket
        )
        // The flag is a shared mutable reference, so other holders may change it during this
        // pause.
        delay(100)
        // The flag is read only now, after the preferences are stored
        if (noSubHeaderColorsOnCloud.element)
            viewModel.saveSettingsInCloud()
    }
}
