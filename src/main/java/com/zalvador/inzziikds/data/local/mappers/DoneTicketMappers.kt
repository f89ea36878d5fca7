package com.zalvador.inzziikds.data.local.mappers

import com.zalvador.inzziikds.data.local.models.DoneTicketEntity
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlin.time.Clock

fun KitchenTicket.toDoneTicketEntity(): DoneTicketEntity {
    // doneDateTime records when this mapping runs, in whole epoch seconds.
    val doneTicketEntity = DoneTicketEntity(
        id = 0L,
        kitchenTicketId = id,
        doneDateTime = Clock.System.now().epochSeconds
    )
    return doneTicketEntity
}
