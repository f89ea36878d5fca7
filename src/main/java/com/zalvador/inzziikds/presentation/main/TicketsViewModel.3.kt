package com.zalvador.inzziikds.presentation.main

import android.util.Log
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.data.remote.mappers.subHeaderColorsEmpty
import com.zalvador.inzziikds.data.remote.mappers.toSettings
import com.zalvador.inzziikds.data.remote.models.JsonSubHeaderColorsDto
import com.zalvador.inzziikds.data.remote.models.KitchenScreenSettings
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.utils.MessagesUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

class TicketsViewModel(
    private val kdsApiService: KdsApiServiceImpl,
) : ViewModel() {

    /**
     * Each fetch runs in order inside one coroutine, so later steps can rely on earlier ones
     * having finished before the cloud settings request is made.
     */
    fun loadSettingsFromCloud() {
        try {
            viewModelScope.launch {
                fetchConnectedKdsSettings()
                fetchKDSNamesWithLinkedKPs()
                val includeItemsInPrinterSummary = fetchWriteTheRestOfTheOrderInKitchenTicket()
                fetchDepartments()
                fetchCourses()
                fetchStations()
                // The request is keyed by the hardwareUniqueId of the locally stored settings, so
                // those settings must already hold the device identity.
                val kitchenScreenSettings = kdsApiService.fetchSettings(getSettings().hardwareUniqueId)
                var ticketCardPropertiesAreEmpty = false
                // An empty light sub-header palette is replaced by a default
                // JsonSubHeaderColorsDto and the flag is raised for the nested load.
                val ticketProperties =
                    if (subHeaderColorsEmpty(kitchenScreenSettings.ticketCardProperties.subHeaderColorsLight)) {
                        ticketCardPropertiesAreEmpty = true
                        KitchenScreenSettings(
                            kitchenScreenSettings.languageCode,
                            kitchenScreenSettings.deviceConfig,
                            kitchenScreenSettings.ticketsLayoutOnScreen,
                            kitchenScreenSettings.ticketCardProperties.copy(
                                subHeaderColorsLight = JsonSubHeaderColorsDto()
                            )) }
                    else kitchenScreenSettings

                // An empty dark palette gets a fixed set of six background/text pairs, each with
                // white text. The flag stays true if either palette was empty.
                val ticketProperties2 =
                    if (subHeaderColorsEmpty(ticketProperties.ticketCardProperties.subHeaderColorsDark)) {
                        ticketCardPropertiesAreEmpty = true
                        KitchenScreenSettings(
                            ticketProperties.languageCode,
                            ticketProperties.deviceConfig,
                            ticketProperties.ticketsLayoutOnScreen,
                            ticketProperties.ticketCardProperties.copy(
                                subHeaderColorsDark = JsonSubHeaderColorsDto(
                                    Color(0xFF735B50),
                                    Color.White,

                                    Color(0xFF1D5750),
                                    Color.White,

                                    Color(0xFF276E8F),
                                    Color.White,

                                    Color(0xFFB36B00),
                                    Color.White,

                                    Color(0xFF45734C),
                                    Color.White,

                                    Color(0xFF8F5C8E),
                                    Color.White
                                )))
                    }
                    else ticketProperties


                // Identity, token, branch, printers and writeRestOfOrder come from local settings
                // or the earlier fetch, never from the cloud payload.
                val settings = ticketProperties2.toSettings(
                    hardwareUniqueId = getSettings().hardwareUniqueId,
                    token = getSettings().token,
                    kdsName = getSettings().kdsName,
                    branchOfficeId = getSettings().branchOfficeId,
                    writeRestOfOrder = includeItemsInPrinterSummary,
                    kitchenPrinters = getSettings().kitchenPrinters,
                )

                // The local auto-refresh interval and net-monitor properties are read before
                // setSettings so the cloud values do not replace them.
                val autoRefreshInterval = getSettings().deviceConfig.autoRefreshInterval
                val rememberedNetmonitoring = getSettings().netMonitorProperties

                val settingsObject = settings.copy(
                    hardwareUniqueId = getSettings().hardwareUniqueId,
                    token = getSettings().token,
                    kdsName = getSettings().kdsName,
                    branchOfficeId = getSettings().branchOfficeId,
                    writeRestOfOrder = includeItemsInPrinterSummary,
                    kitchenPrinters = getSettings().kitchenPrinters,
                    deviceConfig = settings.deviceConfig.copy(autoRefreshInterval = autoRefreshInterval),
                    netMonitorProperties = rememberedNetmonitoring
                )

                // The new value is stored first, then read back, so the UI state matches what
                // getSettings returns.
                setSettings(settingsObject)
                updateSettings(getSettings())
                // This runs as a separate coroutine, so the Success state and toast below do not
                // wait for the nested load.
                viewModelScope.launch {
                    loadSettingsFromCloudNested(includeItemsInPrinterSummary, ticketCardPropertiesAreEmpty)
                }

                _uiState.update { it.copy(settingsState = SettingsState.Success)}

                MessagesUtils.ShowToast("Settings loaded from the cloud!", Toast.LENGTH_SHORT)

                getDisabledPlus()
            }

        } catch (e: Exception) {
            _uiState.update { it.copy(settingsState = SettingsState.Error(e.message)) }

            Log.i("jordan", "loadSettings from cloud exception")

            MessagesUtils.ShowToast("Could not load the settings from the cloud!", Toast.LENGTH_SHORT)
        }
    }

    // update the settings
    fun updateSettings(settings: Settings) {
        _uiState.update { it.copy(settings = settings) }
    }

    // method to set the selected ticket
    fun setSelectedTicket(t: KitchenTicket?) {
        _uiState.update { it.copy(selectedTicket = t) }
    }

    // method to clear the selected ticket
    fun clearSelectedTicket() {
        _uiState.update { it.copy(selectedTicket = null) }
    }

    // Variables
    private val _uiState = MutableStateFlow(UiState())

    var scheduledTimerTask: TimerTask? = null
    var nextRefreshMoment: Long = 0

    // launch a message by resource id
    private val _messageIds = MutableStateFlow<List<Int>>(emptyList())
    val messageIds: StateFlow<List<Int>> = _messageIds

    fun showUserMessage(messageId: Int) {
        // Appending keeps duplicates; the same id can be queued more than once.
        _messageIds.update { ids -> ids + messageId }
    }

    fun showViewModelMessage() {
        _messageIds.update { ids -> ids + R.string.there_is_no_internet_connection }
    }

    fun setMessageShown(messageId: Int) {
        // This removes every queued copy of messageId, not just one.
        _messageIds.update { ids -> ids.filter { it != messageId } }
    }

    // Replaces any pending refresh with a one-shot ticket fetch after refreshMoment seconds
    private fun setCallToRefresh(refreshMoment: Long) {
        val currentTime = Clock.System.now()
        val nextCheckTime = currentTime.plus(refreshMoment, DateTimeUnit.SECOND,
            TimeZone.currentSystemDefault())

        val callTime = nextCheckTime.toLocalDateTime(TimeZone.currentSystemDefault())

        // Cancelling the previous task keeps at most one refresh pending from this method.
        scheduledTimerTask?.cancel()
        scheduledTimerTask = null

        val timer = Timer()

        val task = object : TimerTask() {
            override fun run() {
                // This runs on the Timer's background thread, not the main thread.
                nextRefreshMoment = 0
                fetchTickets()
            }
        }

        // The delay is in seconds, so a refreshMoment of 30 becomes 30000 ms.
        timer.schedule(task, refreshMoment * 1000)
        scheduledTimerTask = task
    }
}
