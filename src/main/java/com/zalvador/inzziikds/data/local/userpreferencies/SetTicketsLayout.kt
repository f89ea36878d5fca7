/*
 * Saves the chosen tickets layout into a preferences edit as its name string.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout

internal fun MutablePreferences.setTicketsLayout(ticketsLayout: TicketsLayout) {
    // Storing the name means renaming a constant leaves earlier saved values unmatched.
    this[UserPreferencesRepository.PreferencesKeys.TICKETS_LAYOUT] = ticketsLayout.name
}
