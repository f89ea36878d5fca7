/*
 * Decodes a JSON object of ticket layout settings into a Kotlin value through
 * kotlinx.serialization, with each property read from the capitalised key named in its SerialName.
 * The object holds one layout type, then a pair of fields for each of six order kinds: a Boolean
 * shown flag and an Int row value.
 */
package com.zalvador.inzziikds.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is absent from the JSON, decoding uses the property's default. Every shown flag
 * defaults to true, and the layout defaults to ColumnFlow. The row value defaults to 1 for direct
 * and table sales and to 0 for delivery, pickup, eat-in and takeaway.
 */
@Serializable
data class JsonTicketsLayoutOnScreenDto(
    @SerialName("TicketsLayoutType")
    val ticketsLayoutType: ApiTicketsLayout = ApiTicketsLayout.ColumnFlow,
    @SerialName("OrderDirectSaleShown")
    val orderDirectSaleShown: Boolean = true,
    @SerialName("OrderDirectSaleTopOrBottomRow")
    val orderDirectSaleTopOrBottomRow: Int = 1,
    @SerialName("OrderTableSaleShown")
    val orderTableSaleShown: Boolean = true,
    @SerialName("OrderTableSaleTopOrBottomRow")
    val orderTableSaleTopOrBottomRow: Int = 1,
    @SerialName("OrderDeliverySaleShown")
    val orderDeliverySaleShown: Boolean = true,
    @SerialName("OrderDeliverySaleTopOrBottomRow")
    val orderDeliverySaleTopOrBottomRow: Int = 0,
    @SerialName("OrderPickupSaleShown")
    val orderPickupSaleShown: Boolean = true,
    @SerialName("OrderPickupSaleTopOrBottomRow")
    val orderPickupSaleTopOrBottomRow: Int = 0,
    @SerialName("OrderEatInSaleShown")
    val orderEatInSaleShown: Boolean = true,
    @SerialName("OrderEatInSaleTopOrBottomRow")
    val orderEatInSaleTopOrBottomRow: Int = 0,
    @SerialName("OrderTakeawaySaleShown")
    val orderTakeawaySaleShown: Boolean = true,
    @SerialName("OrderTakeawaySaleTopOrBottomRow")
    val orderTakeawaySaleTopOrBottomRow: Int = 0,
)
