/*
 * Builds a DoneTicketEntity for a kitchen ticket id, stamped with the current Unix time in
 * seconds.
 */
@file:JvmName("DoneTicketEntityKt")

package com.zalvador.inzziikds.data.local.models

import kotlin.time.Clock

fun getDoneTicketEntity(id: Long): DoneTicketEntity {
    return DoneTicketEntity(
        kitchenTicketId = id,
        doneDateTime = Clock.System.now().epochSeconds,
    )
}
