/*
 * Stores the given Boolean under the AUTO_PRINT_TICKET_ON_ARRIVAL key when invoked as a suspend
 * MutablePreferences transform, overwriting any earlier value for that key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateAutoPrintTicketOnArrival(val autoPrintTicketOnArrival: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(
            UserPreferencesRepository.PreferencesKeys.AUTO_PRINT_TICKET_ON_ARRIVAL,
            autoPrintTicketOnArrival,
        )
}
