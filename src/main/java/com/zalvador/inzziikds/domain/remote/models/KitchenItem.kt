/*
 * Models one kitchen line read from JSON, with its department and nested linked lines, and
 * flattens it into a single list of lines.
 */
package com.zalvador.inzziikds.domain.remote.models

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KitchenItem (
    @SerialName("DataType")
    val dataType: TransactionItemDataType? = null,
    @SerialName("DataRandom")
    val dataRandom: String? = null,
    @SerialName("DataName")
    val dataName: String? = null,
    @SerialName("Quantity")
    val quantity: Float = 0f,
    @SerialName("DepartmentId")
    val departmentId: String? = null,
    @SerialName("DepartmentName")
    val departmentName: String? = null,
    @SerialName("DepartmentColor")
    @Serializable(with=ColorAsStringSerializer::class)
    val departmentColor: Color? = null,
    val status: KitchenTicketStatus = KitchenTicketStatus.None,
    @SerialName("LinkedKitchenItems")
    val linkedKitchenItems: MutableList<KitchenItem>? = null
) {
    /**
     * Returns this item with its linked list emptied, followed only by matching direct children,
     * which keep their own linked lists unflattened; for linked [PLU a, other b], the result is
     * [this, a].
     */
    fun flattenLinesList(): MutableList<KitchenItem> {
        val expandedList = mutableListOf<KitchenItem>()

        // This item comes first, also when linkedKitchenItems is null; an empty or null list
        // yields this item alone.
        expandedList.add(copy(linkedKitchenItems = mutableListOf()))
        linkedKitchenItems?.let { kitchenItems ->
            if (kitchenItems.isNotEmpty()) {
                kitchenItems.forEach {
                    // Only add PLU and add-on lines
                    if (it.dataType != null && TransactionItemDataType.pluOrAddOn(it.dataType))
                        expandedList.add(it)
                }
            }
        }

        return expandedList
    }
}
