/*
 * Suspends while collecting the view model's SignalR connection state into
 * SignalRConnectionStateCollector.
 */
package com.zalvador.inzziikds.presentation.main

class SignalRConnectionObserver(private val viewModel: TicketsViewModel) {
    suspend fun run() {
        viewModel.signalRService.connectionState.collect(
            SignalRConnectionStateCollector(viewModel)
        )
    }
}
