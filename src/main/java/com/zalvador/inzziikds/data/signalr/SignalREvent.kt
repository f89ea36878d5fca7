/*
 * Holds one real-time ticket event; every field except eventType defaults to null.
 */
package com.zalvador.inzziikds.data.signalr

data class SignalREvent(
    val ticketId:           Long? = null,
    val transactionNumber:  Long? = null,
    val ticketStatus:       String? = null,
    val eventType:          SignalREventType
)
