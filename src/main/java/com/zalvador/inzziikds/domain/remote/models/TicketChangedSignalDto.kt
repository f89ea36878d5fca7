/*
 * Unannotated data holder describing a ticket change; every field defaults to zero or null.
 */
package com.zalvador.inzziikds.domain.remote.models

import java.sql.Date

data class TicketChangedSignalDto(
    val TicketId: Long = 0,
    val TransactionNumber: Long = 0,
    val TicketStatus : KitchenTicketStatus? = null,
    val DoneDateTime : Date? = null
)
