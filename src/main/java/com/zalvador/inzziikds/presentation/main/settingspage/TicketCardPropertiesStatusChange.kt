/*
 * Supplies a ticket status callback that passes the ticket, checked flag, status and loading-state
 * holder unchanged to emptyChangeTicketStatus.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.runtime.MutableState
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

val TicketCardPropertiesStatusChange: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit =
    { ticket, isChecked, status, showLoading ->
        emptyChangeTicketStatus(ticket, isChecked, status, showLoading)
    }
