/*
 * Animates the ticket flow column's scroll to a position; with the Forward direction selected it
 * stops short of the position by one column width plus 300.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.presentation.main.TicketMenuItem
import com.zalvador.inzziikds.presentation.main.UiState

suspend fun scrollToTicketFlowPosition(
    position: Float,
    screenWidth: Float,
    settings: Settings,
    flowColumnScrollState: ScrollState,
    uiState: State<UiState>
){
    if(uiState.value.selectedTicketMenuItemDirection == TicketMenuItem.Forward){
        // For example, position 2000, width 1200 and 4 columns give 2000 - 300 - 300 = 1400; a
        // result of zero or less falls back to the raw position.
        if(position.toInt() - screenWidth.toInt() / settings.ticketCardProperties.columnsCount - 300 > 0){
            flowColumnScrollState.animateScrollTo(position.toInt() - screenWidth.toInt() / settings.ticketCardProperties.columnsCount - 300)
        }
        else{
            flowColumnScrollState.animateScrollTo(position.toInt())
        }
    }
    else {
        flowColumnScrollState.animateScrollTo(position.toInt())
    }
}
