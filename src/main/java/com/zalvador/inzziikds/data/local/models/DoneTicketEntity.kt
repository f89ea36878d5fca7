/*
 * Room row in DoneTicket recording a kitchen ticket id and when it was done.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "DoneTicket"
)
data class DoneTicketEntity (
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0,
    var kitchenTicketId : Long = 0,
    var doneDateTime: Long = 0,
)
