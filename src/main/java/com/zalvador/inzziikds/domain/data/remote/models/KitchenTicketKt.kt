/*
 * Prepares ticket lines for display and formats times. Sorting copies each line with its linked
 * items reordered by sortLinkedItems. Flattening concatenates each line's flattenLinesList output
 * in order.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.char

fun KitchenTicket.sortModifiersForLines(lines: List<KitchenItem>): List<KitchenItem> {
    val transformedList: MutableList<KitchenItem> = mutableListOf()
    lines.forEach { item ->
        if (item.linkedKitchenItems.isNullOrEmpty()) {
            transformedList.add(item)
            return@forEach
        }
        // The copy receives a new mutable list, so sorting leaves the input line's linked items
        // unchanged.
        transformedList.add(
            item.copy(
                linkedKitchenItems = item.sortLinkedItems(
                    item.linkedKitchenItems.toMutableList()
                )
            )
        )
    }
    return transformedList
}

fun KitchenTicket.flattenKitchenTicketLines(lines: List<KitchenItem>): List<KitchenItem> {
    val transformedList = mutableListOf<KitchenItem>()

    // Output keeps input line order.
    lines.forEach { line ->
        transformedList.addAll(line.flattenLinesList())
    }

    return transformedList
}

/**
 * Hour and minute are zero-padded, so 9:05:07 becomes "09:05".
 */
fun formatDateTimeAsHHMM(time: LocalDateTime): String {
    val format = LocalDateTime.Format {
        hour(); char(':'); minute()
    }
    return format.format(time)
}

fun formatDateTimeAsHHMMSS(time: LocalDateTime): String {
    val format = LocalDateTime.Format {
        hour(); char(':'); minute(); char(':'); second()
    }
    return format.format(time)
}
