/*
 * Saves whether a ticket prints when the status changes to ready, overwriting any earlier Boolean
 * stored under that key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updatePrintTicketWhenStatusChangeToReadyPreference(printTicketWhenStatusChangeToReady: Boolean) {
    this[UserPreferencesRepository.PreferencesKeys.PRINT_TICKET_WHEN_STATUS_CHANGE_TO_READY] = printTicketWhenStatusChangeToReady
}
