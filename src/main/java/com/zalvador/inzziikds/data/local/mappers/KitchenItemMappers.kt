/*
 * Converts kitchen items between the domain model and the stored entity in both directions,
 * turning nested fields into text. Department colors are stored as hex strings, and linked items
 * are stored as a Gson JSON list of entities. Kps and variation names are stored as JSON arrays.
 * Each reader reverses the matching writer, so the two halves must change together.
 */
package com.zalvador.inzziikds.data.local.mappers

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun KitchenItemEntity.toKitchenItem(): KitchenItem {
    return KitchenItem(
        lineNumber = this.lineNumber,
        dataType = this.dataType,
        dataRandom = this.dataRandom,
        dataName = this.dataName,
        quantity = this.quantity,
        departmentId = this.departmentId,
        departmentName = this.departmentName,
        departmentColor = this.departmentColor?.let {
            Color(android.graphics.Color.parseColor("#$it")).copy(alpha = 1f)
        },
        linkedKitchenItems = linkedKitchenItemsFromLinkedJson(this.linkedKitchenItemsJson)?.toMutableList(),
        kps = if (!this.kps.isNullOrEmpty()) kpsFromKpsJson(this.kps) else emptyList(),
        isYourItem = this.isYourItem,
        kitchenTicketId = this.kitchenTicketId,
        courseId = this.courseId,
        courseName = this.courseName,
        status = this.status ?: KitchenTicketStatus.None,
        printed = this.printed,
        selectedVariationNames = selectedVariationNamesFromJson(this.selectedVariationNamesJson)
    )
}

/**
 * Each decoded entity goes back through toKitchenItem, which decodes its own linked JSON, so
 * nesting of any depth is rebuilt. Null or empty input returns null.
 */
internal fun linkedKitchenItemsFromLinkedJson(linkedKitchenItemsJson: String?): List<KitchenItem>? {
    return if (!linkedKitchenItemsJson.isNullOrEmpty()) {
        // The TypeToken keeps the list's element type, which Gson needs at runtime.
        val listType = object : TypeToken<List<KitchenItemEntity>>() {}.type
        val entities: List<KitchenItemEntity> =
            Gson().fromJson(linkedKitchenItemsJson, listType)
        entities.map { it.toKitchenItem() }
    } else null
}

internal fun selectedVariationNamesFromJson(selectedVariationNamesJson: String?): List<String>? {
    return if (!selectedVariationNamesJson.isNullOrEmpty()) {
        val listType = object : TypeToken<List<String>>() {}.type
        Gson().fromJson(selectedVariationNamesJson, listType)
    } else null
}

internal fun kpsFromKpsJson(kpsJson: String): List<Int> {
    if (kpsJson.isEmpty()) return emptyList()
    val listType = object : TypeToken<List<Int>>() {}.type
    // Elements are read as Number and narrowed with toInt, which drops any fractional part.
    return Gson().fromJson<List<Number>>(kpsJson, listType).map { it.toInt() }
}

/**
 * The given ticket id is passed down to every nested linked item, so all of them share the
 * parent's ticket id.
 */
fun KitchenItem.toKitchenItemEntity(kitchenTicketId: Long): KitchenItemEntity {
    return KitchenItemEntity(
        kitchenTicketId = kitchenTicketId,
        lineNumber = this.lineNumber,
        dataType = this.dataType,
        dataRandom = this.dataRandom,
        dataName = this.dataName,
        quantity = this.quantity,
        departmentId = this.departmentId,
        departmentName = this.departmentName,
        departmentColor = this.departmentColor?.let {
            // Opaque green gives 0xFF00FF00, written as "ff00ff00". Padding matters only when
            // alpha is zero, for example 0x000000FF gives "ff", padded to "0000ff".
            Integer.toHexString(it.toArgb()).padStart(6, '0')
        },
        linkedKitchenItemsJson = this.linkedKitchenItems?.let { items ->
            Gson().toJson(items.map { it.toKitchenItemEntity(kitchenTicketId) })
        },
        kps = kpsToJson(this.kps),
        selectedVariationNamesJson = selectedVariationNamesToJson(this.selectedVariationNames),
        isYourItem = this.isYourItem,
        courseId = this.courseId,
        courseName = this.courseName,
        status = this.status,
        printed = this.printed
    )
}

internal fun kpsToJson(kps: List<Int>): String {
    // An empty list is stored as "" and not "[]". The reader maps "" back to an empty list.
    if (kps.isEmpty()) return ""
    return Gson().toJson(kps)
}

internal fun selectedVariationNamesToJson(selectedVariationNames: List<String>?): String? {
    // Null stays null, while an empty list becomes "[]".
    return selectedVariationNames?.let { Gson().toJson(it) }
}
