/*
 * Stores one kitchen ticket line as a Room row, keyed by ticket id plus line number and tied to
 * KitchenTicketEntity. Linked child lines live in one JSON text column, which
 * linkedKitchenItemsList decodes and encodes with Gson and setLinkedKitchenItemsListCloud fills
 * from remote KitchenItem objects. Both flattenLinesList and equals read through that decoded
 * list, so the JSON column is the only store for linked lines.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.compose.ui.graphics.toArgb
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.TypeConverters
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The index on kitchenTicketId serves lookups of a ticket's lines. With NO_ACTION, a ticket's
 * deletion or id change is not cascaded to these rows.
 */
@Entity(
    tableName = "KitchenTicketItems",
    primaryKeys = ["kitchenTicketId","lineNumber"],
    indices = [Index(value = ["kitchenTicketId"])],
    foreignKeys = [
        ForeignKey(
            entity = KitchenTicketEntity::class,
            parentColumns = ["id"],
            childColumns = ["kitchenTicketId"],
            onDelete = ForeignKey.NO_ACTION,
            onUpdate = ForeignKey.NO_ACTION
        )
    ])
data class KitchenItemEntity(
    var kitchenTicketId:Long = 0,
    var lineNumber:Int = 0,
    var dataType: TransactionItemDataType? = null,
    var dataRandom: String? = null,
    var dataName: String? = null,
    var quantity: Float = 0.0f,
    var departmentId: String? = null,
    var departmentName: String? = null,
    var departmentColor: String? = null,
    @TypeConverters(KitchenItemConverter::class)
    var linkedKitchenItemsJson: String? = null,
    var kps: String = "",
    var isYourItem: Boolean = false,
    var courseId: Int? = null,
    var courseName: String? = null,
    var status: KitchenTicketStatus? = null,
    var printed: Boolean = false,
    @TypeConverters(StringListConverter::class)
    var selectedVariationNamesJson: String? = null,
) {
        /**
         * Each get decodes a fresh list, so editing the returned items leaves the row unchanged;
         * assign the list back to persist. Null or empty JSON yields an empty list, and an empty
         * list is stored as an empty string. The TypeToken keeps the element type so Gson builds
         * KitchenItemEntity objects.
         */
        var linkedKitchenItemsList: List<KitchenItemEntity>
        get() {
            return if (linkedKitchenItemsJson.isNullOrEmpty()) {
                emptyList()
            } else {
                val typeToken = object : TypeToken<List<KitchenItemEntity>>() {}.type
                Gson().fromJson(linkedKitchenItemsJson, typeToken)
            }
        }
        set(value) {
            linkedKitchenItemsJson = if (value.isNullOrEmpty()) {
                ""
            } else {
                Gson().toJson(value)
            }
        }

    /**
     * Null or empty input stores an empty string. Each remote item becomes an entity with ticket
     * id 0 and line number 0, and its own linked items and variation names are kept as raw JSON.
     * Colors become lowercase ARGB hex padded to six characters: opaque red gives ffff0000, and
     * fully transparent black gives 0, padded to 000000.
     */
    fun setLinkedKitchenItemsListCloud(cloudLinkedKitchenItems: List<KitchenItem>?) {
        // Handle null by treating it as an empty list
        linkedKitchenItemsJson = if (!cloudLinkedKitchenItems.isNullOrEmpty()) {
            Gson().toJson(cloudLinkedKitchenItems.map {
                KitchenItemEntity().copy(
                    dataType = it.dataType,
                    dataRandom = it.dataRandom,
                    dataName = it.dataName,
                    quantity = it.quantity,
                    departmentId = it.departmentId,
                    departmentName = it.departmentName,
                    departmentColor = it.departmentColor?.toArgb()?.let { argb -> Integer.toHexString(argb) }?.padStart(6,'0'),
                    linkedKitchenItemsJson = if (!it.linkedKitchenItems.isNullOrEmpty()) Gson().toJson(it.linkedKitchenItems) else "",
                    selectedVariationNamesJson = if (!it.selectedVariationNames.isNullOrEmpty()) Gson().toJson(it.selectedVariationNames) else ""
                )
            })
        } else {
            ""
        }
    }

    /**
     * Matches on dataType, dataName and linked lines only, ignoring ticket id, line number and
     * quantity. Linked lists must be the same size, and every line of this one must be found in
     * the other by this same equals, so order is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KitchenItemEntity) return false
        if (dataType != other.dataType || dataName != other.dataName) return false

        val thisList = this.linkedKitchenItemsList
        val otherList = other.linkedKitchenItemsList

        return thisList.size == otherList.size && thisList.all { item -> otherList.indexOf(item) > -1 }
    }

    /**
     * Returns this item first, then its directly linked lines; lines linked beneath those are not
     * expanded.
     */
    fun flattenLinesList(): MutableList<KitchenItemEntity> {
        val newList = mutableListOf<KitchenItemEntity>()
        val thisLinesList = this.linkedKitchenItemsList
        newList.add(this)
        if(thisLinesList.isNotEmpty()) {
            for(line in thisLinesList) {
                newList.add(line)
            }
        }
        return newList
    }

    override fun hashCode(): Int {
        var result = kitchenTicketId.hashCode()
        result = 31 * result + lineNumber
        result = 31 * result + quantity.hashCode()
        result = 31 * result + isYourItem.hashCode()
        result = 31 * result + (courseId?:0)
        result = 31 * result + (dataType?.hashCode() ?: 0)
        result = 31 * result + (dataRandom?.hashCode() ?: 0)
        result = 31 * result + (dataName?.hashCode() ?: 0)
        result = 31 * result + (departmentId?.hashCode() ?: 0)
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        result = 31 * result + (departmentColor?.hashCode() ?: 0)
        result = 31 * result + (linkedKitchenItemsJson?.hashCode() ?: 0)
        result = 31 * result + kps.hashCode()
        result = 31 * result + (courseName?.hashCode() ?: 0)
        return result
    }
}
