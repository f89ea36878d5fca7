package com.zalvador.inzziikds.presentation.main

import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.data.remote.mappers.subHeaderColorsEmpty
import com.zalvador.inzziikds.data.remote.mappers.toSettings
import com.zalvador.inzziikds.data.remote.models.JsonSubHeaderColorsDto
import com.zalvador.inzziikds.data.remote.models.KitchenScreenSettings
import com.zalvador.inzziikds.utils.MessagesUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TicketsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val kdsApiService: KdsApiServiceImpl
) : ViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    
    /**
     * Loads the settings from the cloud, making up to [maxRetries] attempts.
     * If every attempt fails, the UI state is set to a settings error.
     */
    private suspend fun loadSettingsFromCloudWithRetry(maxRetries: Int = 3) {
        var retryCount = 0
        var success = false
        
        while (retryCount < maxRetries && !success) {
            try {
                fetchConnectedKdsSettings()
                fetchKDSNamesWithLinkedKPs()
                val writeTheRest = fetchWriteTheRestOfTheOrderInKitchenTicket()
                fetchDepartments()
                fetchCourses()
                fetchStations()

                var settingsDtoFetched: KitchenScreenSettings = kdsApiService.fetchSettings(settings.hardwareUniqueId)
                var needsCloudSave = false

                // Fill in default sub-header colors when the cloud has none
                if (subHeaderColorsEmpty(settingsDtoFetched.ticketCardProperties.subHeaderColorsLight)) {
                    needsCloudSave = true
                    settingsDtoFetched = KitchenScreenSettings(
                        settingsDtoFetched.languageCode,
                        settingsDtoFetched.deviceConfig,
                        settingsDtoFetched.ticketsLayoutOnScreen,
                        settingsDtoFetched.ticketCardProperties.copy(
                            subHeaderColorsLight = JsonSubHeaderColorsDto()
                        )
                    )
                }
                // This checks the value that may already have been replaced above, so the light
                // and dark sets are defaulted independently. The light set uses the DTO defaults;
                // the dark set uses the colors listed here.
                if (subHeaderColorsEmpty(settingsDtoFetched.ticketCardProperties.subHeaderColorsDark)) {
                    needsCloudSave = true
                    settingsDtoFetched = KitchenScreenSettings(
                        settingsDtoFetched.languageCode,
                        settingsDtoFetched.deviceConfig,
                        settingsDtoFetched.ticketsLayoutOnScreen,
                        settingsDtoFetched.ticketCardProperties.copy(
                            subHeaderColorsDark = JsonSubHeaderColorsDto(
                                Color(0xFF735B50), Color.White,
                                Color(0xFF1D5750), Color.White,
                                Color(0xFF276E8F), Color.White,
                                Color(0xFFB36B00), Color.White,
                                Color(0xFF45734C), Color.White,
                                Color(0xFF8F5C8E), Color.White,
                            )
                        )
                    )
                }

                val loadedSettings = settingsDtoFetched.toSettings(
                    settings.hardwareUniqueId,
                    settings.token,
                    settings.kdsName,
                    settings.branchOfficeId,
                    settings.kitchenPrinters,
                    writeTheRest
                )
                // Re-applies the identity fields and kitchen printers from the current settings.
                // netMonitorProperties is kept from the local settings, not taken from the cloud.
                settings = loadedSettings.copy(
                    hardwareUniqueId = settings.hardwareUniqueId,
                    token = settings.token,
                    kdsName = settings.kdsName,
                    branchOfficeId = settings.branchOfficeId,
                    writeTheRestOfTheOrderInKitchenTicket = writeTheRest,
                    kitchenPrinters = settings.kitchenPrinters,
                    netMonitorProperties = settings.netMonitorProperties
                )

                updateSettings(settings)

                // This coroutine is not awaited, and exceptions thrown inside it are not caught by
                // the surrounding try. The attempt counts as successful before the preferences are
                // written.
                viewModelScope.launch {
                    userPreferencesRepository.updateUserPreferences(settings)
                    userPreferencesRepository.updateWriteTheRestOfTheOrderInKitchenTicket(writeTheRest)

                    // Wait briefly, then write back to cloud if colors were missing
                    kotlinx.coroutines.delay(100)
                    // Writes back only when at least one color set was filled in with defaults.
                    if (needsCloudSave) {
                        saveSettingsInCloud()
                    }
                }

                MessagesUtils.ShowToast("Settings loaded from the cloud!", Toast.LENGTH_SHORT)

                // success is set only after this returns. If it throws, the whole load runs again,
                // including the toast.
                getDisabledPlus()
                success = true
            } catch (e: Exception) {
                // Any exception from any step restarts the whole sequence. With the default 3
                // attempts the waits are 2000 ms after the first failure and 4000 ms after the
                // second; there is no wait after the last.
                retryCount++
                if (retryCount < maxRetries) {
                    // Wait longer after each failed attempt before retrying
                    kotlinx.coroutines.delay(2000 * retryCount.toLong())
                }
            }
        }
        
        // Reached only after every attempt failed. With maxRetries of 0 or less, no attempt is
        // made.
        if (!success) {
            // All retries failed, update UI state to show error
            _uiState.update { currentState ->
                currentState.copy(
                    settingsState = SettingsState.Error("Failed to load settings from cloud")
                )
            }
        }
    }
}
