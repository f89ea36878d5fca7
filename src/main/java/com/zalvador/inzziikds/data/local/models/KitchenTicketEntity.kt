/*
 * Holds one kitchen ticket and its item lines as a mutable record whose identity rests on only
 * some of its fields. equals and hashCode read the same nine fields, so tickets that differ only
 * in times, names, counts, priority, the changed flag or lines compare equal and hash alike.
 * Because every field is a var, changing one of those nine while the ticket sits in a hash-based
 * set or map leaves it under a stale hash.
 */
package com.zalvador.inzziikds.data.local.models

import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlinx.datetime.LocalDateTime

data class KitchenTicketEntity(
    var id: Long = 0,
    var transactionNumber: Long = 0,
    var date: LocalDateTime? = null,
    var doneDateTime: LocalDateTime? = null,
    var takenDateTime: LocalDateTime? = null,
    var register: Short = 0,
    var deliveryType: DeliveryType? = null,
    var status: KitchenTicketStatus? = null,
    var kpNumber: Short = 0,
    var clerkName: String? = null,
    var customerName: String? = null,
    var numberOfGuests: Int = 0,
    var receiptNumber: Int = 0,
    var pbLevel: Int = 0,
    var pbNumber: String? = null,
    var fastFoodNumber: Int = 0,
    var onlineOrderNumber: Int = 0,
    var estimatedDeliveryDateTime: LocalDateTime? = null,
    var changed: Boolean = false,
    var holdBatchId: String = "",
    var holdBatchUniqueCounter: Long? = null,
    var onlineOrderComment: String = "",
    var moveNote: String = "",
    var isItemsMovedTicket: Boolean = false,
    var seldatecUserName: String? = null,
    var seldatecUserPhone: String? = null,
    var seldatecUserAddress: String? = null,
    var printedCopies: Int = 0,
    var numberOfDoneItems: Int = 0,
    var delayedUntil: LocalDateTime? = null,
    var priority: Long = 0,

    var lines: List<KitchenItemEntity> = mutableListOf(),
) {
    /**
     * Two tickets are equal when id, holdBatchId, register, kpNumber, status, moveNote,
     * deliveryType, holdBatchUniqueCounter and delayedUntil all match; no other field is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is KitchenTicketEntity)
            return false


        if (id != other.id)
            return false

        if (holdBatchId != other.holdBatchId)
            return false

        if (register != other.register)
            return false

        if (kpNumber != other.kpNumber)
            return false

        if (status != other.status)
            return false

        if (moveNote != other.moveNote)
            return false

        if (deliveryType != other.deliveryType)
            return false

        // Both null counts as a match and exactly one null as a mismatch; the values are compared
        // only when both are set.
        if (holdBatchUniqueCounter != null && other.holdBatchUniqueCounter == null)
            return false
        if (holdBatchUniqueCounter == null && other.holdBatchUniqueCounter != null)
            return false
        if (holdBatchUniqueCounter != null && other.holdBatchUniqueCounter != null) {
            if (holdBatchUniqueCounter != other.holdBatchUniqueCounter)
                return false
        }

        // delayedUntil follows the same null rule, so an undelayed ticket never equals a delayed
        // one with otherwise matching fields.
        if (delayedUntil != null && other.delayedUntil == null)
            return false
        if (delayedUntil == null && other.delayedUntil != null)
            return false
        if (delayedUntil != null && other.delayedUntil != null) {
            if (delayedUntil != other.delayedUntil)
                return false
        }

        return true
    }

    /**
     * Folds in the same fields as equals with multiplier 31, and each null field adds 0; for
     * example, id 5 and register 2 give 31*5+2 = 157 before deliveryType is mixed in.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + register
        result = 31 * result + (deliveryType?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + kpNumber
        result = 31 * result + holdBatchId.hashCode()
        result = 31 * result + (holdBatchUniqueCounter?.hashCode() ?: 0)
        result = 31 * result + (delayedUntil?.hashCode() ?: 0)
        result = 31 * result + moveNote.hashCode()
        return result
    }
}
