/*
 * Tells a print data maker what triggered the ticket's printing.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.makers

enum class TicketCreationSource {
    OnArrival,
    OnDone,
    OnUserRequest
}
