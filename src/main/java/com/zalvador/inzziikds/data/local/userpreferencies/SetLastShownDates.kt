package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

import kotlinx.datetime.LocalDate
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Stored as a JSON object mapping each key to its last shown date
fun MutablePreferences.setLastShownDates(lastShownDates: Map<String, LocalDate>) {
    // Replaces the whole stored map, so every entry to keep must be passed. An empty map stores
    // {}.
    val json = Json.encodeToString(lastShownDates)
    this[UserPreferencesRepository.PreferencesKeys.LAST_SHOWN_DATES] = json
}
