/*
 * Error handler for a Preferences flow: an IOException becomes one empty Preferences emission, so
 * collection goes on with no stored keys, while any other throwable is rethrown.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnIOException(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
