/*
 * Copies each SignalR hub connection state into the view model's state holders, then notifies the
 * view model and refreshes its connectivity status.
 */
package com.zalvador.inzziikds.presentation.main

import com.microsoft.signalr.HubConnectionState
import kotlinx.coroutines.flow.FlowCollector

class SignalRConnectionStateCollector(
    private val viewModel: TicketsViewModel
) : FlowCollector<HubConnectionState?> {
    override suspend fun emit(value: HubConnectionState?) {
        viewModel._signalRConnectionState.value = value
        // A null state counts as not connected, as does any state other than CONNECTED.
        viewModel._isSignalRConnected.value = value == HubConnectionState.CONNECTED

        viewModel.onSignalRConnectionChanged(value)

        // Called after both holders are set, so it can read the new values.
        viewModel.updateConnectivityStatus()
    }
}
