package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TicketsViewModel(private val kdsApiService: KdsApiServiceImpl) : ViewModel() {

    private val _uiState = MutableStateFlow(UiState())

    /**
     * Zero lets the first click through.
     */
    private var lastManualRefreshTime: Long = 0
    private suspend fun fetchStations() {
        try {
            val hardwareUniqueId = settings.hardwareUniqueId
            val stations = kdsApiService.getStations(hardwareUniqueId)
            _uiState.update { it.copy(stations = stations) }
        }
        catch (ex: Exception) {
            // On failure the earlier stations stay in the state.
            Log.i("kdsdebug", "fetchStations exception")
        }
    }

    fun manualFetchTickets() {
        val currTimestamp = System.currentTimeMillis()
        // if user clicks Refresh button within 15 seconds since last refresh, ignore manual tickets refresh request
        if ((currTimestamp - lastManualRefreshTime) < 15 * 1000) return

        // Stamped only when a refresh runs, so ignored clicks don't extend the 15 s window.
        lastManualRefreshTime = currTimestamp
        myLogger.info("User clicked on Refresh button (to fetch tickets)")
        fetchTickets()
    }
}
