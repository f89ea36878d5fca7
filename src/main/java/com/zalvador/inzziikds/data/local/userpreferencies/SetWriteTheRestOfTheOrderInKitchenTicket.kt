/*
 * Records in a preferences edit whether the rest of the order is written in the kitchen ticket.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setWriteTheRestOfTheOrderInKitchenTicket(
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
) {
    // Stored as a plain Boolean.
    this[UserPreferencesRepository.PreferencesKeys.WRITE_THE_REST_OF_THE_ORDER_IN_KITCHEN_TICKET] =
        writeTheRestOfTheOrderInKitchenTicket
}
