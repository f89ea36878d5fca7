/*
 * Stores the consolidate-items-on-ticket flag in the mutable preferences, replacing any value
 * already under its key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setConsolidateItemsOnTicket(consolidateItemsOnTicket: Boolean) {
    this[UserPreferencesRepository.PreferencesKeys.CONSOLIDATE_ITEMS_ON_TICKET] = consolidateItemsOnTicket
}
