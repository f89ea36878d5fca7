package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.format.DateTimeFormatter
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@HiltViewModel
class TicketsViewModel @Inject constructor(
   val settings: Settings,
   private val db: AppDb,
   val myLogger: Logger,
   private val kdsApiService: KdsApiServiceImpl,
   private val kitchenPrintJobRepository: KitchenPrintJobRepository,
) : ViewModel() {

    private val autoStartTicketsTimer = Timer()
    private val autoDoneTicketsTimer = Timer()
    private val autoTakenTicketsTimer = Timer()

    private var checkPeriodicallyForNewTicketsJob: Job? = null
    private var autoDoneTicketsRunning = false
    private var settingTicketsStatusToDone = false

    private val _isSignalRConnected = MutableStateFlow(false)

    private fun setupDelayedOrdersFlow() {
        viewModelScope.launch {
            kitchenPrintJobRepository.getDelayedKitchenTicketsFlow()
                .map { tickets ->
                    tickets.flatMap { ticket ->
                        val printJob = kitchenPrintJobRepository.getDelayedPrintJobFlowById(ticket.setupId)
                        // Each first() collects the flow again, so the logged value and the
                        // returned value come from separate collections.
                        Log.d("kdsdebug", "setting delayedPrintJobs printJob: " +  printJob.first())
                        printJob.first()
                    }
                }
                .collect { delayedPrintJobs ->
                    _state.update {
                        // distinctBy keeps the first print job for each kitchenSetupId.
                        it.copy(
                            delayedPrintJobs = delayedPrintJobs.distinctBy { job -> job.kitchenSetupId },
                            isDelayedOrdersLoading = false
                        )
                    }
                }
        }
    }

    private fun setupAutoTimers() {
        // Timer tasks run on the timer's own thread with no delay before the first run; the
        // coroutine is launched in viewModelScope.
        autoStartTicketsTimer.schedule(object : TimerTask() {
            override fun run() {
                // A period of zero or less turns this timer off; the check runs on every tick, so
                // a changed setting applies without rescheduling.
                if (settings.deviceConfig.autoStartPeriod <= 0) {
                    return
                }
                try {
                    var autoStartTickets = listOf<KitchenTicketEntity>()
                    viewModelScope.launch {
                        kitchenPrintJobRepository.getActiveTickets()
                            .mapLatest { tickets ->
                                autoStartTickets = tickets.filter {
                                    // Only unstarted (status 0) auto-start tickets are moved to
                                    // status 1.
                                    it.statusId == 0 && it.isAutoStart
                                }
                                Log.d("kdsdebug", "setting autoStartTickets: $autoStartTickets")

                                autoStartTickets.toList()

                            }.collect {
                                it.forEach { autoStartTicket ->
                                    updateTicket(autoStartTicket.orderSetupId, autoStartTicket.kitchenSetupId, 1)
                                }
                            }
                    }
                } catch (ex : Exception) {
                    ex.printStackTrace()
                }
            }
        }, 0, 20000) // Check every 20 seconds


        autoDoneTicketsTimer.schedule(object : TimerTask() {
            override fun run() {

                if (settings.deviceConfig.autoDonePeriod <= 0) {
                    return
                }
                // Both flags are set together and cleared only in the collector below, so a tick
                // that finds them set is skipped until a previous run has handled an emission.
                if(autoDoneTicketsRunning) return
                if(settingTicketsStatusToDone) return
                autoDoneTicketsRunning = true
                settingTicketsStatusToDone = true
                // Captured once per tick, so every ticket in this run is compared against the same
                // moment.
                val time = java.time.LocalTime.now()
                viewModelScope.launch(Dispatchers.IO) {
                    kitchenPrintJobRepository.getActiveTickets()
                        .mapLatest { activeTickets ->
                            val autoDoneTickets = activeTickets.filter { ticket ->
                                var isAutoDone = false
                                if(settings.deviceConfig.autoDonePeriod > 0
                                    && (ticket.statusId == 1 || ticket.statusId == 2)
                                    && ticket.isAutoStart) {
                                    // A status 1 ticket without a start time is never picked here;
                                    // only status 2 is taken without a time check.
                                    if(ticket.statusId == 1 && (ticket.startTime != "" && ticket.startTime != null)) {
                                        // Parse strings to LocalTime
                                        val startTime = java.time.LocalTime.parse(ticket.startTime, DateTimeFormatter.ofPattern("HH:mm:ss"))
                                        val period = java.time.Duration.ofMinutes(settings.deviceConfig.autoDonePeriod.toLong())
                                        // Example: start 12:00:00 with autoDonePeriod 15 gives
                                        // 12:15:00, so the 6 second tick at 12:15:06 marks it
                                        // done.
                                        val endTime = startTime.plus(period)
                                        if(time > endTime) {
                                            isAutoDone = true
                                        }
                                    } else if(ticket.statusId == 2) {
                                        isAutoDone = true
                                    }
                                }
                                isAutoDone
                            }
                            autoDoneTickets.toList()
                        }
                        .collect { autoDoneTickets ->
                            autoDoneTickets.forEach { ticket ->
                                updateTicket(ticket.orderSetupId, ticket.kitchenSetupId, 2)
                            }
                            autoDoneTicketsRunning = false
                            settingTicketsStatusToDone = false
                        }
                }
            }
        }, 0, 6000) // Check every 6 seconds

        autoTakenTicketsTimer.schedule(object : TimerTask() {
            override fun run() {
                if (settings.deviceConfig.autoTakenPeriod <= 0) {
                    return
                }
                try {
                    var autoStartTickets = listOf<KitchenTicketEntity>()
                    viewModelScope.launch {
                        kitchenPrintJobRepository.getActiveTickets()
                            .mapLatest { tickets ->
                                autoStartTickets = tickets.filter { it.statusId == 0 && it.isAutoStart }.toList()
                                Log.d("kdsdebug", "setting autoTakenTickets: $autoStartTickets")
                                autoStartTickets
                            }.collect {
                                it.forEach { autoTakenTicket ->
                                    updateTicket(autoTakenTicket.orderSetupId, autoTakenTicket.kitchenSetupId, 1)
                                }
                            }
                    }
               } catch (ex : Exception) {
                   ex.printStackTrace()
               }
            }
        }, 0, 30000) // Check every 30 seconds
    }

    fun checkPeriodicallyForNewTickets() {
        // Cancel existing job if any
        checkPeriodicallyForNewTicketsJob?.cancel()

        if(settings.deviceConfig.autoRefresh) {
            checkPeriodicallyForNewTicketsJob = viewModelScope.launch {
                while (true) {
                    Log.i("kdsdebug", "checkPeriodicallyForNewTickets()")
                    myLogger.info("AutoRefresh - fetchTickets()")

                    fetchTickets()
                    // The interval is read on each pass, so a changed setting applies from the
                    // next wait.
                    delay(settings.deviceConfig.autoRefreshInterval)
                }
            }
        }
    }

    fun checkAndReconnectSignalR() {
        viewModelScope.launch {
            // Reconnects only when disconnected and a connection is still wanted.
            if (!_isSignalRConnected.value && shouldMaintainConnection()) {
                Log.d("kdsdebug", "Manually triggering reconnect... onResume()")
                myLogger.info("Manually triggering reconnect...onResume()")
                restartSignalRConnection()
            }
        }
    }


    private suspend fun getBoIdFromCloud(maxRetries: Int = 3): Long {
        var retryCount = 0
        var boRetrieved = false
        var currentBoId = 0L

        while (retryCount < maxRetries && !boRetrieved) {
            try {
                val tmpScreen = kdsApiService.checkScreen(settings.hardwareUniqueId)
                // A zero branch office id counts as a failed attempt, the same as an exception.
                if(tmpScreen.branchOfficeId == 0L) {
                    // continue retry until we have non 0 bo_id or maximum retry attempt was reached
                    retryCount++
                    // linearly increase delay between retries
                    delay(100L * retryCount)
                } else {
                    currentBoId = tmpScreen.branchOfficeId
                    boRetrieved = true
                }
            } catch (e: Exception) {
                retryCount++
                delay(100L * retryCount) // linear backoff
            }
        }

        // Stays 0 if every attempt failed.
        return currentBoId
    }
}
