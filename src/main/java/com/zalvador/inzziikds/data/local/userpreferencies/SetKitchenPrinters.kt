/*
 * Copies all eight kitchen printer slots from a KitchenPrinters object into eight separate
 * preference keys in one call.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

import com.zalvador.inzziikds.domain.KitchenPrinters

/**
 * Every slot is written on each call, so changing one printer needs an object carrying the other
 * seven current values, or those are overwritten as well.
 */
fun MutablePreferences.setKitchenPrinters(kitchenPrinters: KitchenPrinters) {
    this[UserPreferencesRepository.PreferencesKeys.KP1] = kitchenPrinters.kp1
    this[UserPreferencesRepository.PreferencesKeys.KP2] = kitchenPrinters.kp2
    this[UserPreferencesRepository.PreferencesKeys.KP3] = kitchenPrinters.kp3
    this[UserPreferencesRepository.PreferencesKeys.KP4] = kitchenPrinters.kp4
    this[UserPreferencesRepository.PreferencesKeys.KP5] = kitchenPrinters.kp5
    this[UserPreferencesRepository.PreferencesKeys.KP6] = kitchenPrinters.kp6
    this[UserPreferencesRepository.PreferencesKeys.KP7] = kitchenPrinters.kp7
    this[UserPreferencesRepository.PreferencesKeys.KP8] = kitchenPrinters.kp8
}
