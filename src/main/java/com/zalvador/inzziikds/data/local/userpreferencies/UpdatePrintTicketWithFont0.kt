/*
 * Saves the flag for printing tickets with font 0 as a Boolean, replacing whatever was stored
 * before.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updatePrintTicketWithFont0Preference(printTicketWithFont0: Boolean) {
    this[UserPreferencesRepository.PreferencesKeys.PRINT_TICKET_WITH_FONT0] = printTicketWithFont0
}
