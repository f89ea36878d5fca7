package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.pluStateManagement.data.remote.PluRepositoryImpl
import com.zalvador.inzziikds.pluStateManagement.domain.PluStatusReminderService
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

// Reminder schedule check, disabled-item lookup and warning-screen state of
// TicketsViewModel. Uses these members declared elsewhere in the class:
//   val settings: Settings
//   fun setActivePageIndex(index: Int)
class TicketsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val pluStatusReminderService: PluStatusReminderService,
    private val orderRepository: OrdersRepository,
    private val menuRepositoryImpl: MenuRepositoryImpl,
    private val pluRepositoryImpl: PluRepositoryImpl,
) : ViewModel() {
    private val _showReminder = MutableStateFlow(false)
    private val _disabledItems = MutableStateFlow<List<Plu>>(emptyList())

    init {
        // Nothing is fetched or polled while setup is incomplete.
        if (!settings.setupIncomplete) {
            viewModelScope.launch {
                if (settings.hardwareUniqueId.isNotEmpty()) {
                    menuRepositoryImpl.getMenuWithModules(settings.hardwareUniqueId)
                }
                if (!settings.settings.syncDisabled) {
                    startOrderSyncPolling(settings.hardwareUniqueId)
                }

                // Runs in its own coroutine so this collection does not hold up the settings
                // collection below.
                launch {
                    ordersSyncStatus.collect { syncStatus ->
                        when (syncStatus) {
                            OrdersSyncStatus.SYNC_COMPLETE -> {
                                // Only recovers from NO_INTERNET; a NO_SIGNALR state is left as it
                                // is.
                                if (_connectivityStatus.value == ConnectivityStatus.NO_INTERNET) {
                                    _connectivityStatus.value = ConnectivityStatus.CONNECTED
                                }
                            }
                            OrdersSyncStatus.SYNC_ERROR -> {
                                _connectivityStatus.value = ConnectivityStatus.NO_INTERNET
                            }
                            OrdersSyncStatus.ALL_COURSES_UPDATED -> {}
                            OrdersSyncStatus.COMPLETED,
                            OrdersSyncStatus.START -> {}
                        }
                    }
                }

                // collectLatest cancels a still-running version check when newer settings arrive.
                userPreferencesRepository.settings.collectLatest { newSettings ->
                    checkMenuVersionAndSync(newSettings.syncVersion, newSettings.hardwareUniqueId)
                    checkItemVersionAndSync(newSettings.itemTimeStamp, newSettings.hardwareUniqueId)

                }
                launch {
                    while (true) {
                        checkSchedule()
                        delay(10_000) // check every 10 seconds
                    }
                }
            }
        }
    }


    private suspend fun checkSchedule() {
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val currentTime = now.time
        val currentDate = now.date
        val scheduledTimes = settings.scheduledTimes


        scheduledTimes.forEach { scheduledTime ->
            val lastShown = settings.lastShownDates[scheduledTime.toString()] ?: LocalDate(1970,1,1)

            // Fires at most once per scheduled time per day. A time never shown defaults to
            // 1970-01-01, which is always before today.
            if (currentTime >= scheduledTime && lastShown < currentDate) {

                // Minutes past the scheduled time, ignoring seconds. At 14:02 for a 14:00 slot
                // this gives 2.
                val diffMinutes = (currentTime.hour * 60 + currentTime.minute) - (scheduledTime.hour * 60 + scheduledTime.minute)

                // Acts only within three minutes of the scheduled time. A check falling later than
                // that skips this slot for the day.
                if (diffMinutes <= 3) {
                    val disabledItems = pluRepositoryImpl.getDisabledPlus(settings.hardwareUniqueId)
                    // With nothing disabled, no date is recorded, so later polls inside the window
                    // check again.
                    if (disabledItems.isNotEmpty()) {
                        _disabledItems.value = disabledItems
                        _showReminder.value = true
                        // Stores today's date under this scheduled time, the key the lastShown
                        // lookup reads, so later polls today pass it over.
                        userPreferencesRepository.updateLastShownTime(scheduledTime, currentDate)
                        setActivePageIndex(4)
                    }
                }
            }
        }
    }

    fun dismissReminder() {
        _showReminder.value = false
        _disabledItems.value = emptyList()
    }

    fun onAppShutdownStopPeriodicReminder() {
        pluStatusReminderService.stopPeriodicReminder()
    }

    private suspend fun getDisabledPlus() {
        val disabledPlus = pluRepositoryImpl.getDisabledPlus(settings.hardwareUniqueId)
        Log.i("jdoe", "getDisabledPlus: $disabledPlus")
        if (disabledPlus.isNotEmpty()) {
            Log.i("jdoe", "showWarningScreen = true")
        }
        // Unlike checkSchedule, an empty result also hides the reminder and clears the list.
        _showReminder.value = disabledPlus.isNotEmpty()
        _disabledItems.value = disabledPlus


        if (disabledPlus.isNotEmpty()) {
            setActivePageIndex(4)
        }
    }


    // Whether the warning screen should be shown
    fun getShowWarningScreen(): Boolean {
        return _showReminder.value
    }

    fun removeWarningScreen() {
        dismissReminder()
    }

    fun onAppPaused() {
    }

    fun saveSettingsInCloud() {

    }

    enum class ConnectivityStatus {
        CONNECTED,
        NO_SIGNALR,
        NO_INTERNET
    }
}
