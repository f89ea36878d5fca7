package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import kotlinx.coroutines.launch

/**
 * State holder for the settings screen. The repository is internal, so other code in this module
 * can read preferences through it directly.
 */
class SettingsViewModel(
    internal val userPreferencesRepository: UserPreferencesRepository,
    private val printJobRepository: PrintJobRepository
) : ViewModel() {

    /**
     * Each setter starts its own coroutine and returns before the write finishes. No value is
     * checked here, for example port or number of copies.
     */
    private fun setPrintAll(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintAll(value)
        }
    }

    private fun setPrintTicketWhenStatusChangeToReady(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintTicketWhenStatusChangeToReady(value)
        }
    }

    private fun setPrintButtonOnTicketCard(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintButtonOnTicketCard(value)
        }
    }

    private fun setAutoPrintTicketOnArrival(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoPrintTicketOnArrival(value)
        }
    }

    private fun setAutoPrintTicketNumberOfCopies(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoPrintTicketNumberOfCopies(value)
        }
    }

    /**
     * Clears the print queue the same fire-and-forget way, so the deletion may still be running
     * after this returns.
     */
    private fun deletePrintQueue() {
        viewModelScope.launch {
            printJobRepository.deleteAllPrintJobs()
        }
    }

    private fun setPrinterIpAddress(value: String) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrinterAddress(value)
        }
    }

    private fun setPrinterPort(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrinterPort(value)
        }
    }

    private fun setSmartSunmiPrinter(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateSmartSunmiPrinter(value)
        }
    }

    private fun setSendDataInPackages(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateSendDataInPackages(value)
        }
    }

    /**
     * The write is cancelled if the ViewModel is cleared before it completes.
     */
    fun setLanguageCode(code: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateLanguageCode(code)
        }
    }
}
