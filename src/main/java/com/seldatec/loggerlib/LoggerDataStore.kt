package com.seldatec.loggerlib

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The logger's own preferences (the date of the last uploaded log file), apart from the app's.
 */
private val Context.loggerDataStore: DataStore<Preferences> by preferencesDataStore(name = "loggerlib_preferences")

internal fun getDataStore(context: Context): DataStore<Preferences> = context.applicationContext.loggerDataStore
