/*
 * Room entity for the ExtraKitchenTicket table, holding a transaction number and a priority for
 * each row. A data class would get generated toString, equals and hashCode, but all three are
 * written out here, and equality and hashing build on Any's own versions.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "ExtraKitchenTicket"
)
/**
 * The id defaults to 0 and is autoGenerate, so Room assigns it on insert.
 */
data class ExtraKitchenTicketEntity (
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0,
    var transactionNumber : Long = 0,
    var priority : Long = 0,
) {
    override fun toString(): String {
        return "ExtraKitchenTicketEntity(id=$id, transactionNumber=$transactionNumber, priority=$priority)"
    }

    // Ids must match, then falls back to identity comparison
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtraKitchenTicketEntity) return false
        if (id != other.id) return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + transactionNumber.hashCode()
        result = 31 * result + priority.hashCode()
        return result
    }
}
