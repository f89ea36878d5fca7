package com.zalvador.inzziikds.presentation.main.settingspage

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import kotlinx.coroutines.launch

// Private setters that push individual settings from the view model to the user preferences repository.
class SettingsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Each setter starts its own coroutine in viewModelScope and returns without waiting. The
     * write is cancelled if the view model is cleared before it finishes.
     */
    private fun setAutoStartPeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoStartPeriod(value)
        }
    }

    private fun setAutoDonePeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoDonePeriod(value)
        }
    }

    private fun setAutoTakenPeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoTakenPeriod(value)
        }
        // This logs right after the launch call returns, so it may run before the repository write
        // finishes. It shows the requested value, not a confirmed stored one.
        Log.i("KdsDebug", "deviceConfig.autoTakenPeriod to set $value")
    }

    private fun setIncludeAddOnInTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateAddOnsInTotals(value)
        }
    }

    private fun setPrintOrderInfoAtBottom(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintOrderInfoAtBottom(value)
        }
    }

    private fun setPrintOrderInfoAtTop(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintOrderInfoAtTop(value)
        }
    }

    private fun setPrinterModel(value: String) {
        viewModelScope.launch {
            // The raw string from the settings UI is turned into a PrinterModel here, inside the
            // coroutine, so only the converted value reaches the repository.
            val printerModel = PrinterModel.getPrinterModel(value)
            userPreferencesRepository.updatePrinterModel(printerModel)
        }
    }

    private fun setConnectionType(value: String) {
        viewModelScope.launch {
            val connectionType = ConnectionType.getConnectionType(value)
            userPreferencesRepository.updateConnectionType(connectionType)
        }
    }

    private fun setPrintWidth(value: Float) {
        viewModelScope.launch {
            // The width arrives as a Float and is turned into a PrinterWidth before storing.
            val printerWidth = PrinterWidth.getPrinterWidth(value)
            userPreferencesRepository.updatePrinterWidth(printerWidth)
        }
    }

    private fun setNumberOfCharactersPerLine(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateNumberOfCharactersPerLine(value)
        }
    }

    private fun setPrintTicketWithFont0(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintTicketWithFont0(value)
        }
    }
}
