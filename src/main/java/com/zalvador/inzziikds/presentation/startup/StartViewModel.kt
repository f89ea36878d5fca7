/*
 * Drives the start screen: it loads saved settings, makes sure a hardware id exists, and polls the
 * remote service for this display's screen configuration. State lives in three private flows:
 * settings, GUI values and a retry counter. These are merged into the read-only startUiState. The
 * expected order is getUserPreferencesFromDataStoreSync, then checkIfHardwareIdIsNeeded, then
 * getScreenWithTimer. Polling repeats every 30 seconds until an active response with a token hides
 * the start screen or the retry limit is passed.
 */
package com.zalvador.inzziikds.presentation.startup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.KitchenPrinters
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.utils.generateRandomAlphanumericString
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class StartViewModel @Inject constructor(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val kitchenPrintJobService: KdsApiServiceImpl,
) : ViewModel() {

    // Backing properties to avoid state updates from other classes
    private val _settings = MutableStateFlow(value = Settings())
    private val _startGuiValues = MutableStateFlow(value = StartGuiValues())
    private val _startUiState = MutableStateFlow(value = StartUiState())
    /**
     * Counts getScreen attempts made by the timer, and getScreenWithTimer compares it against 10;
     * resetGetScreenNumberOfRetries sets it back to 0 so polling can run again.
     */
    private val _getScreenNumberOfRetries = MutableStateFlow(value = 0)

    // Ui state exposed to the UI
    val startUiState: StateFlow<StartUiState> = combine(
        _startUiState,
        _settings,
        _startGuiValues,
        _getScreenNumberOfRetries,
    ){ startUiState, settings, startGuiValues, getScreenNumberOfRetries ->
        startUiState.copy(
            settings = settings,
            startGuiValues = startGuiValues,
            getScreenNumberOfRetries = getScreenNumberOfRetries
        )
    }.stateIn(scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = StartUiState()
    )


    /**
     * runBlocking blocks the calling thread until the preferences are read, so _settings is filled
     * before checkIfHardwareIdIsNeeded or getScreen read it.
     */
    fun getUserPreferencesFromDataStoreSync(){
        _settings.value = runBlocking {userPreferencesRepository.getInitialPreferences()}
    }

    // Generates and stores a new hardware id when none is set yet
    fun checkIfHardwareIdIsNeeded(){
        // The trim comparison also treats a whitespace-only id such as "  " as missing.
        if(_settings.value.hardwareUniqueId.isNullOrEmpty()||_settings.value.hardwareUniqueId.trim()=="") {
            val hardwareUniqueId = generateRandomAlphanumericString()
            // Saving to the repository runs in the background, but the in-memory copy below is
            // updated at once, so a following getScreen already sends the new id.
            viewModelScope.launch {
                userPreferencesRepository.updateHardwareUniqueId(hardwareUniqueId)
            }
            _settings.update {
                _settings.value.copy(hardwareUniqueId = hardwareUniqueId)
            }
        }
    }

    fun resetGetScreenNumberOfRetries(){
        _getScreenNumberOfRetries.update {
            0
        }
    }

    fun incrementGetScreenNumberOfRetries(){
        _getScreenNumberOfRetries.update {
            it + 1
        }
    }

    private fun setHttpResponseStatus(id: Long, status: String){
        _startGuiValues.update {
            _startGuiValues.value.copy(httpResponseStatusValue = id, httpResponseStatusDescription = status)
        }
    }

    /**
     * Does nothing unless the response is active. Printers are saved even when the token is empty;
     * in that case the start screen stays visible and an error status is shown.
     */
    fun getScreen(){
        viewModelScope.launch {
            val res = kitchenPrintJobService.checkScreen(hardwareUniqueId = _settings.value.hardwareUniqueId)

            if(res.active) {
                val kitchenPrinters = KitchenPrinters(
                    kp1 = res.kp1,
                    kp2 = res.kp2,
                    kp3 = res.kp3,
                    kp4 = res.kp4,
                    kp5 = res.kp5,
                    kp6 = res.kp6,
                    kp7 = res.kp7,
                    kp8 = res.kp8
                )

                userPreferencesRepository.updateKitchenPrinters(kp = kitchenPrinters)

                _settings.update { currentSettings ->
                    currentSettings.copy(kitchenPrinters = kitchenPrinters)
                }

                if (res.token.isNotEmpty()) {
                    userPreferencesRepository.updateToken(token = res.token)
                } else {
                    // For example, an empty token with id 404 shows the fixed "not connected"
                    // message, while any other id shows the response's name as the description.
                    if(res.id == 404L){
                        setHttpResponseStatus(res.id, "The Display is not connected to POS, please create link")
                    }else {
                        setHttpResponseStatus(res.id, res.name)
                    }
                    return@launch
                }
                // The token reaches in-memory settings only after the non-empty check, so an empty
                // token never overwrites a stored one here.
                _settings.value = _settings.value.copy(token = res.token)
                if(_startGuiValues.value.showStartScreen) {
                    _startGuiValues.update { currentStartGuiValues ->
                        currentStartGuiValues.copy(showStartScreen = false)
                    }
                }
                setHttpResponseStatus(res.id, "OK")
            }
        }
    }

    fun getScreenWithTimer(){
        // Starting from 0, attempts run at counter values 0 through 10, which gives up to 11 calls
        // before the check fails. getScreen runs asynchronously, so this check sees
        // showStartScreen as it was before that call's response arrives.
        if(_startGuiValues.value.showStartScreen && _getScreenNumberOfRetries.value <= 10) {
            incrementGetScreenNumberOfRetries()
            getScreen()
            startNextRetryTimer()
        }
    }

    private fun startNextRetryTimer() {
        viewModelScope.launch {
            // The delay is 30000 ms, or 30 seconds. The conditions are checked again after waking
            // because a response may have hidden the start screen in the meantime.
            delay(30000)
            if(_startGuiValues.value.showStartScreen && _getScreenNumberOfRetries.value <= 10){
                getScreenWithTimer()
            }
        }

    }

}
