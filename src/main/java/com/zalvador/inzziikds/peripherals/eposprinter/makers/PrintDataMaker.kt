/*
 * Defines how a kitchen ticket becomes a list of byte arrays to print.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.makers

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

interface PrintDataMaker<T> {
    fun getPrintData(
        ticket: KitchenTicket,
        source: TicketCreationSource,
        copyNumber: Int
    ): List<ByteArray>
}
