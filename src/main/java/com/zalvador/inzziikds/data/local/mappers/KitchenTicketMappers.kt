/*
 * Converts kitchen tickets between the domain KitchenTicket and the stored KitchenTicketEntity,
 * and to and from JSON text. Reading an entity fills nullable fields with defaults: Deliver
 * delivery type, None status, empty clerk name and a hold batch counter of 0. Writing does the
 * reverse for the counter, storing 0 as null, so a counter of 0 survives a round trip as 0. Each
 * direction maps the ticket's lines with the matching item mapper, and the write direction passes
 * the ticket id to each line. The two JSON helpers are inverses and each builds its own Json
 * configuration per call.
 */
package com.zalvador.inzziikds.data.local.mappers

import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlinx.serialization.json.Json

/**
 * A non-null priorityValue replaces the stored priority: priorityValue 5 with a stored priority of
 * 12 gives 5, while null keeps 12. Lines are copied into a new mutable list, so the domain ticket
 * can add or remove lines without touching the entity's list.
 */
fun KitchenTicketEntity.toKitchenTicket(priorityValue: Long? = null) =
    KitchenTicket(
        id = id,
        transactionNumber = transactionNumber,
        date = date,
        doneDateTime = doneDateTime,
        takenDateTime = takenDateTime,
        register = register,
        deliveryType = deliveryType ?: DeliveryType.Deliver,
        status = status ?: KitchenTicketStatus.None,
        kpNumber = kpNumber,
        clerkName = clerkName.orEmpty(),
        customerName = customerName,
        numberOfGuests = numberOfGuests,
        receiptNumber = receiptNumber,
        pbLevel = pbLevel,
        pbNumber = pbNumber,
        fastFoodNumber = fastFoodNumber,
        onlineOrderNumber = onlineOrderNumber,
        estimatedDeliveryDateTime = estimatedDeliveryDateTime,
        holdBatchId = holdBatchId,
        holdBatchUniqueCounter = holdBatchUniqueCounter ?: 0,
        onlineOrderComment = onlineOrderComment,
        moveNote = moveNote,
        isItemsMovedTicket = isItemsMovedTicket,
        seldatecUserName = seldatecUserName,
        seldatecUserPhone = seldatecUserPhone,
        seldatecUserAddress = seldatecUserAddress,
        lines = lines.map { it.toKitchenItem() }.toMutableList(),
        printedCopies = printedCopies,
        numberOfDoneItems = numberOfDoneItems,
        delayedUntil = delayedUntil,
        priority = priorityValue ?: priority
    )

/**
 * Null lines become an empty list.
 */
fun KitchenTicket.toKitchenTicketEntity(updatePriority: Boolean = false) =
    KitchenTicketEntity(
        id = id,
        transactionNumber = transactionNumber,
        date = date,
        doneDateTime = doneDateTime,
        takenDateTime = takenDateTime,
        register = register,
        deliveryType = deliveryType,
        status = status,
        kpNumber = kpNumber,
        clerkName = clerkName,
        customerName = customerName,
        numberOfGuests = numberOfGuests,
        receiptNumber = receiptNumber,
        pbLevel = pbLevel,
        pbNumber = pbNumber,
        fastFoodNumber = fastFoodNumber,
        onlineOrderNumber = onlineOrderNumber,
        estimatedDeliveryDateTime = estimatedDeliveryDateTime,
        holdBatchId = holdBatchId,
        holdBatchUniqueCounter = if (holdBatchUniqueCounter == 0L) null else holdBatchUniqueCounter,
        onlineOrderComment = onlineOrderComment,
        moveNote = moveNote,
        isItemsMovedTicket = isItemsMovedTicket,
        seldatecUserName = seldatecUserName,
        seldatecUserPhone = seldatecUserPhone,
        seldatecUserAddress = seldatecUserAddress,
        printedCopies = printedCopies,
        numberOfDoneItems = numberOfDoneItems,
        delayedUntil = delayedUntil,
        lines = lines?.map { it.toKitchenItemEntity(id) }?.toList() ?: mutableListOf(),
        // Without updatePriority the priority falls back to the transaction number
        priority = if (updatePriority) priority else transactionNumber
    )

/**
 * Called with an Int, this overload is chosen over the Boolean one. It stores the given
 * printedCopies instead of the ticket's own, and it keeps the ticket's priority as it is. The
 * Boolean overload, by contrast, writes transactionNumber as the priority unless asked otherwise.
 * As in that overload, a hold batch counter of 0 is stored as null and null lines become an empty
 * list.
 */
fun KitchenTicket.toKitchenTicketEntity(printedCopies: Int) =
    KitchenTicketEntity(
        id = id,
        transactionNumber = transactionNumber,
        date = date,
        doneDateTime = doneDateTime,
        takenDateTime = takenDateTime,
        register = register,
        deliveryType = deliveryType,
        status = status,
        kpNumber = kpNumber,
        clerkName = clerkName,
        customerName = customerName,
        numberOfGuests = numberOfGuests,
        receiptNumber = receiptNumber,
        pbLevel = pbLevel,
        pbNumber = pbNumber,
        fastFoodNumber = fastFoodNumber,
        onlineOrderNumber = onlineOrderNumber,
        estimatedDeliveryDateTime = estimatedDeliveryDateTime,
        holdBatchId = holdBatchId,
        holdBatchUniqueCounter = if (holdBatchUniqueCounter == 0L) null else holdBatchUniqueCounter,
        onlineOrderComment = onlineOrderComment,
        moveNote = moveNote,
        isItemsMovedTicket = isItemsMovedTicket,
        seldatecUserName = seldatecUserName,
        seldatecUserPhone = seldatecUserPhone,
        seldatecUserAddress = seldatecUserAddress,
        printedCopies = printedCopies,
        numberOfDoneItems = numberOfDoneItems,
        delayedUntil = delayedUntil,
        lines = lines?.map { it.toKitchenItemEntity(id) }?.toList() ?: mutableListOf(),
        priority = priority
    )

/**
 * Serializes the whole ticket, including its lines, with the generated KitchenTicket serializer;
 * kitchenTicketFromJson reads this text back.
 */
fun KitchenTicket.toJson(): String {
    // Both flags relax parsing only, so they shape decoding, not the text written here.
    val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }
    return json.encodeToString(KitchenTicket.serializer(), this)
}

/**
 * Fields in the text that KitchenTicket lacks are skipped. Malformed text, or a required field
 * that is missing, makes decodeFromString throw.
 */
fun kitchenTicketFromJson(jsonString: String): KitchenTicket {
    // Lenient mode also accepts unquoted keys and string values. ignoreUnknownKeys lets text from
    // a ticket with extra fields still decode.
    val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }
    return json.decodeFromString(KitchenTicket.serializer(), jsonString)
}
