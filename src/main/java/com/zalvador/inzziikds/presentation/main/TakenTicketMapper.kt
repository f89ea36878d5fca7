/*
 * Converts a stored ticket entity straight to a domain ticket, with no detail lookup or line
 * sorting.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class TakenTicketMapper {
    suspend operator fun invoke(entity: KitchenTicketEntity): KitchenTicket {
        return entity.toKitchenTicket()
    }
}
