/*
 * Saves the connection type as its enum constant name, a String, under the CONNECTION_TYPE key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.configuration.models.ConnectionType

class UpdateConnectionType(val connectionType: ConnectionType) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Stored strings only map back to constants while the ConnectionType constant names stay
        // unchanged.
        preferences.set(UserPreferencesRepository.PreferencesKeys.CONNECTION_TYPE, connectionType.name)
    }
}
