/*
 * Holds one kitchen ticket in serialized form, mapping each property to a capitalized key such as
 * Id or KitchenItems through SerialName. The four date fields use JSqlDateAsStringSerializer
 * instead of a default encoding, and each of them may be null. Every property has a default, so
 * kotlinx.serialization can decode input that leaves out any key.
 */
package com.zalvador.inzziikds.domain.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.JSqlDateAsStringSerializer
import java.sql.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only doneDateTime and lines are var, so just those two can be set after decoding; other fields
 * change through copy(). A missing Status decodes as KitchenTicketStatus.None, and a missing
 * DeliveryType decodes as Deliver.
 */
@Serializable
data class KitchenTicket(
    @SerialName("Id")
    val id: Long = 0,
    @SerialName("TransactionNumber")
    val transactionNumber: Long = 0,
    @SerialName("Date")
    @Serializable(JSqlDateAsStringSerializer::class)
    val date: Date? = null,
    @SerialName("TakenDateTime")
    @Serializable(JSqlDateAsStringSerializer::class)
    val takenDateTime: Date? = null,
    @SerialName("DoneDateTime")
    @Serializable(JSqlDateAsStringSerializer::class)
    var doneDateTime: Date? = null,
    @SerialName("Register")
    val register: Short = 0,
    @SerialName("DeliveryType")
    val deliveryType: DeliveryType = DeliveryType.Deliver,
    @SerialName("Status")
    val status: KitchenTicketStatus = KitchenTicketStatus.None,
    @SerialName("KPNumber")
    val kpNumber: Short = 0,
    @SerialName("ClerkName")
    val clerkName: String = "",
    @SerialName("CustomerName")
    val customerName: String? = null,
    @SerialName("NumberOfGuests")
    val numberOfGuests: Int = 0,
    @SerialName("ReceiptNumber")
    val receiptNumber: Int = 0,
    @SerialName("PbLevel")
    val pbLevel: Int = 0,
    @SerialName("PbNumber")
    val pbNumber: String? = null,
    @SerialName("FastfoodNumber")
    val fastFoodNumber: Int = 0,
    @SerialName("OnlineOrderNumber")
    val onlineOrderNumber: Int = 0,
    @SerialName("EstimatedDeliveryDateTime")
    @Serializable(JSqlDateAsStringSerializer::class)
    val estimatedDeliveryDateTime: Date? = null,
    @SerialName("ReceiptMarking")
    val receiptMarking: String = "",
    @SerialName("KitchenItems")
    var lines: List<KitchenItem>? = null,
)
