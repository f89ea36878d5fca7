/*
 * Models settings loading as in progress, succeeded, or failed with an optional message.
 */
package com.zalvador.inzziikds.presentation.main

sealed interface SettingsState {
    data object Loading : SettingsState
    data object Success : SettingsState
    data class Error(val message: String?) : SettingsState
}
