/*
 * Names each kind of SignalREvent: ticket changes plus connection-state changes.
 */
package com.zalvador.inzziikds.data.signalr

enum class SignalREventType {
    TICKET_CHANGED,
    TICKET_NEW,
    TICKET_NEW_BATCH,
    TICKET_DELETED,
    TICKET_LINE_CHANGED,
    CONNECTION_STATE_CHANGED
}
