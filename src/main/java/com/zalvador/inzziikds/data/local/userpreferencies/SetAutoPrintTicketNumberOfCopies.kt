/*
 * Writes the copy count under AUTO_PRINT_TICKET_NUMBER_OF_COPIES, overwriting any stored value;
 * zero or negative counts are stored as given.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun setAutoPrintTicketNumberOfCopies(
    preferences: MutablePreferences,
    autoPrintTicketNumberOfCopies: Int,
) {
    preferences[UserPreferencesRepository.PreferencesKeys.AUTO_PRINT_TICKET_NUMBER_OF_COPIES] =
        autoPrintTicketNumberOfCopies
}
