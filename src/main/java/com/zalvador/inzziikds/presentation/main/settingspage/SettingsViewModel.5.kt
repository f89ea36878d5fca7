package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import kotlinx.coroutines.launch

/**
 * Stores each sale type's sub-header background and font colour through the repository. Each
 * setter returns at once, before its write completes.
 */
class SettingsViewModel (
    private val userPreferencesRepository: UserPreferencesRepository
): ViewModel() {

    /**
     * Background and font colours go through separate setters, so changing one leaves the other as
     * stored.
     */
    private fun setSubHeaderColorDeliverySale(value: Color) {
        // The write runs in viewModelScope, so clearing the ViewModel cancels a write still in
        // progress. Callers get no result or error back.
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDeliverySale(value)
        }
    }

    private fun setSubHeaderFontColorDeliverySale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDeliverySale(value)
        }
    }

    private fun setSubHeaderColorPickupSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorPickupSale(value)
        }
    }

    private fun setSubHeaderFontColorPickupSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorPickupSale(value)
        }
    }

    private fun setSubHeaderColorEatInSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorEatInSale(value)
        }
    }

    private fun setSubHeaderFontColorEatInSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorEatInSale(value)
        }
    }

    private fun setSubHeaderColorTakeawaySale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTakeawaySale(value)
        }
    }

    private fun setSubHeaderFontColorTakeawaySale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTakeawaySale(value)
        }
    }

    private fun setSubHeaderColorDirectSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDirectSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorDirectSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDirectSaleDark(value)
        }
    }

}
