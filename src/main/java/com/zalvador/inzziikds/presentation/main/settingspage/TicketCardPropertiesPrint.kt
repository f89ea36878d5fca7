/*
 * Supplies a print callback that hands the ticket straight to emptyPrintTicket.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

val TicketCardPropertiesPrint: (KitchenTicket) -> Unit = { ticket ->
    emptyPrintTicket(ticket)
}
