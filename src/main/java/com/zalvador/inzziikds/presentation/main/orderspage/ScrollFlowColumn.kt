/*
 * Animates the flow column's scroll to a ticket position. When the selected direction is forward,
 * it stops short of the ticket; otherwise it goes straight to it.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.presentation.main.TicketMenuItem
import com.zalvador.inzziikds.presentation.main.UiState

suspend fun scrollFlowColumn(
    position: Float,
    screenWidth: Float,
    settings: Settings,
    flowColumnScrollState: ScrollState,
    uiState: State<UiState>,
) {
    if (uiState.value.selectedTicketMenuItemDirection == TicketMenuItem.Forward) {
        // For example, position 1000, screen width 1200 and 4 columns give 1000 - 300 - 300 = 400;
        // the division is on whole numbers.
        val ticketPosition =
            position.toInt() - screenWidth.toInt() / settings.ticketCardProperties.columnsCount - 300
        if (ticketPosition > 0) {
            flowColumnScrollState.animateScrollTo(ticketPosition)
        } else {
            flowColumnScrollState.animateScrollTo(position.toInt())
        }
    } else {
        flowColumnScrollState.animateScrollTo(position.toInt())
    }
}
